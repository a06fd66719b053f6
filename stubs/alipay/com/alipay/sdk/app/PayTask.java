package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask. The served alipaysdk-android 15.8.12 loads under
 * Robolectric, but payV2 calls Alipay's servers, which can't be had here. So no payment is ever
 * made: payV2 answers as Alipay does when its service can't be reached, never resultStatus 9000.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6002");
        result.put("result", "");
        result.put("memo", "网络连接出错");
        return result;
    }
}
