/*
 * Builds the home screen: two AuctionListFragment pages in a ViewPager, a pair of custom tab views
 * and a MagicIndicator line that follows the pager. Tab clicks move the pager, and pager moves
 * update the tab highlight, so the tabs and the pager stay in step in both directions. Each page
 * selection reloads the data of the fragment that the pager actually holds. Two buttons open
 * AuctionListActivity with argument 1 or 2.
 */
package com.galdenor.store.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdenor.store.R;
import com.galdenor.store.base.AbsPagerFragment;
import com.galdenor.store.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.DummyPagerTitleView;

public class HomeFragment extends AbsPagerFragment {

    /**
     * TAB_COLLECTION and TAB_AUCTION are both pager positions and the arguments given to
     * AuctionListFragment.newInstance. The order in initViewPager must match them.
     */
    private static final int TAB_COLLECTION = 0;
    private ImageView mAuctionBtn;
    private ImageView mSourceBtn;
    private MagicIndicator mIndicator;
    private View mCollectionTab;
    private View mAuctionTab;

    private ViewPager mViewPager;
    private List<AuctionListFragment> mFragmentList;
    private static final int TAB_AUCTION = 1;
    private TabPagerAdapter mTabPagerAdapter;

    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_home, container, false);
        mAuctionBtn = contentView.findViewById(R.id.btn_auction);
        mSourceBtn = contentView.findViewById(R.id.btn_source);
        mCollectionTab = contentView.findViewById(R.id.tab_collection);
        mAuctionTab = contentView.findViewById(R.id.tab_auction);
        mIndicator = contentView.findViewById(R.id.mi_indicator);
        mViewPager = contentView.findViewById(R.id.vp_tab);
        initView();
        return contentView;
    }

    private void initView() {
        mAuctionBtn.setOnClickListener(v -> getContext().startActivity(AuctionListActivity.createIntent(getContext(), 1)));
        mSourceBtn.setOnClickListener(v -> getContext().startActivity(AuctionListActivity.createIntent(getContext(), 2)));
        initViewPager();
        initIndicator();
        // The first tab is marked by hand because the page listener is attached only afterwards,
        // so it does not report the starting position 0.
        mCollectionTab.setSelected(true);
        mCollectionTab.setOnClickListener(v -> {
            mCollectionTab.setSelected(true);
            mAuctionTab.setSelected(false);
            mViewPager.setCurrentItem(TAB_COLLECTION);
        });
        mAuctionTab.setOnClickListener(v -> {
            mCollectionTab.setSelected(false);
            mAuctionTab.setSelected(true);
            mViewPager.setCurrentItem(TAB_AUCTION);
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than the two tab constants leaves the highlight unchanged,
                // although the fragment is still reloaded.
                switch (position) {
                    case TAB_COLLECTION:
                        mCollectionTab.setSelected(true);
                        mAuctionTab.setSelected(false);
                        break;
                    case TAB_AUCTION:
                        mCollectionTab.setSelected(false);
                        mAuctionTab.setSelected(true);
                        break;
                    default:
                        break;
                }
                // The pager's own fragment, which after a restore is not the one getItem makes.
                ((AuctionListFragment) mTabPagerAdapter.instantiateItem(mViewPager, position)).reloadData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViewPager() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(AuctionListFragment.newInstance(TAB_COLLECTION));
        mFragmentList.add(AuctionListFragment.newInstance(TAB_AUCTION));
        mTabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), mFragmentList);
        // ViewPager raises any limit below 1 to 1, so with two pages both fragments stay attached.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(mTabPagerAdapter);
    }

    private void initIndicator() {
        mIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the indicator entries across the full width, one per fragment in
        // mFragmentList.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Dummy title views draw nothing, so the visible labels are the separate tab views
                // and the navigator supplies only the moving line.
                return new DummyPagerTitleView(context);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(2);
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.blue_3183F6));
                // The line is inset by 30 after conversion through SizeUtils.dip2px. It uses the
                // single color R.color.blue_3183F6 and a line height of 2.
                indicator.setXOffset(SizeUtils.dip2px(getContext(), 30));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    /**
     * The adapter keeps its own reference to the list it is given, which shadows the outer field
     * of the same name.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private List<AuctionListFragment> mFragmentList;

        public TabPagerAdapter(FragmentManager fm, List<AuctionListFragment> fragmentList) {
            super(fm);
            mFragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the child fragment manager holds no
            // fragment for the position. That is why onPageSelected fetches pages through
            // instantiateItem rather than from this list.
            return mFragmentList.get(position);
        }
    }
}
