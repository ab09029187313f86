/*
 * Adapts OrderInfo items to order list rows. OnCreateViewHolder inflates item_order_list into an
 * OrderViewHolder, whose constructor finds the row's views once, and setData fills them for each
 * bound order. Tapping a row opens OrderDetailActivity for that order.
 */
package com.galdenor.store.order;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.domain.bean.OrderInfo;
import com.galdenor.store.utils.DateUtil;
import com.galdenor.store.utils.ImageLoader;
import com.galdenor.store.utils.SpannableUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class OrderListAdapter extends RecyclerArrayAdapter<OrderInfo> {
    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever viewType is.
        return new OrderViewHolder(parent, R.layout.item_order_list);
    }

    /**
     * The recycler reuses this holder, so every setData must overwrite each view, since a recycled
     * row still holds the previous order's values.
     */
    class OrderViewHolder extends BaseViewHolder<OrderInfo> {
        TextView mTimeTv;
        TextView mDealPriceTv;
        ImageView mPreviewIv;
        TextView mCarNameTv;
        TextView mCarSpecTv;
        TextView mMsrpPriceTv;
        TextView mOrderTypeTv;
        TextView mQuoteCountTv;

        OrderViewHolder(ViewGroup parent, int res) {
            super(parent, res);
            mTimeTv = $(R.id.tv_time);
            mDealPriceTv = $(R.id.tv_deal_price);
            mPreviewIv = $(R.id.iv_preview);
            mCarNameTv = $(R.id.tv_car_name);
            mCarSpecTv = $(R.id.tv_car_spec);
            mMsrpPriceTv = $(R.id.tv_price);
            mOrderTypeTv = $(R.id.tv_order_type);
            mQuoteCountTv = $(R.id.tv_quote_count);
        }

        @Override
        public void setData(OrderInfo info) {
            super.setData(info);
            mTimeTv.setText(DateUtil.getDateStringFromMs(info.orderTime));
            // Without a currency the price view is cleared, so a recycled row shows no earlier price.
            if (info.orderCurrency != null) {
                // The price reads a label, a tab and then the symbol with orderPrice in red, so a
                // symbol of $ with price 1200 shows $1200 in red.
                SpannableStringBuilder str = SpannableUtils.getBuilder("最终\t")
                        .append(info.orderCurrency.getCurrencySymbol() + info.orderPrice)
                        .setForegroundColor(ContextCompat.getColor(getContext(), R.color.red_D0021B))
                        .create();
                mDealPriceTv.setText(str);
            } else {
                mDealPriceTv.setText("");
            }
            // fall back to the placeholder image when the auction has no pictures
            if (info.auctionImg != null && info.auctionImg.size() > 0) {
                // Only the first auction image is shown as the preview.
                ImageLoader.with(getContext(), info.auctionImg.get(0).ossURL, mPreviewIv);
            } else {
                ImageLoader.with(getContext(), "https://cdn.autobid.example/static/images/app_holder_3x.png", mPreviewIv);
            }
            mCarNameTv.setText(info.auctionTitle);
            mCarSpecTv.setText(String.format("[%s]", info.carModel.carSpec));
            // As with the price, a missing MSRP currency clears the MSRP view.
            if (info.auctionMsrpCurrency != null) {
                mMsrpPriceTv.setText(String.format("MSRP %s", info.auctionMsrpCurrency.getCurrencySymbol()) + info.auctionMsrp);
            } else {
                mMsrpPriceTv.setText("");
            }
            mOrderTypeTv.setText(String.format("%s订单", info.getOrderTypeStr()));
            // The bid count here uses mybidNum, while the detail screen shows bidNum.
            mQuoteCountTv.setText(String.format("我出价%d次", info.mybidNum));

            // The listener is replaced on every bind, so a recycled row opens the order it now
            // shows. It passes info.id, while the detail screen displays orderId as the order
            // number.
            itemView.setOnClickListener(v -> getContext()
                    .startActivity(OrderDetailActivity.createIntent(getContext(), info.id)));
        }
    }
}
