/*
 * Reads the stored customer ID and token, each falling back to "0", and combines them with a
 * timestamp and the device's unique ID into an MD5 request signature.
 */
package com.evsaro.ctb.net;

import android.content.Context;
import android.text.TextUtils;

import com.evsaro.commonlibrary.MD5Utils;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.DeviceUtils;
import com.orhanobut.logger.Logger;

import java.util.Calendar;

public class NetUtils {


    public static String getCustomerId(Context context) {
        String value = SPUtils.getString(context, Constants.CUSTOMER_ID, "");
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        return value;
    }


    public static String getTimestamp() {
        return "" + Calendar.getInstance().getTimeInMillis();
    }

    public static String getToken(Context context) {
        String token = SPUtils.getString(context, Constants.TOKEN, "");
        if (TextUtils.isEmpty(token)) {
            token = "0";
        }
        return token;
    }

    /**
     * The parts are joined in a fixed order: customer ID, unique device ID, the first fixed
     * string, timestamp, token. The timestamp is hashed in, so the same inputs always give the
     * same signature and a new timestamp gives a new one.
     */
    public static String getSign(Context context, String timestamp) {
        String cust_id = getCustomerId(context);
        Logger.i("okhttp::::", "customerId=" + cust_id);

        String s = MD5Utils.md5(getCustomerId(context) + DeviceUtils.getUniqueId(context) +
                "YOUR_SIGN_SALT" + timestamp + getToken(context), "YOUR_SIGN_KEY");

        return s;
    }


}
