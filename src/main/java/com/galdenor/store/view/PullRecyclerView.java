/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and stacks optional progress, empty and error views
 * above it. showStateView is the single switch: a state view replaces the list, or null hides
 * every state view and brings the list back. An observer on the adapter calls update on every
 * change, which returns to the list once rows exist but never shows the empty view by itself.
 * Failures on the first page use the error view; later pages only toast.
 */
package com.galdenor.store.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdenor.store.R;
import com.galdenor.store.domain.request.PageParam;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * A list with pull-to-refresh and progress, empty and error views. The state views are inflated
 * at once when set and stay hidden until shown; rows arriving in the adapter bring the list back.
 */
public class PullRecyclerView extends FrameLayout {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mProgressView;
    private View mEmptyView;
    private View mErrorView;
    /**
     * Kept so text given before the empty view exists is applied when it is set.
     */
    private String mEmptyText;
    /**
     * Read from the error layout when it is set; showError restores it after a network or server
     * message replaced it.
     */
    private CharSequence mDefaultErrorText;
    /**
     * Also run by the error view's reload button.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    private RecyclerView.Adapter mAdapter;

    /**
     * Every kind of change funnels into update, so inserts, removals and full refreshes all
     * re-check whether the list should show.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            update();
        }
    };

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue_3183F6);
        // Pulling only refreshes once a listener is set.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView = new RecyclerView(context);
        // Lets rows scroll into the list's padding area.
        mRecyclerView.setClipToPadding(false);
        mSwipeRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Detaches from the old adapter so its changes no longer drive this view.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        // Checked at once in case the new adapter already holds rows.
        update();
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mRefreshListener = listener;
        mSwipeRefreshLayout.setOnRefreshListener(listener);
        // Pulling is enabled exactly when a listener exists; null turns it off again.
        mSwipeRefreshLayout.setEnabled(listener != null);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        // Called by View's constructor before the list exists when the XML sets it.
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(enabled);
        }
    }

    public void setProgressView(int layout) {
        // The old view is removed first, so only one of each kind stays attached.
        removeStateView(mProgressView);
        mProgressView = inflateStateView(layout);
    }

    public void setEmptyView(int layout) {
        removeStateView(mEmptyView);
        mEmptyView = inflateStateView(layout);
        // Applies text from an earlier setCustomEmptyView call.
        applyEmptyText();
    }

    public void setErrorView(int layout) {
        removeStateView(mErrorView);
        mErrorView = inflateStateView(layout);
        TextView errorTv = mErrorView.findViewById(R.id.tv_error);
        // Read before anything can change it, so it holds the layout's own text, or null without
        // tv_error.
        mDefaultErrorText = errorTv == null ? null : errorTv.getText();
        View reloadBtn = mErrorView.findViewById(R.id.reload);
        if (reloadBtn != null) {
            // Screens may set their own listener on the reload button; by default it refreshes.
            reloadBtn.setOnClickListener(v -> {
                // Checked at click time, so a listener set after the error view is still called.
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            });
        }
    }

    /**
     * Text for the empty view; kept and applied when the empty view is set later.
     */
    public void setCustomEmptyView(String text) {
        mEmptyText = text;
        applyEmptyText();
    }

    public void showProgress() {
        showStateView(mProgressView);
    }

    public void showEmpty() {
        showStateView(mEmptyView);
    }

    public void showError() {
        // Restores the layout's text in case a network or server message replaced it.
        setErrorText(mDefaultErrorText);
        showStateView(mErrorView);
    }

    /**
     * A failed first page replaces the list with the error view; a failed later page keeps the
     * list and only says so.
     */
    public void showNetError(boolean firstPage) {
        // Without an error view even a failed first page falls back to a toast.
        if (firstPage && mErrorView != null) {
            setErrorText("网络连接失败");
            showStateView(mErrorView);
        } else {
            // Only stops the spinner, because the list stays on screen.
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    public void showServerError(boolean firstPage, String msg) {
        if (firstPage && mErrorView != null) {
            // An empty message keeps the default text; when that is null too, setErrorText leaves
            // the current text.
            setErrorText(TextUtils.isEmpty(msg) ? mDefaultErrorText : msg);
            showStateView(mErrorView);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), TextUtils.isEmpty(msg) ? "服务器异常" : msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ends load-more paging when the last page came back shorter than the default page size.
     */
    public void showNoMoreViewIfDefaultPageSize() {
        if (mAdapter instanceof PullRecyclerAdapter) {
            // The count covers only the last addAll, so one short page ends paging whatever the
            // total.
            if (((PullRecyclerAdapter) mAdapter).getLastPageSize() < PageParam.DEFAULT_PAGE_SIZE) {
                ((PullRecyclerAdapter) mAdapter).stopMore();
            }
        } else if (mAdapter instanceof RecyclerArrayAdapter) {
            // Other array adapters fall back to the total: if the page size were 20, 45 rows leave
            // 5 and stop paging, while exactly 40 rows keep it going.
            if (((RecyclerArrayAdapter) mAdapter).getCount() % PageParam.DEFAULT_PAGE_SIZE != 0) {
                ((RecyclerArrayAdapter) mAdapter).stopMore();
            }
        }
    }

    private View inflateStateView(int layout) {
        // This serves only for layout params; adding after the refresh layout makes the view draw
        // above the list.
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        // Stays hidden until a show call picks it.
        view.setVisibility(GONE);
        addView(view);
        return view;
    }

    private void removeStateView(View view) {
        if (view != null) {
            removeView(view);
        }
    }

    private void applyEmptyText() {
        if (mEmptyView != null && mEmptyText != null) {
            TextView emptyTv = mEmptyView.findViewById(R.id.tv_empty);
            if (emptyTv != null) {
                emptyTv.setText(mEmptyText);
            }
        }
    }

    private void setErrorText(CharSequence text) {
        // Null text leaves whatever the view already shows.
        if (mErrorView != null && text != null) {
            TextView errorTv = mErrorView.findViewById(R.id.tv_error);
            if (errorTv != null) {
                errorTv.setText(text);
            }
        }
    }

    /**
     * Shows the given state view, or the list when it is null.
     */
    private void showStateView(View stateView) {
        // Every switch first ends a running refresh spinner.
        mSwipeRefreshLayout.setRefreshing(false);
        setVisible(mProgressView, stateView == mProgressView);
        setVisible(mEmptyView, stateView == mEmptyView);
        setVisible(mErrorView, stateView == mErrorView);
        // A show call whose view was never set passes null, so the list comes back instead.
        mSwipeRefreshLayout.setVisibility(stateView == null ? VISIBLE : GONE);
    }

    private void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void update() {
        if (mAdapter == null) {
            return;
        }
        // RecyclerArrayAdapter's getCount counts data rows only, so header and footer views do not
        // bring the list back.
        int rows = mAdapter instanceof RecyclerArrayAdapter ? ((RecyclerArrayAdapter) mAdapter).getCount() : mAdapter.getItemCount();
        // Zero rows leave the current view as it is; the screen must call showEmpty itself.
        if (rows > 0) {
            showStateView(null);
        }
    }
}
