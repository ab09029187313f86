/*
 * Renders FilterInfo names and highlights the row at mSelectPos. A tap reports the item and its
 * position to the listener, then marks that row selected and rebinds. Unlike the car adapters, a
 * second tap never clears the selection. setSelectPos does not rebind, so it only takes effect for
 * rows bound after the call.
 */
package com.galdenor.store.home;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.domain.bean.FilterInfo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class FilterAdapter extends RecyclerArrayAdapter<FilterInfo> {

    class FilterViewHolder extends BaseViewHolder<FilterInfo> {

        TextView filterName;

        public FilterViewHolder(ViewGroup parent, int res) {
            super(parent, res);
            filterName = $(R.id.tv_filter);
        }
    }

    public interface OnItemClickListener {

        void onClick(FilterInfo filterInfo, int selectPos);
    }

    private OnItemClickListener mListener;

    /**
     * -1 highlights no row.
     */
    private int mSelectPos = -1;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public FilterAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(parent, R.layout.item_filter);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        super.OnBindViewHolder(holder, position);
        final FilterViewHolder viewHolder = (FilterViewHolder) holder;
        viewHolder.filterName.setText(getItem(position).filterName);
        viewHolder.filterName.setSelected(mSelectPos == position);
        // The listener is called before mSelectPos changes, so it still sees the old selection.
        // Without a listener, the tap neither reports nor highlights anything.
        viewHolder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(getItem(position), position);
                mSelectPos = position;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Because this method does not call notifyDataSetChanged, callers set the position before
     * adding items, as FilterWindow does.
     */
    public void setSelectPos(int selectPos) {
        this.mSelectPos = selectPos;
    }
}
