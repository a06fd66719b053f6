/*
 * Builds WeChat Pay requests through the WeChat OpenSDK and sends them. An order JSON string is
 * parsed for partnerid, prepayid, package, noncestr, timestamp and sign. These values go into a
 * PayReq under the fixed APP_ID, caller context is attached as JSON in extData, and the request is
 * sent. The static wxapi field is shared by every method and replaced on each registToWx or pay
 * call.
 */
package com.evsaro.ctb.pay;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinPayUtils {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信支付AppID

    public static final String AppSecret = "YOUR_WECHAT_APP_SECRET";//微信支付AppSecret

    /**
     * Shared across all callers; each registToWx or pay call overwrites it with a newly created
     * API object.
     */
    public static IWXAPI wxapi;

    private Context mContext;

    public WeiXinPayUtils(Context mContent) {
        this.mContext = mContent;
    }

    /**
     * Creates the API object for APP_ID with the signature check flag set to true, registers the
     * app ID with it, and returns that object.
     */
    public static IWXAPI registToWx(Context context) {
        wxapi = WXAPIFactory.createWXAPI(context, APP_ID, true);
        wxapi.registerApp(APP_ID);
        return wxapi;
    }

    /**
     * The order string must be a JSON object whose keys match the lowercase names read below; the
     * key "package" maps to packageValue.
     */
    public static void pay(Context context, String orderInfostr, String className) {
        //微信支付必须传 json字符串
        JSONObject orderInfo = JSON.parseObject(orderInfostr);
        String partnerid = orderInfo.getString("partnerid");
        String prepayid = orderInfo.getString("prepayid");
        String packageValue = orderInfo.getString("package");
        String noncestr = orderInfo.getString("noncestr");
        String timestamp = orderInfo.getString("timestamp");
        String sign = orderInfo.getString("sign");
        // extData here holds only the caller's className; the four-argument overload also adds
        // taskorderId.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("className", className);
        // A fresh API object is created on every pay call; registerApp is called only in
        // registToWx, not here.
        wxapi = WXAPIFactory.createWXAPI(context, APP_ID, true);
        PayReq request = new PayReq();
        request.appId = APP_ID;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.packageValue = packageValue;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign = sign;
        request.extData = jsonObject.toJSONString();
        wxapi.sendReq(request);
    }

    /**
     * Same steps as the three-argument pay, except that extData also carries taskorderId next to
     * className.
     */
    public static void pay(Context context, String orderInfostr, String className, String taskorderId) {
        //微信支付必须传 json字符串
        JSONObject orderInfo = JSON.parseObject(orderInfostr);
        String partnerid = orderInfo.getString("partnerid");
        String prepayid = orderInfo.getString("prepayid");
        String packageValue = orderInfo.getString("package");
        String noncestr = orderInfo.getString("noncestr");
        String timestamp = orderInfo.getString("timestamp");
        String sign = orderInfo.getString("sign");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("className", className);
        jsonObject.put("taskorderId", taskorderId);
        wxapi = WXAPIFactory.createWXAPI(context, APP_ID, true);
        PayReq request = new PayReq();
        request.appId = APP_ID;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.packageValue = packageValue;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign = sign;
        request.extData = jsonObject.toJSONString();
        wxapi.sendReq(request);
    }
}
