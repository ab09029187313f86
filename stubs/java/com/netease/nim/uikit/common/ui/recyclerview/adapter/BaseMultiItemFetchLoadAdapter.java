// Stand-in for NetEase IM UIKit's
// com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter (the real UIKit is
// not served): the base of the chat list's adapter, holding its items.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses choose a view type per item and create and bind the rows.
 */
public abstract class BaseMultiItemFetchLoadAdapter<T, K extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<K> {

    private final List<T> mData = new ArrayList<>();

    /**
     * Replaces all items and redraws the list.
     */
    public void setNewData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
