/*
 * Builds the three tab fragments once and then only toggles them. On a fresh start it creates the
 * home, auction and web user-center fragments and adds them to fl_container under fixed tags.
 * After recreation it looks up the fragments the manager restored by those tags and reads back the
 * saved tab index. Both paths end in showTab, the one place that changes fragment visibility and
 * the tab texts' selected state.
 */
package com.galdenor.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.galdenor.store.base.BaseFragmentActivity;
import com.galdenor.store.browser.WebFragment;
import com.galdenor.store.home.HomeAuctionFragment;
import com.galdenor.store.home.HomeFragment;
import com.galdenor.store.utils.HttpUtil;

/**
 * The launcher: home, auction market and mine tabs at the bottom. All three fragments stay in one
 * container and are switched with show/hide, so each keeps its state.
 */
public class MainActivity extends BaseFragmentActivity {

    /**
     * Tab ids double as indexes into TAB_TAGS, mFragments and mTabViews, so their order must match
     * the order of the tab views built in onCreate.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_MARKET = 1;
    private static final int TAB_MINE = 2;
    /**
     * Fragment tags, indexed by tab; a recreated activity finds its restored fragments by them.
     */
    private static final String[] TAB_TAGS = {"tab_home", "tab_market", "tab_mine"};
    private static final String STATE_CURRENT_TAB = "current_tab";

    /**
     * Sized from TAB_TAGS, so a new tab needs a tag, a fragment and a tab view at the same index.
     */
    private final Fragment[] mFragments = new Fragment[TAB_TAGS.length];
    private TextView[] mTabViews;
    private int mCurrentTab = TAB_HOME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabViews = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_market),
                findViewById(R.id.tab_mine)};
        for (int i = 0; i < mTabViews.length; i++) {
            final int tab = i;
            mTabViews[i].setOnClickListener(v -> showTab(tab));
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment manager restores added fragments by itself, so creating new ones on
        // recreation would stack a second set in the container.
        if (savedInstanceState == null) {
            mFragments[TAB_HOME] = HomeFragment.getInstance();
            mFragments[TAB_MARKET] = HomeAuctionFragment.getInstance();
            mFragments[TAB_MINE] = WebFragment.getInstanceFromHome(
                    HttpUtil.getBaseUrl() + "/wap/app/user/center.htm", "我的");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < mFragments.length; i++) {
                transaction.add(R.id.fl_container, mFragments[i], TAB_TAGS[i]);
            }
            transaction.commit();
        } else {
            for (int i = 0; i < mFragments.length; i++) {
                mFragments[i] = fragmentManager.findFragmentByTag(TAB_TAGS[i]);
            }
            mCurrentTab = savedInstanceState.getInt(STATE_CURRENT_TAB, TAB_HOME);
        }
        // Runs on both paths so the saved or default tab is shown and the other two are hidden.
        showTab(mCurrentTab);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CURRENT_TAB, mCurrentTab);
    }

    /**
     * Shows the tab's fragment, hides the others and marks its tab text as selected.
     */
    private void showTab(int tab) {
        // Commits even when tab is already current; the transaction then just reapplies the same
        // visibility.
        mCurrentTab = tab;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == tab) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
            mTabViews[i].setSelected(i == tab);
        }
        transaction.commit();
    }
}
