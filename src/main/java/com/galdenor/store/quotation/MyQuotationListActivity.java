/*
 * Shows the signed-in user's bids as a paged pull-to-refresh list, with the total count in the
 * header. afterCreate builds the list and adapter and loads page 0. The adapter's load-more
 * callback and reloadData both go through loadData, and mStart decides which page loadData
 * requests. Each response either replaces the list (page 0) or appends to it, and the matching
 * empty, error or content state is shown.
 */
package com.galdenor.store.quotation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galdenor.store.R;
import com.galdenor.store.base.AbsActivity;
import com.galdenor.store.data.DataLoader;
import com.galdenor.store.data.ErrorVerify;
import com.galdenor.store.data.RxTransformerHelper;
import com.galdenor.store.domain.UserInfoHelper;
import com.galdenor.store.domain.request.PageParam;
import com.galdenor.store.view.PullRecyclerView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Subscription;

public class MyQuotationListActivity extends AbsActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, MyQuotationListActivity.class);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.pull_rv;
    }

    private PullRecyclerView mRv;
    private MyQuotationListAdapter mAdapter;
    /**
     * Zero-based page index sent as pageParam.pageNo. Load-more raises it by one, while reloadData
     * and server errors set it back to 0.
     */
    private int mStart = 0;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initializeHeader("我的出价");
        mRv = $(R.id.pull_rv);
        mRv.setLayoutManager(getLinearLayoutManager());
        mRv.setCustomEmptyView("暂无订单");
        mRv.setProgressView(R.layout.view_progress);
        mRv.setEmptyView(R.layout.view_empty_data);
        mRv.setErrorView(R.layout.view_error);
        mAdapter = new MyQuotationListAdapter(this);
        // The adapter calls this when the user reaches the end of the list. For example, after
        // page 0 is shown, mStart becomes 1 and page 1 is requested and appended.
        mAdapter.setMore(R.layout.view_load_more, () -> { mStart++; loadData(); });
        mAdapter.setNoMore(R.layout.view_no_more);
        mRv.setAdapter(mAdapter);
        loadData();
    }


    @Override
    protected void reloadData() {
        // Skipped until afterCreate has built the view and adapter, because loadData uses both.
        if (mRv != null && mAdapter != null) {
            mStart = 0;
            loadData();
        }
    }

    private void loadData() {
        // The full-screen progress view is shown only for the first page; load-more pages rely on
        // the adapter's footer.
        if (mStart == 0) {
            showProgressView();
        }
        Map<String, String> request = new HashMap<>();
        request.put("pageParam.pageNo", String.valueOf(mStart));
        request.put("pageParam.pageSize", String.valueOf(PageParam.DEFAULT_PAGE_SIZE));
        // userId is added only when a user is stored; without one, the request carries only the
        // paging fields.
        if (UserInfoHelper.getUserInfo() != null) {
            request.put("userId", String.valueOf(UserInfoHelper.getUserInfo().userId));
        }
        Subscription s = DataLoader.getInstance().getMyQuotationList(request)
                .compose(RxTransformerHelper.applySchedulersAndAllFilter(this, new ErrorVerify() {

                    @Override
                    public void call(String code, String desc) {
                        showServerErrorView(desc);
                        // A server error sets the page back to 0, so the next load starts over. A
                        // network error leaves mStart unchanged.
                        mStart = 0;
                    }

                    @Override
                    public void netError(Throwable throwable) {
                        showNetErrorView();
                    }
                }))
                .subscribe(response -> {
                    // Page 0 replaces the list, so a refresh does not append to rows from an
                    // earlier load.
                    if (mStart == 0) {
                        mAdapter.clear();
                    }
                    if (response.result == null) {
                        initializeHeader(String.format(Locale.getDefault(), "我的出价(%d)", 0));
                    } else {
                        // The header count comes from totalItem, not from the rows loaded so far,
                        // and is 0 when the page info is missing.
                        initializeHeader(String.format(Locale.getDefault(), "我的出价(%d)", response.result.mPageResultInfo == null ? 0 : response.result.mPageResultInfo.totalItem));
                        if (response.result.mPageResultInfo == null || response.result.mPageResultInfo.dataList == null || response.result.mPageResultInfo.dataList.size() == 0) {
                            // An empty page means "no data" only if nothing is listed yet;
                            // otherwise it means the last page was passed, so load-more is
                            // stopped.
                            if (mAdapter.getCount() == 0) {
                                showEmptyView();
                            } else {
                                mAdapter.stopMore();
                            }
                        } else {
                            showContentView();
                            mAdapter.addAll(response.result.mPageResultInfo.dataList);
                            mRv.showNoMoreViewIfDefaultPageSize();

                        }
                    }
                });
        // Kept in mPendingSubscriptions together with the activity's other pending requests.
        mPendingSubscriptions.add(s);
    }

}
