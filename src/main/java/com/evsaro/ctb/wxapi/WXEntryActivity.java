/*
 * Receives the WeChat SDK's response when WeChat hands control back, both when the screen is
 * created and when a running instance gets a new intent. For a successful sign-in, the
 * authorization code is turned into the user's info JSON by SnsApi.userInfo, its unionid goes to
 * the backend's loginbyopenid, and the reply's error code chooses between storing the session and
 * opening MainActivity, opening phone binding with that JSON, or showing the server's message.
 * Each outcome ends by finishing this screen, after the network reply when sign-in succeeded.
 */
package com.evsaro.ctb.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.MainActivity;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.login.BangPhoneActivity;
import com.evsaro.ctb.login.bean.Customer;
import com.evsaro.ctb.login.bean.CustomerBean;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.utils.Constants;
import com.qq.weixin.api.sns.SnsApi;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 微信登录（及分享）的回执。授权成功：用 code 取微信用户信息，再按 unionid 登录；
 * 已绑定手机号的直接进入首页，未绑定的去绑定手机号（weixinInfo 为微信用户信息 json）。
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and reused by onNewIntent, which therefore relies on onCreate having run
     * first.
     */
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The last argument asks the SDK to check the signature of the calling WeChat app.
        iwxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the intent just handled.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Share answers, a refused or cancelled sign-in only close this screen.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The user's info JSON is kept whole so it can be passed on to BangPhoneActivity.
            loginByOpenid(SnsApi.userInfo(((SendAuth.Resp) resp).code));
        } else {
            finish();
        }
    }

    private void loginByOpenid(final String weixinInfo) {
        // Only the unionid field is sent; a JSON without it makes getString return null.
        String unionid = JSON.parseObject(weixinInfo).getString("unionid");
        // enqueue runs the request off the main thread, and Retrofit delivers the callback on the
        // main thread on Android, so startActivity and finish are called there.
        new RetrofitManager(mContext).createReq(ApiService.class).loginbyopenid(unionid).enqueue(new Callback<CustomerBean>() {
            @Override
            public void onResponse(Call<CustomerBean> call, Response<CustomerBean> response) {
                CustomerBean bean = response.body();
                if (bean == null) {
                    // An empty or unparsed body closes the screen without any message.
                    finish();
                    return;
                }
                // 8: bound, logged in. 9: no phone bound to this WeChat yet.
                if (bean.getErrCode() == 8) {
                    Customer customer = bean.getData();
                    // These keys make up the logged-in session other screens read; IS_LOGIN set to
                    // "1" marks it, as TestSupport.logIn does too.
                    SPUtils.putString(mContext, Constants.IS_LOGIN, "1");
                    SPUtils.putString(mContext, Constants.TOKEN, customer.getToken());
                    SPUtils.putString(mContext, Constants.CUSTOMER_ID, customer.getCustomerId());
                    SPUtils.putString(mContext, Constants.NICK_NAME, customer.getNickName());
                    SPUtils.putString(mContext, Constants.HEAD_URL, customer.getHeadUrl());
                    startActivity(new Intent(mContext, MainActivity.class));
                } else if (bean.getErrCode() == 9) {
                    Intent intent = new Intent(mContext, BangPhoneActivity.class);
                    intent.putExtra("weixinInfo", weixinInfo);
                    startActivity(intent);
                } else {
                    // Any other code shows the server's message and stores no session.
                    ToastUtil.showShort(mContext, bean.getErrMsg());
                }
                // Reached after all three branches, so the next screen is started before this one
                // finishes.
                finish();
            }

            @Override
            public void onFailure(Call<CustomerBean> call, Throwable t) {
                finish();
            }
        });
    }
}
