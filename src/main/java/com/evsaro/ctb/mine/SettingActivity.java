/*
 * Shows the settings screen: a back button, four rows that each open PersonalHomepageActivity on a
 * different web page, and a logout entry. onClick dispatches on the id of the tapped view. Logout
 * happens in three steps. logout() builds a confirmation dialog, and its confirm button calls
 * logoutForServer(). logoutForServer() tells the server when a network is present and then hands
 * off to clearLogin(), which overwrites the stored login values and opens LoginActivity.
 */
package com.evsaro.ctb.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.MainApplication;
import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.login.LoginActivity;
import com.evsaro.ctb.login.bean.CodeBean;
import com.evsaro.ctb.manager.ActivityManager;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.NetWorkUtils;
import com.evsaro.ctb.view.CustomedDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置
 */
public class SettingActivity extends  BaseActivity implements View.OnClickListener{
    private LinearLayout line_left;
    private RelativeLayout rel_safe;
    private RelativeLayout rel_secret;
    private RelativeLayout rel_service;
    private RelativeLayout rel_about_us;
    /**
     * Kept as a field so that the cancel handler created inside logout() can dismiss the same
     * dialog after the builder call has returned.
     */
    private CustomedDialog customedDialog;
    private TextView tv_logout;
    /**
     * Binds the six clickable views and routes each of them to this activity's onClick. An id
     * bound here must also appear as a case in onClick, or its tap falls through the switch and
     * does nothing.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        tv_logout= (TextView) findViewById(R.id.tv_logout);
        rel_safe = (RelativeLayout)findViewById(R.id.rel_safe);
        rel_safe.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        rel_service = (RelativeLayout)findViewById(R.id.rel_service);
        rel_secret = (RelativeLayout) findViewById(R.id.rel_secret);
        rel_secret.setOnClickListener(this);
        rel_service.setOnClickListener(this);
        rel_about_us = (RelativeLayout) findViewById(R.id.rel_about_us);
        rel_about_us.setOnClickListener(this);
        line_left = (LinearLayout)findViewById(R.id.line_left);
        line_left.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // The switch has no default branch, so a click from any view not listed here is ignored.
        switch (v.getId()){
            case R.id.line_left:
                finish();
                break;
            case R.id.rel_about_us:
                //关于我们
                Intent about_us =new Intent(mContext,PersonalHomepageActivity.class);
                // Each web-page row picks its base address from MainApplication.H5FromServer. The
                // server base is joined with "/#/" and the local base with "#/", followed by the
                // route name (about, accountSecurity, termsPrivacy, termsService). The result is
                // passed as the "url" extra.
                if (MainApplication.H5FromServer) {
                    about_us.putExtra("url", AppConfig.BASE_H5_URL + "/#/about");
                } else {
                    about_us.putExtra("url", AppConfig.H5_LOCATION_SPACE + "#/about");
                }
                startActivity(about_us);
                break;
            case R.id.rel_safe:
                //安全设置
                Intent safe =new Intent(mContext,PersonalHomepageActivity.class);
                if (MainApplication.H5FromServer) {
                    safe.putExtra("url", AppConfig.BASE_H5_URL + "/#/accountSecurity");
                } else {
                    safe.putExtra("url", AppConfig.H5_LOCATION_SPACE + "#/accountSecurity");
                }
                startActivity(safe);
                break;
            case R.id.rel_secret:
                //隐私保护
                Intent secret =new Intent(mContext,PersonalHomepageActivity.class);
                if (MainApplication.H5FromServer) {
                    secret.putExtra("url", AppConfig.BASE_H5_URL + "/#/termsPrivacy");
                } else {
                    secret.putExtra("url", AppConfig.H5_LOCATION_SPACE + "#/termsPrivacy");
                }
                startActivity(secret);
                break;
            case R.id.rel_service:
                //服务条款
                Intent servie =new Intent(mContext,PersonalHomepageActivity.class);
                if (MainApplication.H5FromServer) {
                    servie.putExtra("url", AppConfig.BASE_H5_URL + "/#/termsService");
                } else {
                    servie.putExtra("url", AppConfig.H5_LOCATION_SPACE + "#/termsService");
                }
                startActivity(servie);
                break;
            case R.id.tv_logout:
                //退出登录
                logout();
                break;
        }
    }
    /**
     * Called once the user confirms logout. The response and the failure callbacks both end in
     * clearLogin(), so the local login state is cleared whatever the server answers, and only
     * after the request has gone out with the stored token.
     */
    private void logoutForServer() {
        //判断网络
        if (!NetWorkUtils.isNetworkConnected(mContext)) { //连接没有连接网络
            // With no network the server call is skipped and only the local state is cleared, so
            // logout still completes offline.
            clearLogin();
            return;
        }

        // The stored customer id is the value sent with the logout request; if none is stored, the
        // default given here is sent instead.
        String customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID,"");
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).loginout(customerId).enqueue(new Callback<CodeBean>() {
            @Override
            public void onResponse(Call<CodeBean> call, Response<CodeBean> response) {
                clearLogin();
            }

            @Override
            public void onFailure(Call<CodeBean> call, Throwable t) {
                clearLogin();
            }
        });

    }

    private void logout() {

        // getInstance receives the alert mode, a title, a padded message and two labelled buttons.
        // Confirming hands off to logoutForServer, while cancelling only dismisses the dialog and
        // leaves the login untouched.
        customedDialog = CustomedDialog.getInstance(mContext, CustomedDialog.MODE_ALERT, "退出登录", "               确定退出登录吗               ", "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                logoutForServer();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                customedDialog.dismiss();
            }
        });
    }

    private void clearLogin() {
        // Signs the user out by writing "2" to IS_LOGIN and "0" to the stored customer id and
        // token. The keys are overwritten rather than removed, so later reads of these keys see
        // these markers instead of the old session.
        SPUtils.putString(SettingActivity.this.mContext, Constants.IS_LOGIN,"2");
        //保存UserId
        SPUtils.putString(SettingActivity.this.mContext, Constants.CUSTOMER_ID,"0");
        //保存Token
        SPUtils.putString(SettingActivity.this.mContext, Constants.TOKEN,"0");
        //退出所有Activity
        ActivityManager.getInstance().finishAllActivity();
        // Login is started after the finish call and from this activity's context, so it is
        // launched last, once the stored session has been overwritten.
        startActivity(new Intent(SettingActivity.this.mContext, LoginActivity.class));
    }
}
