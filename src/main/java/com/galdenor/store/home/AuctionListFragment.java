/*
 * Paged auction list as a pager page. onCreateView builds the pull-to-refresh list and
 * AuctionListAdapter, then loads page 0 with the list type taken from the fragment arguments.
 * loadData requests the page held in mStart, with the fixed page size, through
 * DataLoader.getHomeList, and clears, extends or stops the adapter from the response. Refresh
 * resets mStart to 0, while load-more increments it; unlike the activity, a missing type defaults
 * to 0.
 */
package com.galdenor.store.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdenor.store.R;
import com.galdenor.store.base.AbsPagerFragment;
import com.galdenor.store.data.DataLoader;
import com.galdenor.store.data.ErrorVerify;
import com.galdenor.store.data.RxTransformerHelper;
import com.galdenor.store.domain.request.PageParam;
import com.galdenor.store.view.PullRecyclerAdapter;
import com.galdenor.store.view.PullRecyclerView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class AuctionListFragment extends AbsPagerFragment
        implements SwipeRefreshLayout.OnRefreshListener, PullRecyclerAdapter.OnLoadMoreListener {
    private PullRecyclerView mRv;
    /**
     * Index of the next page to request; loadData clears the adapter only when this is 0.
     */
    private int mStart = 0;
    private AuctionListAdapter mAdapter;
    private static final String EXTRA_LIST_TYPE = "list_type";

    /**
     * Puts the list type in the arguments bundle rather than a constructor parameter, so it
     * survives the fragment being re-created.
     */
    public static AuctionListFragment newInstance(int listType) {
        AuctionListFragment fragment = new AuctionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_LIST_TYPE, listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.pull_rv, container, false);
        mRv = contentView.findViewById(R.id.pull_rv);
        mRv.setLayoutManager(getLinearLayoutManager());
        // With nested scrolling off, the list does not pass its scrolling on to an enclosing
        // scrolling parent.
        mRv.setNestedScrollingEnabled(false);
        mRv.setRefreshListener(this);
        mRv.setProgressView(R.layout.view_progress);//设置进度布局
        mRv.setEmptyView(R.layout.view_empty_data);//设置空布局
        mRv.setErrorView(R.layout.view_error);
        // The reload button found in the list view retries loadData at the current mStart without
        // resetting it to page 0.
        mRv.findViewById(R.id.reload).setOnClickListener(v -> loadData());
        // A missing argument gives list type 0, whose rows show the fixed status text and
        // callAuctionTimes counts.
        mAdapter = new AuctionListAdapter(getContext(), getArguments().getInt(EXTRA_LIST_TYPE, 0));
        mAdapter.setMore(R.layout.view_load_more, this::onLoadMore);
        mAdapter.setNoMore(R.layout.view_no_more);
        mRv.setAdapter(mAdapter);
        loadData();
        return contentView;
    }

    public void reloadData() {
        // Public so code outside the fragment can call it; it does nothing until onCreateView has
        // created the list and the adapter.
        if (mRv != null && mAdapter != null) {
            mStart = 0;
            loadData();
        }
    }

    private void loadData() {
        if (mStart == 0)
            mRv.showProgress();
        Map<String, String> request = new HashMap<>();
        request.put("pageParam.pageNo", String.valueOf(mStart));
        request.put("pageParam.pageSize", String.valueOf(PageParam.DEFAULT_PAGE_SIZE));
        // The type is read from the arguments again on every load rather than cached in a field.
        request.put("others", String.valueOf(getArguments().getInt(EXTRA_LIST_TYPE, 0)));

        Subscription s = DataLoader.getInstance()
                .getHomeList(request)
                .compose(RxTransformerHelper.applySchedulersAndAllFilter(getContext(), new ErrorVerify() {
                    @Override
                    public void call(String code, String desc) {
                        // Server errors show the error view and reset paging to page 0, while
                        // network errors below leave mStart unchanged.
                        mRv.showError();
                        mStart = 0;
                    }

                    @Override
                    public void netError(Throwable throwable) {
                        mRv.showNetError(true);
                    }
                }))
                .subscribe(response -> {
                    // Clearing waits for the first page's response, so a refresh keeps the old
                    // rows on screen until new data arrives.
                    if (mStart == 0) {
                        mAdapter.clear();
                    }
                    // An empty page shows the empty view only if no rows are loaded; otherwise it
                    // ends paging, e.g. an empty page 2 after 40 rows calls stopMore.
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
        // Handed to the base class's mPendingSubscriptions instead of being stored here.
        mPendingSubscriptions.add(s);
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page; the adapter calls this through the listener given to setMore.
        mStart++;
        loadData();
    }
}
