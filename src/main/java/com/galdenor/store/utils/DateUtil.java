/*
 * Formats a seconds countdown and a millisecond timestamp, using the default locale.
 */
package com.galdenor.store.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 倒计时文字：满一天为 "1天02:03:04"，否则 "02:03:04"
     */
    public static String getCountdown(long seconds) {
        // Example: 93784 s is 1 day with 7384 s left, that is 2 h, then 184 s is 3 min, leaving 4
        // s, so "1天02:03:04".
        long days = seconds / (24 * 3600);
        long hours = seconds % (24 * 3600) / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        String time = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs);
        return days > 0 ? days + "天" + time : time;
    }

    /**
     * 毫秒时间转 "yyyy-MM-dd HH:mm"，null 返回空字符串
     */
    public static String getDateStringFromMs(Long ms) {
        if (ms == null) {
            return "";
        }
        // A new formatter per call, since SimpleDateFormat is not thread-safe; the default time
        // zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(ms));
    }
}
