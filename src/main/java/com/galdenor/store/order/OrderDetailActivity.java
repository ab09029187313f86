/*
 * Shows one order's full details. createIntent packs the order id into an Intent, and afterCreate
 * sets the header, binds the views and starts the request. reloadData asks DataLoader for that
 * order, and RxTransformerHelper routes server and network failures to the matching error views. A
 * successful result goes to fillData, which writes the order fields into the bound views.
 */
package com.galdenor.store.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.base.AbsActivity;
import com.galdenor.store.data.DataLoader;
import com.galdenor.store.data.ErrorVerify;
import com.galdenor.store.data.RxTransformerHelper;
import com.galdenor.store.domain.BaseResponse;
import com.galdenor.store.domain.bean.OrderInfo;
import com.galdenor.store.utils.DateUtil;
import com.galdenor.store.utils.ImageLoader;
import com.galdenor.store.utils.SpannableUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class OrderDetailActivity extends AbsActivity {
    /**
     * Extra key shared by createIntent, which writes the id as a long, and reloadData, which reads
     * it back with getLongExtra.
     */
    private static final String EXTRA_ORDER_ID = "order_id";

    public static Intent createIntent(Context context, long orderId) {
        return new Intent(context, OrderDetailActivity.class).putExtra(EXTRA_ORDER_ID, orderId);
    }

    private TextView mOrderNoTv;
    private TextView mFinalPriceTv;
    private ImageView mPreviewIv;
    private TextView mCarModelTv;
    private TextView mCarSpecTv;
    private TextView mMsrpPriceTv;
    private TextView mOrderTypeTv;
    private TextView mDealTimeTv;
    private TextView mQuoteTimeTv;
    private TextView mStartPriceTv;
    private TextView mDealPriceTv;
    private TextView mQuoteCountTv;
    private TextView mSellerNameTv;
    private TextView mMemoTv;
    private TextView mHintTv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initializeHeader("订单详情");
        // bindViews has to run before reloadData, because fillData writes into the view fields and
        // they stay null until bound.
        bindViews();
        reloadData();
    }

    private void bindViews() {
        mOrderNoTv = $(R.id.tv_order_no);
        mFinalPriceTv = $(R.id.tv_final_price);
        mPreviewIv = $(R.id.iv_preview);
        mCarModelTv = $(R.id.tv_car_name);
        mCarSpecTv = $(R.id.tv_car_spec);
        mMsrpPriceTv = $(R.id.tv_price);
        mOrderTypeTv = $(R.id.tv_order_type);
        mDealTimeTv = $(R.id.tv_deal_time);
        mQuoteTimeTv = $(R.id.tv_quote_time);
        mStartPriceTv = $(R.id.tv_start_price);
        mDealPriceTv = $(R.id.tv_deal_price);
        mQuoteCountTv = $(R.id.tv_quote_count);
        mSellerNameTv = $(R.id.tv_sale_name);
        mMemoTv = $(R.id.tv_memo);
        mHintTv = $(R.id.tv_hint);
    }

    @Override
    protected void reloadData() {
        // The progress view stays up until the response arrives, and each outcome then swaps it
        // for the content, server error or network error view.
        showProgressView();
        Map<String, String> request = new HashMap<>();
        // -1 when the intent carries no order id
        request.put("id", String.valueOf(getIntent().getLongExtra(EXTRA_ORDER_ID, -1)));
        Subscription s = DataLoader.getInstance().getOrderDetail(request)
                .compose(RxTransformerHelper.<BaseResponse<OrderInfo>>applySchedulersAndAllFilter(this, new ErrorVerify() {
                    @Override
                    public void call(String errorCode, String desc) {
                        // The server's description text is shown as the error message, and
                        // errorCode is not used.
                        showServerErrorView(desc);
                    }

                    @Override
                    public void netError(final Throwable throwable) {
                        showNetErrorView();
                    }
                }))
                .subscribe(response -> fillData(response.result));
        // The subscription is kept in the base activity's mPendingSubscriptions, as the list
        // screen does with its page loads.
        mPendingSubscriptions.add(s);
    }

    private void fillData(OrderInfo info) {
        // The content view is shown even when the result is null, and in that case every view
        // keeps its layout text.
        showContentView();
        if (info != null) {
            mOrderNoTv.setText(String.format("订单号:%d", info.orderId));
            // The final price and the deal price both show orderPrice after the currency symbol,
            // so a symbol of $ and a price of 1200 give $1200 in each, with the final price tinted
            // red after its label. Without a currency both views keep their layout text.
            if (info.orderCurrency != null) {
                SpannableStringBuilder str = SpannableUtils.getBuilder("最终\t")
                        .append(info.orderCurrency.getCurrencySymbol() + info.orderPrice)
                        .setForegroundColor(ContextCompat.getColor(this, R.color.red_D0021B))
                        .create();
                mFinalPriceTv.setText(str);
                mDealPriceTv.setText(info.orderCurrency.getCurrencySymbol() + info.orderPrice);
            }
            // fall back to the placeholder image when the auction has no pictures
            if (info.auctionImg != null && info.auctionImg.size() > 0) {
                ImageLoader.with(this, info.auctionImg.get(0).ossURL, mPreviewIv);
            } else {
                ImageLoader.with(this, "https://cdn.autobid.example/static/images/app_holder_3x.png", mPreviewIv);
            }
            mCarModelTv.setText(info.auctionTitle);
            mCarSpecTv.setText(String.format("[%s]", info.carModel.carSpec));
            // The MSRP line is set only when its currency is known, and it reads MSRP followed by
            // the symbol and the amount.
            if (info.auctionMsrpCurrency != null) {
                mMsrpPriceTv.setText(String.format("MSRP %s", info.auctionMsrpCurrency.getCurrencySymbol()) + info.auctionMsrp);
            }

            mOrderTypeTv.setText(info.getOrderTypeStr());
            mQuoteTimeTv.setText(DateUtil.getDateStringFromMs(info.bidTime));
            mDealTimeTv.setText(DateUtil.getDateStringFromMs(info.orderTime));
            // The start price is always written as 0, whatever the order holds.
            mStartPriceTv.setText("0");
            // Here bidNum fills the quote count, while the list rows show mybidNum instead.
            mQuoteCountTv.setText("" + info.bidNum);
            mSellerNameTv.setText(info.sellerNickName);
            mMemoTv.setText(info.remark);

            // The hint is the same for every order: a fixed sentence with the contact email tinted
            // blue in the middle.
            mHintTv.setText(SpannableUtils.getBuilder("后续交易，由AutoBid工作人员协助您完成。通过\n")
                    .append("support@autobid.example")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.blue_3183F6))
                    .append("与我们取得联系。")
                    .create());
        }
    }
}
