package com.jude.easyrecyclerview.adapter;

// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude:easyrecyclerview), which no
// registry serves. Only the members the app calls: an array of rows plus one footer row that is
// either the load-more footer (binding it asks the listener for the next page, once until the next
// addAll or stopMore) or the no-more footer. The footer shows only while there are rows.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_MORE = -0x1001;
    private static final int TYPE_NO_MORE = -0x1002;

    private static final int FOOTER_NONE = 0;
    private static final int FOOTER_MORE = 1;
    private static final int FOOTER_NO_MORE = 2;

    private final ArrayList<T> mObjects = new ArrayList<>();
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private int mMoreRes;
    private int mNoMoreRes;
    private OnLoadMoreListener mLoadMoreListener;
    private int mFooterState = FOOTER_NONE;
    /**
     * True once onLoadMore was asked for, until the next addAll or stopMore.
     */
    private boolean mLoadingMore;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        mLoadingMore = false;
        if (collection != null && collection.size() > 0) {
            if (mLoadMoreListener != null) {
                mFooterState = FOOTER_MORE;
            }
        } else if (mFooterState == FOOTER_MORE) {
            mFooterState = FOOTER_NO_MORE;
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /**
     * Number of data rows, footer excluded.
     */
    public int getCount() {
        return mObjects.size();
    }

    public List<T> getAllData() {
        return mObjects;
    }

    public void setMore(@LayoutRes int res, OnLoadMoreListener listener) {
        mMoreRes = res;
        mLoadMoreListener = listener;
        mFooterState = FOOTER_MORE;
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    public void setNoMore(@LayoutRes int res) {
        mNoMoreRes = res;
        notifyDataSetChanged();
    }

    /**
     * Ends paging: the footer turns into the no-more footer and onLoadMore is not called again
     * until rows are added.
     */
    public void stopMore() {
        mFooterState = FOOTER_NO_MORE;
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    private int footerType() {
        if (mObjects.isEmpty()) {
            return 0;
        }
        if (mFooterState == FOOTER_MORE && mMoreRes != 0) {
            return TYPE_MORE;
        }
        if (mFooterState == FOOTER_NO_MORE && mNoMoreRes != 0) {
            return TYPE_NO_MORE;
        }
        return 0;
    }

    @Override
    public final int getItemCount() {
        return mObjects.size() + (footerType() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= mObjects.size()) {
            return footerType();
        }
        return 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE || viewType == TYPE_NO_MORE) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(viewType == TYPE_MORE ? mMoreRes : mNoMoreRes, parent, false));
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_MORE) {
            if (!mLoadingMore && mLoadMoreListener != null) {
                mLoadingMore = true;
                // Posted, so the listener may change the adapter outside of the layout pass.
                mHandler.post(() -> {
                    if (mLoadingMore && mFooterState == FOOTER_MORE && mLoadMoreListener != null) {
                        mLoadMoreListener.onLoadMore();
                    }
                });
            }
            return;
        }
        if (viewType == TYPE_NO_MORE) {
            return;
        }
        OnBindViewHolder(holder, position);
    }
}
