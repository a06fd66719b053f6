/*
 * Reads and writes string and boolean values in a single private preferences file named by
 * FILE_NAME, which sp looks up again on every call.
 */
package com.evsaro.commonlibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取。
 */
public class SPUtils {
    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply saves to disk in the background and returns at once, while reads in the same
        // process already see the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
