/*
 * Shows one auction car's status history as a vertical timeline of rows. Each row gets its status
 * text and a formatted time. The connector lines, the dot and the text colours depend only on the
 * row's position, so the first two rows are highlighted. The list arrives newest-first from
 * CarStatusMapActivity, so the highlight falls on the most recent steps.
 */
package com.galdenor.store.auction;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.domain.bean.CarStatusBean;
import com.galdenor.store.utils.DateUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class CarStatusAdapter extends RecyclerArrayAdapter<CarStatusBean> {

    public CarStatusAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarStatusViewHolder(parent, R.layout.item_car_status);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        super.OnBindViewHolder(holder, position);
        CarStatusViewHolder viewHolder = (CarStatusViewHolder) holder;
        CarStatusBean info = getItem(position);
        viewHolder.mStatusTv.setText(info.statusStr);
        viewHolder.mTimeTv.setText(DateUtil.getDateStringFromMs(info.time));

        //根据状态设置UI
        viewHolder.topLine.setSelected(position < 2);
        viewHolder.bottomLine.setSelected(position < 1);
        viewHolder.pointIv.setSelected(position < 2);

        // Both colour expressions pick black for positions 0 and 1 and grey from position 2 on;
        // they are written with opposite conditions but give the same split.
        viewHolder.mStatusTv.setTextColor(ContextCompat.getColor(getContext(), position < 2 ? R.color.black_373737 : R.color.grey_9B9B9B));
        viewHolder.mTimeTv.setTextColor(ContextCompat.getColor(getContext(), position >= 2 ? R.color.grey_9B9B9B : R.color.black_373737));

        // The first row hides its top line and the last row hides its bottom line, so a one-item
        // list hides both. INVISIBLE keeps the space, so the dot stays aligned.
        viewHolder.bottomLine.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        viewHolder.topLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The field initializers call $ after the super constructor has run, so the inflated item view
     * already exists when each view is looked up.
     */
    class CarStatusViewHolder extends BaseViewHolder<CarStatusBean> {
        View topLine = $(R.id.line_top);
        View bottomLine = $(R.id.line_bottom);
        ImageView pointIv = $(R.id.view_point);
        TextView mStatusTv = $(R.id.tv_status);
        TextView mTimeTv = $(R.id.tv_time);

        public CarStatusViewHolder(ViewGroup parent, int res) {
            super(parent, res);
        }
    }
}
