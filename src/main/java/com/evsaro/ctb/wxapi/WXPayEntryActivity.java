/*
 * Receives WeChat Pay's result when WeChat hands control back, on creation or on a new intent. A
 * pay response with ERR_OK shows a toast, posts a MessageEvent with what set to 2 on the default
 * EventBus, and, if the extData JSON carries a taskorderId, opens that order's detail screen; any
 * other pay result shows a failure toast. The screen finishes after each response it handles,
 * including responses of other types.
 */
package com.evsaro.ctb.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evsaro.ctb.MessageEvent;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.pay.WeiXinPayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付的回执。支付成功发出 MessageEvent 2（围观详情据此显示答案）；extData 带了
 * taskorderId 的（发布张榜）打开该榜单详情。其他结果都是未付款。
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two-argument form requests no signature check, unlike WXEntryActivity.
        iwxapi = WXAPIFactory.createWXAPI(this, WeiXinPayUtils.APP_ID);
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtil.showShort(mContext, "付款成功");
                MessageEvent eventBusMessage = new MessageEvent();
                eventBusMessage.setWhat(2);
                EventBus.getDefault().post(eventBusMessage);
                // extData is what WeiXinPayUtils.pay put in the request.
                String taskorderId = JSON.parseObject(((PayResp) resp).extData).getString("taskorderId");
                // Without a taskorderId only the event is posted; with one, such as "2001", the
                // detail screen opens with orderId "2001".
                if (!TextUtils.isEmpty(taskorderId)) {
                    Intent intent = new Intent(mContext, AskQuestionDetialForZhangBangActivity.class);
                    intent.putExtra("orderId", taskorderId);
                    startActivity(intent);
                }
            } else {
                ToastUtil.showShort(mContext, "付款失败");
            }
        }
        // Runs for failures and non-pay responses too, so this screen does not stay open after a
        // response.
        finish();
    }
}
