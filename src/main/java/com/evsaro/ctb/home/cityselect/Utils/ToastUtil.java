/*
 * Passes a short toast to the common library's ToastUtils with the context and message unchanged.
 */
package com.evsaro.ctb.home.cityselect.Utils;

import android.content.Context;

import com.evsaro.commonlibrary.ToastUtils;

public class ToastUtil {
    public static void showShort(Context context, String message) {
        ToastUtils.showShort(context, message);
    }
}
