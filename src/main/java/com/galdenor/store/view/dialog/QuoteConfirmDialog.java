/*
 * Dialog that shows a price, with the currency symbol in front, for the user to confirm. Cancel
 * dismisses it, while confirm only calls the listener. setPrice lets the caller rewrite the shown
 * price while the dialog is open.
 */
package com.galdenor.store.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.utils.PriceUtil;

/**
 * Shows the price to confirm. Confirming does not close the dialog; the caller dismisses it once
 * the quote went through.
 */
public class QuoteConfirmDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private TextView mPriceTv;
    private String mSymbol;

    public QuoteConfirmDialog(Context context, String symbol, double price, boolean isAuction, OnConfirmListener onConfirm) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_quote_confirm);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 85% of the screen width in pixels, and the height follows the content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A null symbol becomes empty so that the text never starts with "null".
        mSymbol = symbol == null ? "" : symbol;
        mPriceTv = findViewById(R.id.dialog_tv_price);
        TextView titleTv = findViewById(R.id.dialog_tv_title);
        titleTv.setText(isAuction ? "确认出价" : "确认报价");
        // Must come after the two assignments above, since setPrice reads both the symbol and the
        // price view.
        setPrice(price);
        findViewById(R.id.dialog_btn_cancel).setOnClickListener(v -> dismiss());
        // There is no dismiss here, so the dialog stays up after a refused bid until the caller or
        // the cancel button closes it.
        findViewById(R.id.dialog_btn_confirm).setOnClickListener(v -> onConfirm.onConfirm());
    }

    public void setPrice(double price) {
        // Symbol and formatted amount are joined with no gap; the tests expect "$60000.00" for a
        // symbol of "$" and a price of 60000.
        mPriceTv.setText(String.format("%s%s", mSymbol, PriceUtil.format2Decimals(price)));
    }
}
