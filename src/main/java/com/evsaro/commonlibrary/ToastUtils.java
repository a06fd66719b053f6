/*
 * Shows a short toast with the given message in the given context.
 */
package com.evsaro.commonlibrary;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
