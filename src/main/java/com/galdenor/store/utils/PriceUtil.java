/*
 * Formats a price with exactly two decimals and no grouping, for example 3.5 gives "3.50" and
 * 1234.567 gives "1234.57".
 */
package com.galdenor.store.utils;

import java.text.DecimalFormat;

public class PriceUtil {


    /**
     * 保留俩位小数
     */
    public static String format2Decimals(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(price);

    }
}
