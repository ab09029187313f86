/*
 * Renders CarSpecInfo rows as a spec label with a check mark, keeping at most one row selected by
 * its position. A tap on the selected row clears the selection and reports (null, -1). A tap
 * elsewhere selects that row and reports its item and position. Each tap is followed by a full
 * rebind. Taps do nothing until setClickListener is called, and setSelectPos lets the owner
 * restore a position when this adapter is shown again.
 */
package com.galdenor.store.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.domain.bean.CarSpecInfo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class CarSpecAdapter extends RecyclerArrayAdapter<CarSpecInfo> {

    class CarSpecViewHolder extends BaseViewHolder<CarSpecInfo> {

        TextView  specTv;
        ImageView checkIv;

        public CarSpecViewHolder(ViewGroup parent, int res) {
            super(parent, res);
            specTv = $(R.id.tv_spec);
            checkIv = $(R.id.iv_check);
        }
    }

    /**
     * -1 stands for no selection; it is the starting value and the result of tapping the selected
     * row a second time.
     */
    private int selectPos = -1;

    private OnItemClickListener mListener;

    public void setClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Rebinds all rows because the check mark and the label's selected state are computed in
     * OnBindViewHolder.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(CarSpecInfo carSpecInfo, int selectPos);
    }

    public CarSpecAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarSpecViewHolder(parent, R.layout.item_car_spec);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        super.OnBindViewHolder(holder, position);

        final CarSpecViewHolder viewHolder = (CarSpecViewHolder) holder;
        viewHolder.specTv.setText(getItem(position).carSpec);
        viewHolder.checkIv.setVisibility(selectPos == position ? View.VISIBLE : View.GONE);
        viewHolder.specTv.setSelected(selectPos == position);
        // The lambda keeps the position captured at bind time. Example: with selectPos -1, a tap
        // on row 3 selects it and sends item 3; a second tap on row 3 sends (null, -1).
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
