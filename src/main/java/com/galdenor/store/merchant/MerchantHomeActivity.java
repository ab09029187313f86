/*
 * Shows a merchant's profile header and a paged list of that merchant's auctions. The MerchantInfo
 * passed in the intent fills the header once. The same info supplies the userId for every list
 * request. reloadData starts again from page 0, and onLoadMore asks for the next page. Both go
 * through loadData, which shares mStart with the response and error callbacks to decide whether to
 * clear, append or stop.
 */
package com.galdenor.store.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.base.AbsActivity;
import com.galdenor.store.data.DataLoader;
import com.galdenor.store.data.ErrorVerify;
import com.galdenor.store.data.RxTransformerHelper;
import com.galdenor.store.domain.bean.MerchantInfo;
import com.galdenor.store.domain.request.PageParam;
import com.galdenor.store.home.AuctionListAdapter;
import com.galdenor.store.utils.ImageLoader;
import com.galdenor.store.utils.SpannableUtils;
import com.galdenor.store.utils.StringUtil;
import com.galdenor.store.view.PullRecyclerAdapter;
import com.galdenor.store.view.PullRecyclerView;
import com.galdenor.store.view.TagView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * 店铺首页
 */

public class MerchantHomeActivity extends AbsActivity implements SwipeRefreshLayout.OnRefreshListener, PullRecyclerAdapter.OnLoadMoreListener {
    private ImageView mAvatarIv;
    private TextView mNameTv;
    private LinearLayout mTagContainer;
    private TextView mCompanyNameTv;
    private TextView mAddressTv;
    private TextView mOnSaleCountTv;
    private TextView mCollectionPublishTv;
    private TextView mGoodRateTv;
    private TextView mTradeCountTv;
    private PullRecyclerView mRv;
    private AuctionListAdapter mAdapter;

    private MerchantInfo mMerchantInfo;
    private static final String EXTRA_MERCHANT_INFO = "merchant_info";
    /**
     * This is the page number sent to the server, counted from 0 and not from a row offset.
     */
    private int mStart = 0;

    public static Intent createIntent(Context context, MerchantInfo info) {
        return new Intent(context, MerchantHomeActivity.class).putExtra(EXTRA_MERCHANT_INFO, info);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_merchant_home;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        mMerchantInfo = (MerchantInfo) getIntent().getSerializableExtra(EXTRA_MERCHANT_INFO);
        // Views are bound first because initView and fillMerchantInfo use them. reloadData comes
        // last because it does nothing until mRv and mAdapter exist.
        bindViews();
        initView();
        fillMerchantInfo();
        reloadData();
    }

    private void fillMerchantInfo() {
        if (mMerchantInfo != null) {
            // A missing avatar is passed as an empty string, so the default avatar drawable is
            // shown.
            ImageLoader.withCircleAndHolder(this, StringUtil.isNotEmpty(mMerchantInfo.avatar) ? mMerchantInfo.avatar : "", R.drawable.ic_avatar_default, mAvatarIv);
            mNameTv.setText(mMerchantInfo.name);
            // Each passed check appends its own tag view with codes 0, 1 and 2, so a merchant with
            // all three checks shows three tags in that order.
            if (mMerchantInfo.isCompanyCheck()) {
                TagView tagView = new TagView(this);
                tagView.setTagTv(0);
                mTagContainer.addView(tagView);
            }
            if (mMerchantInfo.isLicenseCheck()) {
                TagView tagView = new TagView(this);
                tagView.setTagTv(1);
                mTagContainer.addView(tagView);
            }
            if (mMerchantInfo.isPersonCheck()) {
                TagView tagView = new TagView(this);
                tagView.setTagTv(2);
                mTagContainer.addView(tagView);
            }
            mCompanyNameTv.setText(mMerchantInfo.companyName);
            mAddressTv.setText(mMerchantInfo.address);
            // Each stat line is a fixed label padded with tabs, followed by the merchant's value
            // styled by the builder in the blue color resource.
            mOnSaleCountTv.setText(SpannableUtils.getBuilder("在售\t\t\t\t").append("" + mMerchantInfo.onSaleCount).setForegroundColor(ContextCompat.getColor(this, R.color.blue_3183F6)).create());
            mCollectionPublishTv.setText(SpannableUtils.getBuilder("累计发布\t\t").append(mMerchantInfo.collectionPublishCount).setForegroundColor(ContextCompat.getColor(this, R.color.blue_3183F6)).create());
            mGoodRateTv.setText(SpannableUtils.getBuilder("好评率\t\t").append(mMerchantInfo.goodRate + "%").setForegroundColor(ContextCompat.getColor(this, R.color.blue_3183F6)).create());
            mTradeCountTv.setText(SpannableUtils.getBuilder("成交数\t\t\t").append("" + mMerchantInfo.tradeCount).setForegroundColor(ContextCompat.getColor(this, R.color.blue_3183F6)).create());
        }
    }

    private void initView() {
        initializeHeader("店铺首页");
        mAdapter = new AuctionListAdapter(this, 2);
        mRv.setLayoutManager(getLinearLayoutManager());
        mRv.setCustomEmptyView("暂无车源");
        mRv.setRefreshListener(this);
        mRv.setProgressView(R.layout.view_progress);
        mRv.setEmptyView(R.layout.view_empty_data);
        mRv.setErrorView(R.layout.view_error);
        // Scrolling to the adapter's load-more footer calls onLoadMore, which moves to the next
        // page.
        mAdapter.setMore(R.layout.view_load_more, this::onLoadMore);
        mAdapter.setNoMore(R.layout.view_no_more);
        mRv.setAdapter(mAdapter);

    }

    private void bindViews() {
        mAvatarIv = findViewById(R.id.iv_avatar);
        mNameTv = findViewById(R.id.tv_name);
        mTagContainer = findViewById(R.id.ll_tag_container);
        mCompanyNameTv = findViewById(R.id.tv_company_name);
        mAddressTv = findViewById(R.id.tv_address);
        mOnSaleCountTv = findViewById(R.id.tv_on_sale_count);
        mCollectionPublishTv = findViewById(R.id.tv_collection_publish_count);
        mGoodRateTv = findViewById(R.id.tv_good_rate);
        mTradeCountTv = findViewById(R.id.tv_trade_count);
        mRv = findViewById(R.id.rv_source);
    }


    @Override
    protected void reloadData() {
        // This guard keeps a call that comes before the views and adapter exist from touching null
        // fields.
        if (mRv != null && mAdapter != null) {
            mStart = 0;
            loadData();
        }
    }


    private void loadData() {
        // The full-screen progress view appears only for the first page, so loading more pages
        // keeps the current list on screen.
        if (mStart == 0) {
            mRv.showProgress();
        }
        Map<String, String> request = new HashMap<>();
        request.put("pageParam.pageNo", String.valueOf(mStart));
        request.put("pageParam.pageSize", String.valueOf(PageParam.DEFAULT_PAGE_SIZE));
        // Without merchant info the request sends userId 0 instead of failing.
        request.put("userId", mMerchantInfo == null ? "0" : String.valueOf(mMerchantInfo.userId));
        Subscription s = DataLoader.getInstance().getAuctionList(request)
                .compose(RxTransformerHelper.applySchedulersAndAllFilter(this, new ErrorVerify() {
                    @Override
                    public void call(String code, String desc) {
                        mRv.showError();
                        mStart = 0;
                    }

                    @Override
                    public void netError(Throwable e) {
                        // A network error leaves mStart unchanged.
                        mRv.showNetError(true);
                    }
                }))
                .subscribe(response -> {
                    // Page 0 replaces the whole list, and later pages append to it.
                    if (mStart == 0) {
                        mAdapter.clear();
                    }
                    if (response.result.mPageResultInfo.dataList == null ||
                            response.result.mPageResultInfo.dataList.size() == 0) {
                        // An empty result on page 0 shows the empty view. Example: 20 rows loaded
                        // on page 0, then page 1 comes back empty, so the adapter keeps its 20
                        // rows and only stops offering more.
                        if (mAdapter.getCount() == 0) {
                            mRv.showEmpty();
                        } else {
                            mAdapter.stopMore();
                        }
                    } else {
                        mAdapter.addAll(response.result.mPageResultInfo.dataList);
                        mRv.showNoMoreViewIfDefaultPageSize();
                    }
                });
        // The subscription is handed to the base class's mPendingSubscriptions list along with any
        // others it holds.
        mPendingSubscriptions.add(s);
    }


    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request. Example: after page 0, the next request
        // asks for pageNo 1.
        mStart++;
        loadData();
    }
}
