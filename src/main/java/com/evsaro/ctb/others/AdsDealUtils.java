/*
 * Turns an advertisement record into navigation. setAdData reads the record's numeric type and
 * starts the matching screen in one of three ways: directly, through a web page URL, or after a
 * further lookup. Type 1 first asks the server for the order and then picks one of three detail
 * screens from the reply. Types 7 to 11 first search a cached label list for a label name and id,
 * which they pass to a list screen. Both fields hold the Activity passed to the constructor, and
 * every screen, including those opened from the asynchronous reply, starts from that object.
 */
package com.evsaro.ctb.others;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.MainApplication;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaJieBanglActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaOtherlActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.home.activity.AskForJIebangListActivity;
import com.evsaro.ctb.home.activity.AskQuestionDetailWeiguanActivity;
import com.evsaro.ctb.home.activity.BannerItemActivity;
import com.evsaro.ctb.home.activity.HomeClassifyDetailListActivity;
import com.evsaro.ctb.home.activity.HotOrderListActivity;
import com.evsaro.ctb.home.activity.NearByHelpOrderListActivity;
import com.evsaro.ctb.home.bean.Advertisements;
import com.evsaro.ctb.home.bean.LabelVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.mine.PersonalHomepageActivity;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.notices.fragment.MyJieBangActivity;
import com.evsaro.ctb.notices.fragment.MyPostNoticeActivity;
import com.evsaro.ctb.notices.fragment.MyWeiGuanActivity;
import com.evsaro.ctb.utils.ACache;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.NetWorkUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AdsDealUtils {
    /**
     * Both fields point to the same Activity. The Activity field is used for preferences, network
     * checks and the order detail screens, and the Context field for most other navigation.
     */
    private Activity activity;
    private Context mContext;
    public AdsDealUtils(Activity activity) {
        this.activity = activity;
        this.mContext = activity;
    }

    /**
     * Dispatches on the advertisement type. param4 carries the order id for types 1 and 2, and the
     * name and redirect URL feed the banner screen for types 3 and 4. The customer id is read from
     * preferences with an empty-string default, but only type 1 uses it.
     */
    public void setAdData(Advertisements advertisements){
        //跳转到指定界面
        String customerId = SPUtils.getString(activity, Constants.CUSTOMER_ID, "");
        String advertisementType  = advertisements.getAdvertisementType();
        // A null or empty type does nothing, and a number outside 1 to 23 matches no case, so it
        // also does nothing.
        if (advertisementType!=null&&!"".equals(advertisementType)){
            // A non-numeric type such as "abc" makes parseInt throw NumberFormatException, which
            // is not caught here.
            int type  = Integer.parseInt(advertisementType);
            switch (type){
                // No screen opens in this branch. The order is fetched asynchronously, and the
                // screen is chosen later in the callback.
                case 1:
                    //跳转至订单详情
                    getOrderDetail(customerId,advertisements.getParam4());
                    break;
                case 2:
                    //跳转至围观订单详情
                    Intent question_detail_intent = new Intent(activity, AskQuestionDetailWeiguanActivity.class);
                    // Unlike type 1, this branch opens the screen at once with param4 as orderId,
                    // with no server round trip.
                    question_detail_intent.putExtra("orderId",advertisements.getParam4());
                    activity.startActivity(question_detail_intent);
                    break;
                // Types 3 and 4 build the same intent. Each passes the advertisement name as title
                // and its redirect URL as url to the banner screen.
                case 3:
                    //跳转至指定界面活动界面
                    Intent intent = new Intent(mContext, BannerItemActivity.class);
                    intent.putExtra("title", advertisements.getAdvertisementName());
                    intent.putExtra("url", advertisements.getRedirectUrl());
                    mContext.startActivity(intent);
                    break;
                case 4:
                    //跳转至其他活动
                    Intent other_inte = new Intent(mContext, BannerItemActivity.class);
                    other_inte.putExtra("title", advertisements.getAdvertisementName());
                    other_inte.putExtra("url", advertisements.getRedirectUrl());
                    mContext.startActivity(other_inte);
                    break;
                case 5:
                    //跳转至热门订单
                    mContext.startActivity(new Intent(mContext, HotOrderListActivity.class));
                    break;
                case 6:
                    //跳转至附近求助列表界面
                    mContext.startActivity(new Intent(mContext, NearByHelpOrderListActivity.class));
                    break;
                // Types 7 to 11 share one branch. Each picks a fixed label name, which getLabel
                // matches against the cached label list.
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    //跳转至对应标签的订单列表
                    String taskLabelName="";
                    if (type==7){
                        taskLabelName = "八卦榜";
                    }else if (type == 8){
                        taskLabelName = "线索榜";
                    }else if (type == 9){
                        taskLabelName = "妙招榜";
                    }else if (type == 10){
                        taskLabelName = "难题榜";
                    }else if (type == 11){
                        taskLabelName = "知识榜";
                    }

                    String label_str = getLabel(taskLabelName);
                    // keep empty parts so both name and id are always present
                    String[] split = label_str.split(":", -1);
                    Intent intent7 = new Intent(mContext, HomeClassifyDetailListActivity.class);
                    // With no matching label, label_str is ":" and split gives ["", ""], so both
                    // extras are empty. A match with name N and id 5 gives "N:5" and then ["N",
                    // "5"].
                    intent7.putExtra("title", split[0]);
                    intent7.putExtra("labelId", split[1]);
                    mContext.startActivity(intent7);
                    break;
                case 12:
                    //跳转至求助接榜界面
                    mContext.startActivity(new Intent(mContext, AskForJIebangListActivity.class));
                    break;

                case 13:
                    //跳转至蚕团宝攻略
                    Intent intent_web = new Intent(mContext, PersonalHomepageActivity.class);
                    // Types 13 and 17 to 23 build their URL from one of two bases, chosen by
                    // MainApplication.H5FromServer. Only the server base gets "/#/"; the local
                    // base gets "#/" with no extra slash.
                    if (MainApplication.H5FromServer){
                        intent_web.putExtra("url",AppConfig.BASE_H5_URL+"/#/strategy");
                    }else {
                        intent_web.putExtra("url",AppConfig.H5_LOCATION_SPACE+"#/strategy");
                    }
                    mContext.startActivity(intent_web);
                    break;
                case 14:
                    //跳转至我的张榜
                    Intent intentpost = new Intent(mContext, MyPostNoticeActivity.class);
                    mContext.startActivity(intentpost);
                    break;
                case 15:
                    //跳转至我的接帮
                    Intent intentJie = new Intent(mContext, MyJieBangActivity.class);
                    mContext.startActivity(intentJie);
                    break;
                case 16:
                    //跳转至我的围观
                    mContext.startActivity(new Intent(mContext, MyWeiGuanActivity.class));
                    break;
                case 17:
                    //跳转至个人中心-用户信息界面
                    Intent userinfintent = new Intent(mContext, PersonalHomepageActivity.class);
                    // Uses the same base and separator choice as type 13, with a different route
                    // after the hash.
                    if (MainApplication.H5FromServer){
                        userinfintent.putExtra("url",AppConfig.BASE_H5_URL+"/#/customerinfo");
                    }else {
                        userinfintent.putExtra("url",AppConfig.H5_LOCATION_SPACE+"#/customerinfo");
                    }
                    mContext.startActivity(userinfintent);
                    break;
                case 18:
                    //跳转至个人中心-用户信息修改界面
                    Intent user_modify_inf = new Intent(mContext, PersonalHomepageActivity.class);
                    if (MainApplication.H5FromServer){
                        user_modify_inf.putExtra("url",AppConfig.BASE_H5_URL+"/#/customermodify");
                    }else {
                        user_modify_inf.putExtra("url",AppConfig.H5_LOCATION_SPACE+"#/customermodify");
                    }
                    mContext.startActivity(user_modify_inf);
                    break;
                case 19:
                    //跳转至个人中心-我的钱包界面
                    Intent blance = new Intent(mContext, PersonalHomepageActivity.class);
                    if (MainApplication.H5FromServer){
                        blance.putExtra("url",AppConfig.BASE_H5_URL+"/#/balance");
                    }else {
                        blance.putExtra("url",AppConfig.H5_LOCATION_SPACE+"#/balance");
                    }
                    mContext.startActivity(blance);
                    break;
                case 20:
                    //跳转至我的银行卡我的钱包界面
                    Intent blance_bank_list = new Intent(mContext, PersonalHomepageActivity.class);
                    if (MainApplication.H5FromServer){
                        blance_bank_list.putExtra("url",AppConfig.BASE_H5_URL+"/#/bankCardList");
                    }else {
                        blance_bank_list.putExtra("url",AppConfig.H5_LOCATION_SPACE+"#/bankCardList");
                    }
                    mContext.startActivity(blance_bank_list);
                    break;
                case 21:
                    //跳转至添加银行卡-蚕团宝界面
                    Intent bank_card_add = new Intent(mContext, PersonalHomepageActivity.class);
                    if (MainApplication.H5FromServer){
                        bank_card_add.putExtra("url",AppConfig.BASE_H5_URL+"/#/newaddBankCard");
                    }else {
                        bank_card_add.putExtra("url",AppConfig.H5_LOCATION_SPACE+"#/newaddBankCard");
                    }
                    mContext.startActivity(bank_card_add);
                    break;
                case 22:
                    //跳转至我的蚕团宝-平台规则界面
                    Intent ctb_rules_intent =  new Intent(mContext, PersonalHomepageActivity.class);
                    if (MainApplication.H5FromServer){
                        ctb_rules_intent.putExtra("url",AppConfig.BASE_H5_URL+"/#/saltrights");
                    }else {
                        ctb_rules_intent.putExtra("url",AppConfig.H5_LOCATION_SPACE+"#/saltrights");
                    }
                    mContext.startActivity(ctb_rules_intent);
                    break;
                case 23:
                    //跳转至个人中心-关于蚕团宝界面
                    Intent user_about_ctb = new Intent(mContext, PersonalHomepageActivity.class);
                    if (MainApplication.H5FromServer){
                        user_about_ctb.putExtra("url",AppConfig.BASE_H5_URL+"/#/saltinfo");
                    }else {
                        user_about_ctb.putExtra("url",AppConfig.H5_LOCATION_SPACE+"#/saltinfo");
                    }
                    mContext.startActivity(user_about_ctb);
                    break;
            }
        }
    }

    /**
     * 根据任务订单ID 获取订单详情，在跳转至订单详情界面
     * @param customerId
     * @param orderid
     */
    private void getOrderDetail(String customerId, final String orderid) {
        // Without a connection, this shows a toast and returns before any request is made, so no
        // screen opens.
        if (!NetWorkUtils.isNetworkConnected(activity)) {
            ToastUtil.showShort(activity,"无网络连接，请检查网络");
            return;
        }
        // A new RetrofitManager is built on each call. enqueue runs the request asynchronously, so
        // this method returns before any result arrives.
        RetrofitManager retrofitManager = new RetrofitManager(activity);
        Call<BaseCallModel<TaskOrderVo>> baseCallModelCall = retrofitManager.createReq(ApiService.class)
                .getTaskOrderDetailByCustomerId(customerId, orderid);
        baseCallModelCall.enqueue(new MyCallback<BaseCallModel<TaskOrderVo>>() {
            @Override
            public void successful(Response<BaseCallModel<TaskOrderVo>> response) {
                // Reads data from the response body with no null check, so a successful response
                // must carry both a body and data.
                TaskOrderVo taskOrderVo = response.body().data;
                // The angle chooses the screen: "1" opens the first detail screen, "2" the second,
                // and any other value the third. Because equals is called on the literal, a null
                // angle reaches the else branch without an exception.
                String angle = taskOrderVo.getAngle();
                if ("1".equals(angle)){
                    //跳转至张榜详情
                    Intent toDetailIntent = new Intent(activity, AskQuestionDetialForZhangBangActivity.class);
                    // Every branch passes the task order id from the response, not the orderid
                    // argument.
                    toDetailIntent.putExtra("orderId",taskOrderVo.getTaskOrderId());
                    activity.startActivity(toDetailIntent);
                }else if("2".equals(angle)){
                    //跳转至接榜详情
                    Intent toDetailIntent = new Intent(activity, AskQuestionDetiaJieBanglActtivity.class);
                    toDetailIntent.putExtra("orderId",taskOrderVo.getTaskOrderId());
                    activity.startActivity(toDetailIntent);
                }else {
                    //跳转至围观详情
                    Intent toDetailIntent = new Intent(activity, AskQuestionDetiaOtherlActtivity.class);
                    toDetailIntent.putExtra("orderId",taskOrderVo.getTaskOrderId());
                    activity.startActivity(toDetailIntent);
                }
            }
            @Override
            public void onFailure(Call<BaseCallModel<TaskOrderVo>> call, Throwable t) {
                // Failure handling is left entirely to MyCallback, and no screen opens.
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Returns "name:id" for the first cached label whose Chinese name occurs inside tl. It returns
     * ":" when the cache is missing or empty, or when no label matches.
     */
    private String getLabel(String tl){
        String labelName = "";
        String labelId = "";
        // The label list is stored as a JSON string under the key labelVos, and parseArray turns
        // it into LabelVo objects.
        String jsonarr = ACache.get(activity).getAsString("labelVos");
        List<LabelVo> labelVos = JSON.parseArray(jsonarr,LabelVo.class);
        if (labelVos!=null&&labelVos.size()>0){
            for (LabelVo labelVo:labelVos){
                String labelNameCn = labelVo.getLabelNameCn();
                // The test is containment, not equality, so any label whose name is a substring of
                // tl matches. The break at the first hit means list order decides between
                // overlapping names.
                if (tl.contains(labelNameCn)){
                    // When tl is exactly "全部", the label name is kept but the id is left empty.
                    if ("全部".equals(tl)){
                        labelId = "";
                        labelName = labelVo.getLabelNameCn();
                    }else{
                        labelId = labelVo.getLabelId();
                        labelName = labelVo.getLabelNameCn();
                    }

                    break;
                }
            }
        }
        return labelName+":"+labelId;
    }
}
