/*
 * Renders CarBrandInfo rows, each with a brand image, a name and a check mark, and keeps at most
 * one row selected by its position. Tapping the selected row clears the selection and reports
 * (null, -1) to the listener. Tapping any other row selects it and reports that item and its
 * position. Every tap then rebinds all rows. The owner can also set the selection from outside
 * through setSelectPos. While no listener is set, taps change nothing.
 */
package com.galdenor.store.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.domain.bean.CarBrandInfo;
import com.galdenor.store.utils.ImageLoader;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class CarBrandAdapter extends RecyclerArrayAdapter<CarBrandInfo> {
    class CarBrandViewHolder extends BaseViewHolder<CarBrandInfo> {

        ImageView brandIv;
        TextView  brandTv;
        ImageView checkIv;

        public CarBrandViewHolder(ViewGroup parent, int res) {
            super(parent, res);
            brandIv = $(R.id.iv_brand);
            brandTv = $(R.id.tv_brand);
            checkIv = $(R.id.iv_check);
        }
    }

    /**
     * -1 means no row is selected; a value that matches no bound position shows no check mark
     * anywhere.
     */
    private int selectPos = -1;

    private OnItemClickListener mListener;

    public void setClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Calls notifyDataSetChanged so that every row recomputes its check mark and selected text
     * state from the new position.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(CarBrandInfo carBrandInfo, int selectPos);
    }

    public CarBrandAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarBrandViewHolder(parent, R.layout.item_car_brand);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        super.OnBindViewHolder(holder, position);
        final CarBrandViewHolder viewHolder = (CarBrandViewHolder) holder;
        final CarBrandInfo info = getItem(position);
        ImageLoader.with(getContext(), info.brandPic, viewHolder.brandIv);
        viewHolder.brandTv.setText(info.brandName);
        viewHolder.checkIv.setVisibility(selectPos == position ? View.VISIBLE : View.GONE);
        viewHolder.brandTv.setSelected(selectPos == position);
        // The lambda captures the position from bind time. Example: with selectPos 2, a tap on row
        // 2 sets it to -1 and sends (null, -1); a tap on row 5 sets it to 5 and sends item 5. The
        // full rebind then refreshes the old and the new row.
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
