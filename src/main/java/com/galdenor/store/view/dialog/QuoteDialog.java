/*
 * Price-entry dialog built from an auction's info. State 1 labels it a quote with a plain hint,
 * while any other state labels it a bid and shows the current price and the lowest bid as hints.
 * The confirm button parses the field and passes a positive finite price to the listener. The
 * dialog never dismisses itself.
 */
package com.galdenor.store.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.domain.bean.AuctionListInfo;
import com.galdenor.store.utils.AlertToast;
import com.galdenor.store.utils.PriceUtil;

/**
 * Asks for the price of a quote (collective stage, auctionState 1) or of a bid (any other state,
 * with the lowest acceptable bid as a hint). An empty or unreadable price is refused.
 */
public class QuoteDialog extends Dialog {

    public interface OnQuoteListener {
        void onQuote(double price);
    }

    private EditText mPriceEt;

    public QuoteDialog(Context context, AuctionListInfo auctionInfo, OnQuoteListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_quote);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView titleTv = findViewById(R.id.dialog_tv_title);
        TextView hintTv = findViewById(R.id.dialog_tv_hint);
        TextView symbolTv = findViewById(R.id.dialog_tv_symbol);
        TextView confirmBtn = findViewById(R.id.dialog_btn_confirm);
        mPriceEt = findViewById(R.id.dialog_et_price);

        // auctionInfo must be non-null; a missing currency shows no symbol instead of failing.
        String symbol = auctionInfo.msrpCurrency == null ? "" : auctionInfo.msrpCurrency.getCurrencySymbol();
        titleTv.setText(auctionInfo.title);
        symbolTv.setText(symbol);
        if (auctionInfo.auctionState != 1) {
            hintTv.setVisibility(View.VISIBLE);
            hintTv.setText(String.format("当前价格 %s%s", symbol, PriceUtil.format2Decimals(auctionInfo.nowPrice)));
            // The lowest bid is the current price plus the increment, so 95500 and 500 give a hint
            // of 96000.00.
            mPriceEt.setHint(String.format("最低出价 %s%s", symbol, PriceUtil.format2Decimals(auctionInfo.nowPrice + auctionInfo.bidIncrement)));
            confirmBtn.setText("出价");
        } else {
            hintTv.setVisibility(View.GONE);
            mPriceEt.setHint("请输入报价");
            confirmBtn.setText("报价");
        }
        confirmBtn.setOnClickListener(v -> {
            // Trimmed so that surrounding spaces still parse.
            String text = mPriceEt.getText().toString().trim();
            double price;
            // An empty field also throws here, so it gets the same toast as unreadable text.
            try {
                price = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                AlertToast.show("请输入正确的价格");
                return;
            }
            // parseDouble also accepts text such as "NaN" or "Infinity", and zero or negative
            // values parse without error, so these cases are refused separately.
            if (Double.isNaN(price) || Double.isInfinite(price) || price <= 0) {
                AlertToast.show("请输入正确的价格");
                return;
            }
            listener.onQuote(price);
        });
    }
}
