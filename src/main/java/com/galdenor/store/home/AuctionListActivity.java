/*
 * Full-screen, paged auction list. afterCreate reads the list type from the Intent, wires the
 * pull-to-refresh list and AuctionListAdapter, and loads page 0. loadData sends the page index in
 * mStart, the fixed page size and the list type to DataLoader.getHomeList, then clears, extends or
 * stops the adapter from the response. Pull-to-refresh resets mStart to 0, and load-more
 * increments it before loading.
 */
package com.galdenor.store.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.galdenor.store.R;
import com.galdenor.store.base.AbsActivity;
import com.galdenor.store.data.DataLoader;
import com.galdenor.store.data.ErrorVerify;
import com.galdenor.store.data.RxTransformerHelper;
import com.galdenor.store.domain.request.PageParam;
import com.galdenor.store.view.PullRecyclerAdapter;
import com.galdenor.store.view.PullRecyclerView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class AuctionListActivity extends AbsActivity
        implements SwipeRefreshLayout.OnRefreshListener, PullRecyclerAdapter.OnLoadMoreListener {
    private static final String EXTRA_LIST_TYPE = "list_type";
    private PullRecyclerView mRv;
    /**
     * Index of the page most recently requested, starting at 0; a value of 0 marks a fresh load
     * that clears the adapter when its response arrives.
     */
    private int mStart = 0;
    private AuctionListAdapter mAdapter;
    /**
     * Sent as the "others" request value and handed to the adapter, where it picks the status and
     * counter rules for each row.
     */
    private int mListType;

    /**
     * Builds the Intent that afterCreate reads; listType becomes both the request filter and the
     * adapter's display mode.
     */
    public static Intent createIntent(Context context, int listType) {
        return new Intent(context, AuctionListActivity.class)
                .putExtra(EXTRA_LIST_TYPE, listType);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.pull_rv;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // A missing extra defaults to 1, which picks the first title below and gives rows the
        // auction-state status texts.
        mListType = getIntent().getIntExtra(EXTRA_LIST_TYPE, 1);
        initializeHeader(mListType == 1 ? "拍卖列表" : "所有车源");
        mRv = $(R.id.pull_rv);

        mRv.setLayoutManager(getLinearLayoutManager());
        mRv.setProgressView(R.layout.view_progress);//设置进度布局
        mRv.setEmptyView(R.layout.view_empty_data);//设置空布局
        mRv.setErrorView(R.layout.view_error);
        mRv.setRefreshListener(this);
        mAdapter    = new AuctionListAdapter(this, mListType);
        // The load-more callback advances mStart to the next page before loading.
        mAdapter.setMore(R.layout.view_load_more, this::onLoadMore);
        mAdapter.setNoMore(R.layout.view_no_more);
        mRv.setAdapter(mAdapter);

        loadData();
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        // Does nothing until afterCreate has created the list and the adapter.
        if (mRv != null && mAdapter != null) {
            mStart = 0;
            loadData();
        }
    }

    private void loadData() {
        // Only a first-page load swaps the list for the progress view; later pages rely on the
        // adapter's load-more footer.
        if (mStart == 0)
            mRv.showProgress();
        Map<String, String> request = new HashMap<>();
        // Keys use the dotted form of HomeListRequest's nested names, e.g. page 2 of type 1 sends
        // pageParam.pageNo=2, pageParam.pageSize=20 and others=1.
        request.put("pageParam.pageNo", String.valueOf(mStart));
        request.put("pageParam.pageSize", String.valueOf(PageParam.DEFAULT_PAGE_SIZE));
        request.put("others", String.valueOf(mListType));

        Subscription s = DataLoader.getInstance()
                .getHomeList(request)
                .compose(RxTransformerHelper.applySchedulersAndAllFilter(this, new ErrorVerify() {
                    @Override
                    public void call(String code, String desc) {
                        // A server-reported error shows the error view and resets paging, so the
                        // next load starts from page 0 again.
                        mRv.showError();
                        mStart = 0;
                    }

                    @Override
                    public void netError(Throwable throwable) {
                        // A network failure shows the net-error view but leaves mStart where it
                        // was.
                        mRv.showNetError(true);
                    }
                }))
                .subscribe(response -> {
                    // The adapter is cleared only when the first page's response arrives, so old
                    // rows stay visible while a refresh is in flight.
                    if (mStart == 0) {
                        mAdapter.clear();
                    }
                    // An empty page with no rows loaded means there is no data at all; with rows
                    // already loaded, it marks the end, e.g. page 3 coming back empty after 60
                    // rows stops load-more.
                    if (response.result.mPageResultInfo.dataList == null || response.result.mPageResultInfo.dataList.size() == 0) {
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
        // Registered in the base class's mPendingSubscriptions instead of being held here.
        mPendingSubscriptions.add(s);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes through reloadData, so it restarts from page 0.
        reloadData();
    }

    @Override
    public void onLoadMore() {
        mStart++;
        loadData();
    }
}
