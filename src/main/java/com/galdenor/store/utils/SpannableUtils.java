/*
 * Builds styled text in segments; each append moves the start mark, so the next style call covers
 * only that segment.
 */
package com.galdenor.store.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 分段拼接文字，样式作用于最近一次加入的那一段。
 */
public class SpannableUtils {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        // 最近一段的起始位置
        private int mStart;

        private Builder(CharSequence text) {
            append(text);
        }

        public Builder append(CharSequence text) {
            mStart = mBuilder.length();
            // Null appends nothing but still moves mStart to the end, so a following style covers
            // an empty range.
            mBuilder.append(text == null ? "" : text);
            return this;
        }

        public Builder setForegroundColor(int color) {
            // Example: getBuilder("Price ").append("100").setForegroundColor(c) colours chars 6 to
            // 9, only "100"; the exclusive flags keep later appends uncoloured.
            mBuilder.setSpan(new ForegroundColorSpan(color), mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableStringBuilder create() {
            // Returns the live builder, not a copy; further calls change text already handed out.
            return mBuilder;
        }
    }
}
