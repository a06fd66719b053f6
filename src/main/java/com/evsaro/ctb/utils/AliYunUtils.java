package com.evsaro.ctb.utils;

/**
 * Holds the app key and secret as mutable static strings.
 */
public class AliYunUtils {
    public static String APPKEY = "YOUR_ALIYUN_APP_KEY";
    public static String APPSECRET = "YOUR_ALIYUN_APP_SECRET";
}
