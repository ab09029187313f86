/*
 * Shows a paged list of bids for one auction car. The list type from the intent is normalised to 1
 * or 2 and sent as bidType, and it also picks the header and the toolbar action. reloadData resets
 * mStart to page 0, and onLoadMore advances mStart before fetching. loadData clears the adapter
 * only when a page-0 response arrives. An empty page shows the empty view, or stops load-more if
 * rows already exist. Reloads run on every resume and on pull-to-refresh.
 */
package com.galdenor.store.auction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.galdenor.store.R;
import com.galdenor.store.base.AbsActivity;
import com.galdenor.store.data.DataLoader;
import com.galdenor.store.data.ErrorVerify;
import com.galdenor.store.data.RxTransformerHelper;
import com.galdenor.store.domain.UserInfoHelper;
import com.galdenor.store.domain.bean.PageResult;
import com.galdenor.store.domain.request.PageParam;
import com.galdenor.store.view.PullRecyclerAdapter;
import com.galdenor.store.view.PullRecyclerView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class QuotationListActivity extends AbsActivity implements SwipeRefreshLayout.OnRefreshListener, PullRecyclerAdapter.OnLoadMoreListener {

    /**
     * listType is stored under EXTRA_AUCTION_STATE and read back once in afterCreate.
     */
    public static Intent createIntent(Context context, long auctionCarId, int listType) {
        return new Intent(context, QuotationListActivity.class)
                .putExtra("auction_car_id", auctionCarId)
                .putExtra(EXTRA_AUCTION_STATE, listType);
    }

    private static final String EXTRA_AUCTION_STATE = "auction_state";
    private PullRecyclerView mRv;
    private int mStart = 0;
    private QuoteListAdapter mAdapter;

    //1-集合出价，2-即时拍卖
    private int mAuctionState;


    @Override
    protected int getContentViewId() {
        return R.layout.pull_rv;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        // A missing extra defaults to 1, and any value other than 1 becomes 2. For example, 3
        // becomes 2.
        mAuctionState = getIntent().getIntExtra(EXTRA_AUCTION_STATE, 1) == 1 ? 1 : 2;

        initializeHeader(mAuctionState == 1 ? "集合出价记录" : "出价记录");

        mRv = $(R.id.pull_rv);
        mRv.setLayoutManager(getLinearLayoutManager());
        mRv.setProgressView(R.layout.view_progress);
        mRv.setEmptyView(R.layout.view_empty_data);
        mRv.setErrorView(R.layout.view_error);
        mRv.setRefreshListener(this);

        mAdapter = new QuoteListAdapter(this);
        mAdapter.setMore(R.layout.view_load_more, this::onLoadMore);
        mAdapter.setNoMore(R.layout.view_no_more);
        mRv.setAdapter(mAdapter);

        // In mode 2 the toolbar's right text opens this same screen in mode 1 for the same car id.
        if (mAuctionState == 1) {
            setToolRightTextGone();
        } else {
            setToolRightText("集合出价记录", v -> {
                startActivity(createIntent(QuotationListActivity.this, getIntent().getLongExtra("auction_car_id", -1), 1));
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume from page 0, so the items already shown are replaced.
        reloadData();
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        // This guard stops a load from running before afterCreate has created the list and the
        // adapter.
        if (mRv == null || mAdapter == null) {
            return;
        }
        mStart = 0;
        loadData();
    }

    private void loadData() {
        // The full progress view is shown only for the first page. Later pages rely on the
        // adapter's load-more footer.
        if (mStart == 0) {
            mRv.showProgress();
        }

        Map<String, String> request = new HashMap<>();
        request.put("auctionCarId", String.valueOf(getIntent().getLongExtra("auction_car_id", -1)));
        // userId is sent only when user info is present.
        if (UserInfoHelper.getUserInfo() != null) {
            request.put("userId", String.valueOf(UserInfoHelper.getUserInfo().userId));
        }
        // pageNo is the zero-based page index held in mStart, with DEFAULT_PAGE_SIZE items per
        // page.
        request.put("pageParam.pageNo", String.valueOf(mStart));
        request.put("pageParam.size", String.valueOf(PageParam.DEFAULT_PAGE_SIZE));
        request.put("bidType", String.valueOf(mAuctionState));

        Subscription s = DataLoader.getInstance().getQuotationList(request)
                .compose(RxTransformerHelper.applySchedulersAndAllFilter(this, new ErrorVerify() {
                    @Override
                    public void call(String resultCode, String error) {
                        showServerErrorView(error);
                    }

                    @Override
                    public void netError(Throwable throwable) {
                        showNetErrorView();
                    }
                }))
                .subscribe(info -> {
                    // The clear happens when the response arrives, so the old rows stay visible
                    // until a fresh first page replaces them.
                    if (mStart == 0) {
                        mAdapter.clear();
                    }

                    // A missing or empty page ends loading. For example, page 0 returning nothing
                    // shows the empty view, while page 2 returning nothing after earlier rows
                    // calls stopMore.
                    if (info.result.mPageResultInfo == null || info.result.mPageResultInfo.dataList == null || info
                            .result.mPageResultInfo.dataList.size() == 0) {
                        if (mAdapter.getCount() == 0) {
                            showEmptyView();
                        } else {
                            showContentView();
                            mAdapter.stopMore();
                        }
                        return;
                    }
                    showContentView();
                    mAdapter.addAll(info.result.mPageResultInfo.dataList);
                    mRv.showNoMoreViewIfDefaultPageSize();
                });
        mPendingSubscriptions.add(s);
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onLoadMore() {
        // mStart is advanced before the request, so the next response is treated as a later page
        // and is appended.
        mStart++;
        loadData();
    }

}
