/*
 * Binds a phone number to the account described by the "weixinInfo" extra, using an SMS
 * verification code. A text watcher enables tv_login only for numbers that pass isMobile, and a
 * tap calls getCode. A successful send hides the button, reveals the code entry and starts a
 * countdown on tv_timer. When the code view reports a full code, bindForServer posts openid,
 * unionid, number and code, and the returned error code decides what happens next: open the
 * profile setup screen, store the session and open MainActivity, or offer a forced bind through
 * showBindDialog and forceBindForServer. authCode carries the entered code from the first bind
 * attempt to the forced one.
 */
package com.evsaro.ctb.login;

import android.Manifest;
import android.content.DialogInterface;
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
import com.evsaro.ctb.login.bean.CustomerBean;
import com.evsaro.ctb.manager.ActivityManager;
import com.evsaro.ctb.mine.PersonalHomepageActivity;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.observer.SmsContent;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.CountDownBottonHelper;
import com.evsaro.ctb.view.CustomedDialog;
import com.evsaro.ctb.view.VerificationCodeView;
import com.luck.picture.lib.permissions.RxPermissions;
import com.parkingwang.captcha.CaptchaObserver;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One listener serves tv_login, tv_protocol, tv_timer and tv_reset_code; onClick tells them apart
 * by view id.
 */
public class BangPhoneActivity extends BaseActivity implements View.OnClickListener{

    private VerificationCodeView verificationcodeview;
    private LinearLayout liner_code;
    private TextView tv_login;
    private TextView tv_reset_code;
    private CaptchaObserver mCaptchaObserver;
    /**
     * Filled from the weixinInfo JSON in onCreate and sent unchanged with both bind requests; it
     * stays null if the extra is empty or the key is missing.
     */
    private String openid;
    private String unionid;
    private String weixinInfo;
    /**
     * Last complete code from the code view, kept so the forced bind after the dialog can resend
     * it without new input.
     */
    private String authCode;
    private TextView tv_timer;
    private TextView tv_protocol;
    private SmsContent content;
    private CustomedDialog customeDialog;
    private EditText et_number;

    //倒数计时器
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        // Runs once a second for 60 s, keeping the label disabled and grey while counting; it
        // starts only through timerStart, since the send flow uses CountDownBottonHelper instead.
        public void onTick(long millisUntilFinished) {
            tv_timer.setVisibility(View.VISIBLE);
            tv_timer.setText(formatTime(millisUntilFinished) + "s后可重新获取");
            tv_timer.setClickable(false);
            tv_timer.setTextColor(getResources().getColor(R.color.text_c0lor_gray));
        }

        // When the 60 s run out the label becomes clickable again, so a tap reaches onClick's
        // tv_timer case and requests a new code.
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
        setContentView(R.layout.activity_bang_phone);
        ActivityManager.getInstance().addActivity(this);
        initView();

        // The extra is a JSON string and both keys are read with getString, so a missing key
        // throws and the exception is only printed. Any id not read before the throw stays null;
        // JSON with openid but no unionid leaves openid set and unionid null.
        weixinInfo = getIntent().getStringExtra("weixinInfo");
        if (!TextUtils.isEmpty(weixinInfo)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(weixinInfo);
                openid = jsonObject.getString("openid");
                unionid = jsonObject.getString("unionid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {

        tv_reset_code = (TextView) findViewById(R.id.tv_reset_code);
        tv_reset_code.setOnClickListener(this);
        verificationcodeview = (VerificationCodeView) findViewById(R.id.verificationcodeview);

        // Fires when the code view reports a full code. The number is reread from et_number at
        // that moment, so if the field was edited after the SMS was sent, the edited number is
        // bound.
        verificationcodeview.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                String number = et_number.getText().toString();
                authCode = content;
                //手机号、验证码
                bindForServer(number,content);
            }
        });

        liner_code = (LinearLayout) findViewById(R.id.liner_code);
        tv_timer = (TextView) findViewById(R.id.tv_timer);
        tv_timer.setOnClickListener(this);
        et_number = (EditText) findViewById(R.id.et_number);
        tv_protocol = (TextView)findViewById(R.id.tv_protocol);
        // setFlags replaces the paint's whole flag set with the underline flag.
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
                // Empty text is skipped, so clearing the field leaves tv_login in whatever state
                // the last nonempty text set; the dialog's cancel branch calls setNoLogin itself
                // before clearing.
                if (!TextUtils.isEmpty(s)) {
                    if (isMobile(s.toString())) {
                        setCanLogin();
                    } else {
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
        switch (v.getId()) {
            case R.id.tv_login:
                // The button is only enabled for valid numbers, but the number is still checked
                // again here before any request is sent.
                String mobile = et_number.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.showShort(mContext,"手机号码不能为空哦");
                    return;
                }
                boolean ismobile = isMobile(mobile);
                if (!ismobile) {
                    ToastUtil.showShort(mContext,"手机号输入有误，请重新输入");
                    return;
                }
                //手机号
                String number = et_number.getText().toString();
                //获取验证码
                getCode(number);
                break;
            // Opens the terms page in PersonalHomepageActivity; MainApplication.H5FromServer picks
            // the server base URL (joined with "/#/termsService") or the local one (joined with
            // "#/termsService").
            case R.id.tv_protocol:
                Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
                if (MainApplication.H5FromServer) {
                    intent.putExtra("url", AppConfig.BASE_H5_URL+"/#/termsService");
                } else {
                    intent.putExtra("url", AppConfig.H5_LOCATION_SPACE+"#/termsService");
                }
                startActivity(intent);
                break;
            // Same checks as the tv_login case, then a new code request; tv_reset_code is hidden
            // as soon as getCode is enqueued, whether or not the send later succeeds.
            case R.id.tv_timer:
                String mobile3 = et_number.getText().toString();
                if (TextUtils.isEmpty(mobile3)) {
                    ToastUtil.showShort(mContext,"手机号码不能为空哦");
                    return;
                }
                boolean ismobile3 = isMobile(mobile3);
                if (!ismobile3) {
                    ToastUtil.showShort(mContext,"手机号输入有误，请重新输入");
                    return;
                }
                //手机号
                String number2 = et_number.getText().toString();
                //获取验证码
                getCode(number2);
                tv_reset_code.setVisibility(View.GONE);
               break;
            default:
                break;
        }
    }

    /**
     * Enables and shows tv_login with the normal background; liner_code is left as it is.
     */
    private void setCanLogin() {
        tv_login.setFocusable(true);
        tv_login.setEnabled(true);
        tv_login.setClickable(true);
        tv_login.setBackgroundResource(R.drawable.btn_normal);
        tv_login.setTextColor(getResources().getColor(R.color.white));
        tv_login.setVisibility(View.VISIBLE);
    }

    /**
     * Disables tv_login with the disabled background and also hides liner_code, returning the
     * screen to its number-entry state.
     */
    private void setNoLogin() {
        tv_login.setVisibility(View.VISIBLE);
        tv_login.setFocusable(false);
        tv_login.setEnabled(false);
        tv_login.setClickable(false);
        tv_login.setBackgroundResource(R.drawable.btn_dis);
        tv_login.setTextColor(getResources().getColor(R.color.white));
        liner_code.setVisibility(View.GONE);
    }

    /**
     * Accepts exactly 11 digits: a 1, then one of 3, 4, 5, 6, 7, 8 or 9, then nine more digits.
     * For example "13812345678" matches, "12812345678" fails on the second digit and "1381234567"
     * fails on length. The pattern is compiled on every call, which includes each keystroke.
     */
    public static boolean isMobile(String mobile) {
        Pattern p = Pattern.compile("^1[3495678][0-9]{9}$");  //验证手机号
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * 绑定
     * @param number
     * @param code
     */
    private void bindForServer(String number, String code) {
        // Repeats onClick's number checks because this path starts from the code view, not from a
        // button; the code must also be nonempty.
        if(TextUtils.isEmpty(number)) {
            ToastUtil.showShort(mContext,"手机号码不能为空哦");
            return;
        }
        boolean ismobile = isMobile(number);
        if (!ismobile) {
            ToastUtil.showShort(mContext,"手机号输入有误，请重新输入");
            return;
        }
        if(TextUtils.isEmpty(code)) {
            ToastUtil.showShort(mContext,"验证码不能为空");
            return;
        }
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        // Sends openid, unionid, number and code asynchronously; a null body is handled like a
        // network failure.
        retrofitManager.createReq(ApiService.class).bindwechat(openid,unionid,number,code).enqueue(new Callback<CustomerBean>() {
            @Override
            public void onResponse(Call<CustomerBean> call, Response<CustomerBean> response) {
                CustomerBean bean = response.body();
                if (bean == null) {
                    ToastUtil.showShort(mContext,"网络异常，请稍后重试");
                    return;
                }
                int code = bean.getErrCode();
                // 9 opens SetDataActivity with the number, from="weixin" and the raw weixinInfo,
                // and this screen stays open underneath.
                if (code == 9) {
                    Intent intent = new Intent(mContext,SetDataActivity.class);
                    intent.putExtra("mobile",et_number.getText().toString());
                    intent.putExtra("from","weixin");
                    intent.putExtra("weixinInfo",weixinInfo);
                    startActivity(intent);
                } else if (code == 8) {
                    Customer customer = bean.getData();
                    SPUtils.putString(mContext, Constants.IS_LOGIN, "1");
                    SPUtils.putString(mContext, Constants.TOKEN, customer.getToken());
                    SPUtils.putString(mContext, Constants.CUSTOMER_ID, customer.getCustomerId());
                    SPUtils.putString(mContext, Constants.NICK_NAME, customer.getNickName());
                    SPUtils.putString(mContext, Constants.HEAD_URL, customer.getHeadUrl());
                    finish();
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                } else if (code == 61) {
                    //手机号码已经绑定其他微信
                    showBindDialog();
                } else {
                    // Any other code shows the server's errMsg.
                    ToastUtil.showShort(mContext,bean.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<CustomerBean> call, Throwable t) {
                ToastUtil.showShort(mContext,"网络异常，请稍后重试");
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode(String number) {
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        // Requests an SMS code for the number; only errCode 0 counts as sent.
        retrofitManager.createReq(ApiService.class).getCode(number,1).enqueue(new Callback<CodeBean>() {
            @Override
            public void onResponse(Call<CodeBean> call, Response<CodeBean> response) {
                CodeBean bean = response.body();
                if (bean == null) {
                    ToastUtil.showShort(mContext,"网络异常，请稍后重试");
                    return;
                }
                if (bean.getErrCode() == 0) {
                    // On success the send button is hidden and the code row shown. The first child
                    // of the code view, cast to EditText, is made focusable and given focus so
                    // typing starts there.
                    tv_login.setVisibility(View.GONE);
                    liner_code.setVisibility(View.VISIBLE);

                    verificationcodeview.setEnabled(true);
                    EditText view = (EditText) verificationcodeview.getChildAt(0);

                    view.setClickable(true);
                    view.setFocusable(true);
                    view.requestFocus();
                    view.setFocusableInTouchMode(true);
                    // A new helper bound to tv_timer, with the text "重新发送验证码" and the values 60
                    // and 1, is created and started on every successful send; its finish listener
                    // does nothing.
                    CountDownBottonHelper helper = new CountDownBottonHelper(tv_timer, "重新发送验证码", 60, 1);
                    helper.setOnFinishListener(new CountDownBottonHelper.OnFinishListener() {
                        @Override
                        public void finish() {
                        }
                    });
                    helper.start();
                } else {
                    // On failure the number-entry state is restored and errMsg is shown.
                    tv_login.setVisibility(View.VISIBLE);
                    liner_code.setVisibility(View.GONE);
                    ToastUtil.showShort(mContext,bean.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<CodeBean> call, Throwable t) {
                ToastUtil.showShort(mContext,"网络异常，请稍后重试");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of Back is handled: ActivityManager finishes MainActivity, then
        // this activity finishes, and returning true consumes the event so the default Back
        // handling does not run.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {//这是按了返回键
            ActivityManager.getInstance().finishActivity(MainActivity.class);
            finish();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Requests READ_SMS and RECEIVE_SMS together only when either one is not yet granted; the
     * result reaching onNext changes nothing.
     */
    private void permission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        boolean isGranted = false;
        if (rxPermissions.isGranted(Manifest.permission.READ_SMS)
                && rxPermissions.isGranted(Manifest.permission.RECEIVE_SMS)) {
            isGranted = true;
        }
        if(!isGranted){
            rxPermissions.request(Manifest.permission.READ_SMS,Manifest.permission.RECEIVE_SMS).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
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
     * Returns only the seconds within the current minute, as text. For example 45300 ms gives
     * 45300/1000 = 45 and 45 % 60 = 45, so "45"; 75000 ms gives 75 % 60 = 15.
     */
    public String formatTime(long millisecond) {
        int minute = (int) (millisecond / 1000 / 60);
        int second = (int) ((millisecond / 1000) % 60);
        return "" + second;
    }

    public void timerCancel(){
        timer.cancel();
    }

    public void timerStart(){
        timer.start();
    }

    /**
     * 弹出绑定dialog
     */
    private void showBindDialog() {
        // The continue button reruns the bind as forceBindForServer with the current number. The
        // cancel button disables tv_login, clears the number and dismisses the dialog. Touches
        // outside the dialog do not cancel it.
        customeDialog = CustomedDialog.getInstance(mContext, CustomedDialog.MODE_ALERT, "提示", "该手机号已经绑定其他微信，如果继续，原绑定的微信号将自动解绑，是否继续？",
                "继续", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //接口
                        String number = et_number.getText().toString();
                        // Uses the saved authCode rather than reading the code view again, so the
                        // code entered before the dialog is reused.
                        forceBindForServer(number,authCode);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setNoLogin();
                        et_number.setText("");
                        customeDialog.dismiss();
                    }
                });
        customeDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 强制绑定的接口
     */
    private void forceBindForServer(String number, String code) {
        // Same checks as bindForServer; authCode is null if no code was ever completed, and that
        // case fails the empty-code check.
        if(TextUtils.isEmpty(number)) {
            ToastUtil.showShort(mContext,"手机号码不能为空哦");
            return;
        }
        boolean ismobile = isMobile(number);
        if (!ismobile) {
            ToastUtil.showShort(mContext,"手机号输入有误，请重新输入");
            return;
        }
        if(TextUtils.isEmpty(code)) {
            ToastUtil.showShort(mContext,"验证码不能为空");
            return;
        }
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).forcebindwechat(openid,unionid,number,code).enqueue(new Callback<CustomerBean>() {
            @Override
            public void onResponse(Call<CustomerBean> call, Response<CustomerBean> response) {
                CustomerBean bean = response.body();
                if (bean == null) {
                    ToastUtil.showShort(mContext,"网络异常，请稍后重试");
                    return;
                }
                int code = bean.getErrCode();
                // Codes 9 and 8 behave exactly as in bindForServer.
                if (code == 9) {
                    Intent intent = new Intent(mContext,SetDataActivity.class);
                    intent.putExtra("mobile",et_number.getText().toString());
                    intent.putExtra("from","weixin");
                    intent.putExtra("weixinInfo",weixinInfo);
                    startActivity(intent);
                } else if (code == 8) {
                    Customer customer = bean.getData();
                    SPUtils.putString(mContext, Constants.IS_LOGIN, "1");
                    SPUtils.putString(mContext, Constants.TOKEN, customer.getToken());
                    SPUtils.putString(mContext, Constants.CUSTOMER_ID, customer.getCustomerId());
                    SPUtils.putString(mContext, Constants.NICK_NAME, customer.getNickName());
                    SPUtils.putString(mContext, Constants.HEAD_URL, customer.getHeadUrl());
                    finish();
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                } else if (code == 61) {
                    //手机号码已经绑定其他微信

                } else if (code == 0 || code == 62) {
                    //跳转首页
                    Customer customer = bean.getData();
                    // Codes 0 and 62 store the session the same way as 8 and open MainActivity.
                    // Code 61 falls into an empty branch, which leaves the screen unchanged and
                    // shows no message.
                    SPUtils.putString(mContext, Constants.IS_LOGIN, "1");
                    SPUtils.putString(mContext, Constants.TOKEN, customer.getToken());
                    SPUtils.putString(mContext, Constants.CUSTOMER_ID, customer.getCustomerId());
                    SPUtils.putString(mContext, Constants.NICK_NAME, customer.getNickName());
                    SPUtils.putString(mContext, Constants.HEAD_URL, customer.getHeadUrl());
                    finish();
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                }else {
                    // Any other code shows the server's errMsg.
                    ToastUtil.showShort(mContext,bean.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<CustomerBean> call, Throwable t) {
                ToastUtil.showShort(mContext,"网络异常，请稍后重试");
            }
        });
    }
}
