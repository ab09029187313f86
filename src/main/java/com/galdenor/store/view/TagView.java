/*
 * Styles a text view as a small rounded badge with white 10sp single-line centred text, and
 * setTagTv sets its label and background colour from a certification type.
 */
package com.galdenor.store.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small certification tag: 0 company, 1 licence, 2 personal, each in its own colour.
 */
public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // Padding is 4dp at the sides and 1dp above and below, converted to pixels for this
        // screen.
        int horizontal = dp(4);
        int vertical = dp(1);
        setPadding(horizontal, vertical, horizontal, vertical);
    }

    public void setTagTv(int type) {
        String text;
        int color;
        switch (type) {
            case 0:
                text = "企业认证";
                color = 0xFF3183F6;
                break;
            case 1:
                text = "牌照认证";
                color = 0xFFF08C1E;
                break;
            // Type 2 and any value other than 0 or 1 fall here.
            default:
                text = "个人认证";
                color = 0xFF2EAD5B;
                break;
        }
        setText(text);
        // Each call builds a new background, so a reused badge takes the colour of its latest
        // type.
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dp(2));
        setBackground(background);
    }

    /**
     * Truncates to whole pixels; at density 2.0, dp(4) gives 8.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
