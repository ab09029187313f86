package com.galdenor.store.view;

import android.content.Context;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.Collection;

/**
 * Adapter of a paged PullRecyclerView; it remembers how many rows the last page brought, so the
 * list can tell when paging is over.
 */
public abstract class PullRecyclerAdapter<T> extends RecyclerArrayAdapter<T> {

    public interface OnLoadMoreListener extends RecyclerArrayAdapter.OnLoadMoreListener {
    }

    private int mLastPageSize;

    public PullRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public void addAll(Collection<? extends T> collection) {
        // A null page counts as 0 rows. Only addAll records a page; other adds leave this value
        // unchanged.
        mLastPageSize = collection == null ? 0 : collection.size();
        super.addAll(collection);
    }

    /**
     * Package-private; PullRecyclerView reads it to decide whether paging stops.
     */
    int getLastPageSize() {
        return mLastPageSize;
    }
}
