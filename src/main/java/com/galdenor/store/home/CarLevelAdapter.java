/*
 * Renders CarLevelInfo rows, each with an icon, a label and a check mark, and keeps at most one
 * row selected by its position. A tap toggles the selection, reports the result to the listener,
 * and rebinds every row. The rebind swaps each row's icon between its normal and selected
 * drawable. setSelectPos lets the owner restore a selection, and taps have no effect until a
 * listener is set.
 */
package com.galdenor.store.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.domain.bean.CarLevelInfo;
import com.galdenor.store.utils.ImageLoader;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class CarLevelAdapter extends RecyclerArrayAdapter<CarLevelInfo> {

    class CarLevelViewHolder extends BaseViewHolder<CarLevelInfo> {

        ImageView levelIv;
        TextView  levelTv;
        ImageView checkIv;

        public CarLevelViewHolder(ViewGroup parent, int res) {
            super(parent, res);
            levelIv = $(R.id.iv_level);
            levelTv = $(R.id.tv_level);
            checkIv = $(R.id.iv_check);
        }
    }

    /**
     * -1 means nothing is selected; this is also the value that a second tap on the selected row
     * restores.
     */
    private int selectPos = -1;

    private OnItemClickListener mListener;

    public void setClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The full rebind is required here because the icon, the check mark and the text state all
     * depend on this field.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(CarLevelInfo carLevelInfo, int selectPos);
    }

    public CarLevelAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarLevelViewHolder(parent, R.layout.item_car_level);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        super.OnBindViewHolder(holder, position);
        final CarLevelViewHolder viewHolder = (CarLevelViewHolder) holder;
        final CarLevelInfo info = getItem(position);
        // Picks selectedResId for the selected row and normalResId for every other row. Moving the
        // selection therefore needs a rebind of both rows before their icons change.
        ImageLoader.with(getContext(), selectPos == position ? info.selectedResId : info.normalResId, viewHolder.levelIv);
        viewHolder.levelTv.setText(info.level);
        viewHolder.checkIv.setVisibility(selectPos == position ? View.VISIBLE : View.GONE);
        viewHolder.levelTv.setSelected(selectPos == position);
        // Toggling the same row sends (null, -1); any other row sends its item and index. Without
        // a listener, the tap leaves selectPos untouched.
        viewHolder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                if (selectPos == position) {
                    selectPos = -1;
                    mListener.onClick(null, -1);
                } else {
                    selectPos = position;
                    mListener.onClick(getItem(position), position);
                }
                notifyDataSetChanged();
            }
        });
    }
}
