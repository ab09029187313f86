/*
 * Lists the user's orders page by page in a pull-to-refresh recycler view. mStart holds the page
 * number: afterCreate loads page 0, the adapter's load-more callback increments it and loads
 * again, and reloadData resets it to 0. On success, loadData either clears and refills the adapter
 * for page 0 or appends later pages. When a page comes back empty it shows the empty view or stops
 * load-more.
 */
package com.galdenor.store.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galdenor.store.R;
import com.galdenor.store.base.AbsActivity;
import com.galdenor.store.data.DataLoader;
import com.galdenor.store.data.ErrorVerify;
import com.galdenor.store.data.RxTransformerHelper;
import com.galdenor.store.domain.BaseResponse;
import com.galdenor.store.domain.UserInfoHelper;
import com.galdenor.store.domain.bean.OrderInfo;
import com.galdenor.store.domain.bean.PageResult;
import com.galdenor.store.domain.request.PageParam;
import com.galdenor.store.view.PullRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class OrderListActivity extends AbsActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, OrderListActivity.class);
    }

    private PullRecyclerView mRv;
    private OrderListAdapter mAdapter;
    /**
     * Zero-based page number sent as pageParam.pageNo, so loading page 2 sends 2.
     */
    private int mStart = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.pull_rv;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initializeHeader("我的订单");
        mRv = $(R.id.pull_rv);
        mRv.setLayoutManager(getLinearLayoutManager());
        mRv.setCustomEmptyView("暂无订单");
        mRv.setProgressView(R.layout.view_progress);
        mRv.setEmptyView(R.layout.view_empty_data);
        mRv.setErrorView(R.layout.view_error);
        mAdapter = new OrderListAdapter(this);
        // Load-more advances mStart to the next page before loading.
        mAdapter.setMore(R.layout.view_load_more, () -> { mStart++; loadData(); });
        mAdapter.setNoMore(R.layout.view_no_more);
        mRv.setAdapter(mAdapter);
        loadData();
    }

    @Override
    protected void reloadData() {
        // The null check skips reloads that arrive before afterCreate has created the list and
        // adapter.
        if (mRv != null && mAdapter != null) {
            mStart = 0;
            loadData();
        }
    }

    private void loadData() {
        // Only the first page shows the full progress view, so loading more keeps the rows already
        // on screen.
        if (mStart == 0) {
            showProgressView();
        }
        Map<String, String> request = new HashMap<>();
        request.put("pageParam.pageNo", String.valueOf(mStart));
        request.put("pageParam.pageSize", String.valueOf(PageParam.DEFAULT_PAGE_SIZE));
        // The userId parameter is sent only when user info is present.
        if (UserInfoHelper.getUserInfo() != null) {
            request.put("userId", String.valueOf(UserInfoHelper.getUserInfo().userId));
        }
        Subscription s = DataLoader.getInstance().getOrderList(request)
                .compose(RxTransformerHelper.<BaseResponse<PageResult<OrderInfo>>>applySchedulersAndAllFilter(this, new ErrorVerify() {
                    @Override
                    public void call(String errorCode, String desc) {
                        showServerErrorView(desc);
                        // A server error sends paging back to the first page, so the next load
                        // starts over.
                        mStart = 0;
                    }

                    @Override
                    public void netError(final Throwable throwable) {
                        showNetErrorView();
                    }
                }))
                .subscribe(response -> {
                    // Page 0 replaces the old rows, so a reload does not append the same orders a
                    // second time.
                    if (mStart == 0) {
                        mAdapter.clear();
                    }
                    // The header title carries the server's total item count in parentheses, so 12
                    // orders give (12).
                    initializeHeader(String.format("我的订单(%d)", response.result.mPageResultInfo.totalItem));
                    if (response.result.mPageResultInfo.dataList != null && response.result.mPageResultInfo.dataList.size() != 0) {
                        showContentView();
                        mAdapter.addAll(response.result.mPageResultInfo.dataList);
                        mRv.showNoMoreViewIfDefaultPageSize();
                    } else {
                        // An empty page with no rows at all means there are no orders, and an
                        // empty later page just ends load-more.
                        if (mAdapter.getCount() == 0) {
                            showEmptyView();
                        } else {
                            mAdapter.stopMore();
                        }
                    }
                });
        mPendingSubscriptions.add(s);
    }
}
