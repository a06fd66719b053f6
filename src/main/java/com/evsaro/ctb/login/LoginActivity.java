/*
 * Runs a phone-number login screen that asks the server for an SMS code and then signs in with
 * that code, with a WeChat authorization request as a second way in. As the number is typed, it is
 * checked against a mobile-number pattern, and the send button is enabled or disabled to match.
 * Tapping send calls getCode. When the server reports success, the button is swapped for the code
 * entry row and a countdown is started on tv_timer. Once the code view reports a full code,
 * loginForServer submits it together with the number. Depending on the server's errCode, it then
 * stores the session in SPUtils and opens MainActivity, opens SetDataActivity, or shows the server
 * message.
 */
package com.evsaro.ctb.login;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.MainActivity;
import com.evsaro.ctb.MainApplication;
import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.login.bean.CodeBean;
import com.evsaro.ctb.login.bean.Customer;
import com.evsaro.ctb.login.bean.LoginBean;
import com.evsaro.ctb.manager.ActivityManager;
import com.evsaro.ctb.mine.PersonalHomepageActivity;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.observer.SmsContent;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.CountDownBottonHelper;
import com.evsaro.ctb.view.VerificationCodeView;
import com.luck.picture.lib.permissions.RxPermissions;
import com.parkingwang.captcha.CaptchaObserver;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for the send button, the terms link, the resend label and the WeChat icon through
 * one switch on the view id in onClick.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Row that holds the code entry; getCode shows it once a code is sent, and setNoLogin or a
     * failed send hides it again.
     */
    private LinearLayout liner_code;
    /**
     * Its completion listener is the only place in this class that starts loginForServer.
     */
    private VerificationCodeView verificationcodeview;
    private EditText et_number;
    /**
     * Despite its name, this button requests a verification code rather than logging in; it is
     * hidden while the code row is shown.
     */
    private TextView tv_login;
    private ImageView iv_weixin;
    private SmsContent content;
    /**
     * Shows the resend countdown and also acts as the resend button, which is why its clickability
     * is switched during countdowns.
     */
    private TextView tv_timer;
    private TextView tv_protocol;
    private boolean isPhoneNumber, isCodeNumber;
    private TextView tv_reset_code;    //重新发送验证码
    private CaptchaObserver mCaptchaObserver;

    private IWXAPI iwxapi;

    /**
     * 60-second countdown ticking once a second, started and stopped only through timerStart and
     * timerCancel; while it runs, tv_timer shows the remaining seconds and cannot be clicked.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tv_timer.setVisibility(View.VISIBLE);
            String time = formatTime(millisUntilFinished);
            tv_timer.setText(time + "s后可重新获取");
            tv_timer.setClickable(false);
            tv_timer.setTextColor(getResources().getColor(R.color.text_c0lor_gray));
        }

        @Override
        public void onFinish() {
            tv_timer.setText("重新发送验证码");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_timer.setTextColor(getResources().getColor(R.color.themColor));
                }
            });
            tv_timer.setClickable(true);
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActivityManager.getInstance().addActivity(this);
        // Opening the login screen resets the stored token and customer id to "0", so any earlier
        // session values are overwritten before a new login writes them.
        SPUtils.putString(mContext, Constants.TOKEN,"0");
        SPUtils.putString(mContext,Constants.CUSTOMER_ID,"0");
        initView();
    }

    private void initView(){
        iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
        iv_weixin.setOnClickListener(this);
        tv_reset_code = (TextView) findViewById(R.id.tv_reset_code);
        tv_reset_code.setOnClickListener(this);
        liner_code = (LinearLayout) findViewById(R.id.liner_code);
        verificationcodeview = (VerificationCodeView) findViewById(R.id.verificationcodeview);
        // The code view calls this with the entered code; the phone number is read fresh from
        // et_number here, so a number edited after sending is what gets submitted.
        verificationcodeview.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                String number = et_number.getText().toString();
                loginForServer(number,content);
            }
        });

        tv_timer = (TextView) findViewById(R.id.tv_timer);
        tv_timer.setOnClickListener(this);
        et_number = (EditText) findViewById(R.id.et_number);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        tv_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);

        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text changes nothing, so after the field is cleared the button keeps
                // whatever state the last non-empty text gave it.
                if (!TextUtils.isEmpty(s)) {
                    if(isMobile(s.toString())){
                        setCanLogin();
                    }else {
                        setNoLogin();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        // The send button and the resend label both validate the number the same way before
        // calling getCode.
        switch (v.getId()) {
            case R.id.tv_login:
                String mobile = et_number.getText().toString();
                if(TextUtils.isEmpty(mobile)){
                    ToastUtil.showShort(mContext,"手机号码不能为空哦");
                    return;
                }
                boolean ismobile = isMobile(mobile);
                if(!ismobile){
                    ToastUtil.showShort(mContext,"手机号输入有误，请重新输入");
                    return;
                }
                String number = et_number.getText().toString();
                getCode(number);
                break;
            case R.id.tv_protocol:
                Intent intent = new Intent(mContext,PersonalHomepageActivity.class);
                // The terms page URL comes from the server H5 base or from the local H5 location,
                // depending on the MainApplication.H5FromServer flag.
                if(MainApplication.H5FromServer){
                    intent.putExtra("url",AppConfig.BASE_H5_URL + "/#/termsService");
                }else {
                    intent.putExtra("url",AppConfig.H5_LOCATION_SPACE + "#/termsService");
                }
                startActivity(intent);
                break;
            case R.id.tv_timer:       //重新发送验证码
                String mobile_timer = et_number.getText().toString();
                if(TextUtils.isEmpty(mobile_timer)){
                    ToastUtil.showShort(mContext,"手机号码不能为空哦");
                    return;
                }
                boolean isLongMobile = isMobile(mobile_timer);
                if(!isLongMobile){
                    ToastUtil.showShort(mContext,"手机号输入有误，请重新输入");
                    return;
                }
                String number_code = et_number.getText().toString();
                getCode(number_code);

                // Hides tv_reset_code right away, before getCode's response arrives.
                tv_reset_code.setVisibility(View.GONE);
                break;
            case R.id.iv_weixin:
                // A new API object is created and registered on every tap, before the install
                // check.
                iwxapi = WXAPIFactory.createWXAPI(this,"WX_APP_ID_PLACEHOLDER",true);
                iwxapi.registerApp("WX_APP_ID_PLACEHOLDER");
                // Stops with a toast when WeChat is missing, so no auth request is sent.
                if(!iwxapi.isWXAppInstalled()){
                    ToastUtil.showShort(mContext,"未检测到微信");
                    return;
                }
                // Requests the snsapi_userinfo scope, with the package name as the state value;
                // the result comes back outside this activity.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "com.evsaro.ctb";
                iwxapi.sendReq(req);
                break;
        }
    }

    /**
     * Enables the send button and gives it the normal background; it does not touch the code row.
     */
    private void setCanLogin(){
        tv_login.setFocusable(true);
        tv_login.setEnabled(true);
        tv_login.setClickable(true);
        tv_login.setBackgroundResource(R.drawable.btn_normal);
        tv_login.setTextColor(getResources().getColor(R.color.white));
        tv_login.setVisibility(View.VISIBLE);
    }

    /**
     * Disables the send button and also hides the code row, so an edit that makes the number
     * invalid collapses an entry already in progress.
     */
    private void setNoLogin(){
        tv_login.setVisibility(View.VISIBLE);
        tv_login.setFocusable(false);
        tv_login.setEnabled(false);
        tv_login.setClickable(false);
        tv_login.setBackgroundResource(R.drawable.btn_dis);
        tv_login.setTextColor(getResources().getColor(R.color.white));
        liner_code.setVisibility(View.GONE);
    }

    /**
     * 手机号验证
     *
     * @param mobile
     *            手机号
     */
    public static boolean isMobile(String mobile) {

        // Accepts exactly 11 digits, where the first is 1 and the second is any digit except 1 or
        // 2. For example, "13912345678" matches, while "12912345678" fails on its second digit and
        // "1391234567" fails on its length.
        Pattern p = Pattern.compile("^1[34956780][0-9]{9}$"); // 验证手机号
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * 服务器 注册/登录
     */
    private void loginForServer(String number,String code) {
        // Re-checks the number here, because this path starts from the code view and not from the
        // send button's checks.
        if (TextUtils.isEmpty(number)) {
            ToastUtil.showShort(mContext, "手机号码不能为空哦");
            return;
        }
        boolean ismobile = isMobile(number);
        if(!ismobile){
            ToastUtil.showShort(mContext,"手机号输入有误，请重新输入");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(mContext, "验证码不能为空");
            return;
        }
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        // Runs asynchronously through Retrofit; a missing body, a network failure and an unknown
        // errCode each end in a toast and leave the screen as it is.
        retrofitManager.createReq(ApiService.class).login(number,code).enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                LoginBean bean = response.body();
                if (bean == null) {
                    ToastUtil.showShort(mContext, "登录失败，请稍后重试");
                    return;
                }
                // The local name code shadows the method parameter inside this callback and holds
                // the server's errCode.
                int code = bean.getErrCode();
                switch (code) {
                    case 9:   //9、59 跳转到设置资料页
                    case 59:
                        // For errCode 9 or 59, the number is passed on as the "mobile" extra and
                        // this screen stays open underneath.
                        Intent intent = new Intent(mContext,SetDataActivity.class);
                        intent.putExtra("mobile",et_number.getText().toString());
                        startActivity(intent);
                        break;
                    case 8:  //注册登录成功
                        Customer customer = bean.getData();
                        // Writes the login flag and all customer fields before finishing, so
                        // MainActivity starts with the new session already stored.
                        SPUtils.putString(mContext,Constants.IS_LOGIN,"1");
                        SPUtils.putString(mContext,Constants.TOKEN,customer.getToken());
                        SPUtils.putString(mContext,Constants.CUSTOMER_ID,customer.getCustomerId());
                        SPUtils.putString(mContext,Constants.NICK_NAME,customer.getNickName());
                        SPUtils.putString(mContext,Constants.HEAD_URL,customer.getHeadUrl());
                        finish();
                        Intent main = new Intent(mContext,MainActivity.class);
                        startActivity(main);
                        break;
                    default:
                        ToastUtil.showShort(mContext,bean.getErrMsg());
                    break;
                }
            }
            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                ToastUtil.showShort(mContext, "登录失败，请稍后重试");
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode(final String number) {
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        // Asks for a code for this number, passing 1 as the second argument; the response decides
        // which of three layouts the screen takes.
        retrofitManager.createReq(ApiService.class).getCode(number,1).enqueue(new Callback<CodeBean>() {
            @Override
            public void onResponse(Call<CodeBean> call, Response<CodeBean> response) {
                final CodeBean bean = response.body();
                if (bean == null) {
                    ToastUtil.showShort(mContext, "验证码获取失败，请稍后重试");
                    return;
                }
                // errCode 0 means the code was sent. The send button gives way to the code row,
                // and the code view's first child EditText is made focusable and focused so the
                // user can type at once.
                if(bean.getErrCode() == 0){  //验证码发送成功
                    tv_login.setVisibility(View.GONE);
                    liner_code.setVisibility(View.VISIBLE);
                    verificationcodeview.setEnabled(true);
                    EditText editText = (EditText) verificationcodeview.getChildAt(0);
                    editText.setClickable(true);
                    editText.setFocusable(true);
                    editText.requestFocus();
                    editText.setFocusableInTouchMode(true);
                    // Starts the resend countdown on tv_timer, using the resend text with 60 and 1
                    // as arguments; the finish listener does nothing extra.
                    final CountDownBottonHelper helper = new CountDownBottonHelper(tv_timer, "重新发送验证码", 60, 1);
                    helper.setOnFinishListener(new CountDownBottonHelper.OnFinishListener() {
                        @Override
                        public void finish() {
                        }
                    });
                    helper.start();
                }else if(bean.getErrCode() == 10 && number != null && !"".equals(number) && number.startsWith("10")){
                    tv_login.setVisibility(View.GONE);
                    liner_code.setVisibility(View.VISIBLE);
                    verificationcodeview.setEnabled(true);
                    EditText editText = (EditText) verificationcodeview.getChildAt(0);
                    editText.setClickable(true);
                    editText.setFocusable(true);
                    editText.requestFocus();
                    editText.setFocusableInTouchMode(true);
                    final CountDownBottonHelper helper = new CountDownBottonHelper(tv_timer, "重新发送验证码", 60, 1);
                    helper.setOnFinishListener(new CountDownBottonHelper.OnFinishListener() {
                        @Override
                        public void finish() {
                        }
                    });
                    helper.start();
                }else {
                    // On any other errCode, the send button returns and the code row is hidden, so
                    // the user can try again after reading the server's message.
                    tv_login.setVisibility(View.VISIBLE);
                    liner_code.setVisibility(View.GONE);
                    ToastUtil.showShort(mContext, bean.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<CodeBean> call, Throwable t) {
                ToastUtil.showShort(mContext, "验证码获取失败，请稍后重试");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        // Back, on key-down, closes MainActivity through ActivityManager as well as this screen.
        // Returning true consumes the key, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityManager.getInstance().finishActivity(MainActivity.class);
            finish();
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    private void permission(){
        RxPermissions rxPermissions = new RxPermissions(this);
        boolean granted = rxPermissions.isGranted(Manifest.permission.READ_SMS);
        boolean granted_sms = rxPermissions.isGranted(Manifest.permission.RECEIVE_SMS);
        if(!(granted && granted_sms)){  //没有打开权限
            rxPermissions.request(Manifest.permission.READ_SMS,Manifest.permission.RECEIVE_SMS)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if(aBoolean){

                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Turns milliseconds into the whole seconds left within the current minute. For example, 59400
     * becomes 59400 / 1000 = 59, then 59 % 60 = 59, which returns "59"; 60000 gives 60 % 60 = 0.
     */
    public String formatTime(long millisecond) {
        int minute = (int) (millisecond / 1000 / 60);
        int second = (int) (millisecond / 1000 % 60);
        String strTime = second + "";
        return strTime;
    }

    /**
     * Stops the countdown without resetting tv_timer's text or clickability.
     */
    public void timerCancel() {
        timer.cancel();
    }

    /**
     * Calling start on the CountDownTimer again restarts it from the full 60 seconds.
     */
    public void timerStart() {
        timer.start();
    }

}
