/*
 * Supplies one device identifier string; RetrofitManager sends it as the deviceId header.
 */
package com.evsaro.ctb.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.evsaro.commonlibrary.SPUtils;

import java.util.UUID;

public class DeviceUtils {
    private static final String UNIQUE_ID = "device_unique_id";

    /**
     * 设备唯一标识：ANDROID_ID；取不到时生成一个 UUID 保存下来，之后一直用它。
     */
    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID is read again on each call, so the stored UUID is used only while ANDROID_ID
        // stays empty; if ANDROID_ID appears later, the returned value changes.
        if (TextUtils.isEmpty(id)) {
            id = SPUtils.getString(context, UNIQUE_ID, "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                SPUtils.putString(context, UNIQUE_ID, id);
            }
        }
        return id;
    }
}
