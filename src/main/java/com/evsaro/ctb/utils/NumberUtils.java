/*
 * Number helpers for prices: formatting to two decimals, a digits-only check, and cutting a string
 * to two decimals.
 */
package com.evsaro.ctb.utils;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class NumberUtils {

    /**
     * 保留两位小数
     */
    public static String formatDouble2(double d) {
        // Uses the default locale, so 1234.561 can become "1,234.57", with grouping and rounding
        // up.
        NumberFormat nf = NumberFormat.getNumberInstance();
        // 保留两位小数
        nf.setMaximumFractionDigits(2);
        // 超出两位的部分向远离零的方向进位
        nf.setRoundingMode(RoundingMode.UP);
        return nf.format(d);
    }

    /**
     * An empty string returns true; a sign or a decimal point returns false; null throws.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();

        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * "12.3456" gives "12.34"; "12" is returned unchanged.
     */
    public static String indexOf2Point(String price){
        if (!TextUtils.isEmpty(price)){
            int point = price.indexOf(".");
            if (point < 0) {
                return price;
            }
            // 小数不足两位时不截断
            return price.substring(0, Math.min(point + 3, price.length()));
        }else {
            // An empty or null input gives "0.0".
            return "0.0";
        }

    }
}
