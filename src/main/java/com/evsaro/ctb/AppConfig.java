package com.evsaro.ctb;

/**
 * 服务器地址。默认指向本机，测试与 Start 改为它们启动的服务器。
 */
public class AppConfig {
    //接口地址，末尾不带 "/"：调用处拼接 "/move/..."
    public static String BASE_URL = "http://localhost:8080";
    //H5 在线地址，调用处拼接 "/#/..."
    public static String BASE_H5_URL = "http://localhost:8080/h5";
    //H5 本地空间，调用处拼接 "#/..."
    public static String H5_LOCATION_SPACE = "http://localhost:8080/h5/";
    //分享落地页，调用处拼接 "?cid=..."
    public static String SHARE_URL = "http://localhost:8080/share";
}
