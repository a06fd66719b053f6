/*
 * Collects a new user's profile (avatar, nickname, gender, birthday and city) and passes it by
 * Intent to InterestFiledActivity. When the launching Intent carries from="weixin", the weixin
 * JSON is parsed first so that initView can prefill the avatar, nickname and gender. Four flags
 * (username, icon, birthday, city) are updated by text watchers and by the image result, and the
 * next button is switched through setCanLogin only when all four are true, otherwise through
 * setNoLogin. Avatar images come from a bottom popup that opens PictureSelector with request code
 * 188. The city picker is built only after the asynchronous area request succeeds.
 */
package com.evsaro.ctb.login;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.login.bean.AreaDataVo;
import com.evsaro.ctb.login.bean.MapOfListOfAreaDataVo;
import com.evsaro.ctb.manager.ActivityManager;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.view.CircleImageView;
import com.evsaro.ctb.view.TitleBarView;
import com.githang.statusbar.StatusBarCompat;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 完善用户信息
 */

public class SetDataActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private LinearLayout liner_select_city, line_brithday;
    private RadioButton rb_boy, rb_girl;
    private CircleImageView head_img;
    private TextView tv_camera, tv_gallery, tv_cancel, tv_birthday, tv_city, tv_next;
    private EditText et_username;

    /*popupWindow*/
    private PopupWindow popupWindow;
    /**
     * Dimming overlay made visible when the avatar popup opens and hidden again by the popup's
     * dismiss listener.
     */
    private FrameLayout frame_content_bg;

    private static final int ALBUM_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int CROP_SMALL_PICTURE = 3;
    private File tempFile;
    private String mFile;
    //图片路径
    private String bitmapPath;
    //时间挑选
    private TimePickerView pickerView;
    //城市选择
    private OptionsPickerView citypickerView;
    /**
     * Top-level areas from the server, each holding its child areas; the picker's option indexes
     * map straight into this list because getCityList builds the name lists in the same order.
     */
    private List<AreaDataVo> areaDataVos;
    /**
     * Area codes of the last picker choice, sent as "province" and "city"; both stay null until a
     * choice is made, and the city code is null when the chosen province has no matching child.
     */
    private String selectProviceCode;
    private String selectCityCode;
    private boolean isSetUserName;
    /**
     * Each flag records whether one required field is filled; every watcher re-checks all four
     * before enabling the next button.
     */
    private boolean isSetIcon;
    private boolean isSetBrithday;
    private boolean isSetCity;

    /**
     * True only when the Intent extra "from" equals "weixin"; it controls the prefill in initView
     * and is forwarded as "isWeixin".
     */
    private boolean isWeixinLogin;

    private String nickNameFromWeixin;//微信昵称
    private String sexFromWeixin;//微信性别
    private String cityFromWeixin;//微信市
    private String provinceFromWeixin;//微信省
    private String countryFromWeixin;//微信国
    private String headimgurlFromWeixin;//微信头像
    private String weixinInfo;//微信信息

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // getIntentData must run before initView, because initView reads the weixin fields to
        // prefill the form; getCityList returns at once and fills the city picker later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setdata);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.translate), true);
        ActivityManager.getInstance().addActivity(this);
        getIntentData();
        initView();
        permission();
        getCityList();
    }

    /**
     * 获取intent传过来的值
     */
    private void getIntentData() {
        // With no "from" extra the method returns early, so every weixin field stays null and
        // isWeixinLogin stays false.
        String from = getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(from)) {
            return;
        }
        if ("weixin".equals(from)) {
            isWeixinLogin = true;
            weixinInfo = getIntent().getStringExtra("weixinInfo");
            if (!TextUtils.isEmpty(weixinInfo)) {
                JSONObject jsonObject;
                // getString throws JSONException when a key is missing, so fields read before that
                // key keep their values and the rest stay null; the exception is only printed.
                try {
                    jsonObject = new JSONObject(weixinInfo);
                    nickNameFromWeixin = jsonObject.getString("nickname");
                    sexFromWeixin = jsonObject.getString("sex");
                    cityFromWeixin = jsonObject.getString("city");
                    provinceFromWeixin = jsonObject.getString("province");
                    countryFromWeixin = jsonObject.getString("country");
                    headimgurlFromWeixin = jsonObject.getString("headimgurl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initView() {
        liner_select_city = (LinearLayout) findViewById(R.id.liner_select_city);
        liner_select_city.setOnClickListener(this);
        tv_city = (TextView) findViewById(R.id.tv_city);
        frame_content_bg = (FrameLayout) findViewById(R.id.frame_content_bg);
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setTitleText("欢迎加入城头榜");
        titleBarView.setTitleTextWhiteColor();
        titleBarView.setBtnLeft(R.drawable.left_arrow);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        line_brithday = (LinearLayout) findViewById(R.id.line_brithday);
        head_img = (CircleImageView) findViewById(R.id.head_img);
        tv_next = (TextView) findViewById(R.id.tv_next);
        head_img.setOnClickListener(this);
        line_brithday.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        rb_boy = (RadioButton) findViewById(R.id.rb_boy);
        rb_girl = (RadioButton) findViewById(R.id.rb_girl);

        tv_birthday = (TextView) findViewById(R.id.tv_birthday);

        // Any non-empty text that differs from the placeholder string marks the birthday as set;
        // the button is enabled only if the other three flags are also true.
        tv_birthday.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    if (!s.equals("请选择出生日期")) {
                        isSetBrithday = true;
                        if (isSetUserName && isSetIcon && isSetCity) {
                            setCanLogin();
                        } else {
                            setNoLogin();
                        }
                    } else {
                        isSetBrithday = false;
                        setNoLogin();
                    }
                } else {
                    isSetBrithday = false;
                    setNoLogin();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same rule as the birthday watcher, applied to the city label and the city placeholder
        // string.
        tv_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    if (!s.equals("请选择所在城市")) {
                        isSetCity = true;
                        if (isSetUserName && isSetIcon && isSetBrithday) {
                            setCanLogin();
                        } else {
                            setNoLogin();
                        }
                    } else {
                        isSetCity = false;
                        setNoLogin();
                    }
                } else {
                    isSetCity = false;
                    setNoLogin();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        initPopWindow();
        initTimePicker();
        et_username = (EditText) findViewById(R.id.et_username);
        //通过filter设置类型，长度
        et_username.setFilters(new InputFilter[]{typeFilter, new InputFilter.LengthFilter(16)});
        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the name always disables the button; a non-empty name enables it only
                // when the icon, birthday and city are also set.
                if (TextUtils.isEmpty(s)) {
                    isSetUserName = false;
                    setNoLogin();
                } else {
                    isSetUserName = true;
                    if (isSetBrithday && isSetIcon && isSetCity) {
                        setCanLogin();
                    } else {
                        setNoLogin();
                    }
                    if (s.length() > 16) {
                        ToastUtil.showShort(mContext, "只能输入16位");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //默认填了微信数据
        if (isWeixinLogin) {
            // isSetIcon is set as soon as the load starts, before the remote image has arrived.
            if (!TextUtils.isEmpty(headimgurlFromWeixin)) {
                Glide.with(mContext)
                        .load(headimgurlFromWeixin)
                        .into(head_img);
                isSetIcon = true;
            }
            // Assigned even when the URL is empty, so the forwarded iconPath can be null or empty
            // in the weixin flow.
            bitmapPath = headimgurlFromWeixin;
            if (!TextUtils.isEmpty(nickNameFromWeixin)) {
                et_username.setText(nickNameFromWeixin);
                // setText passes the nickname through the InputFilters, so a nickname containing
                // any character outside letters, digits and CJK ideographs becomes empty;
                // re-reading the field keeps the flag consistent with what was actually accepted.
                isSetUserName = !TextUtils.isEmpty(et_username.getText());
            }
            // Any sex value other than "1", including null, checks the girl button.
            if ("1".equals(sexFromWeixin)) {
                rb_boy.setSelected(true);
                rb_boy.setChecked(true);
            } else {
                rb_girl.setSelected(true);
                rb_girl.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the activity views and for the three popup buttons, because
        // initPopWindow registers this activity as their listener.
        switch (v.getId()) {
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            // A new dismiss listener is attached on each opening; it hides the overlay whether the
            // popup closes through cancel, a picker choice or an outside tap.
            case R.id.head_img:
                hintKeyBoard();
                popupWindow.showAtLocation(head_img, Gravity.BOTTOM, 0, 0);
                frame_content_bg.setVisibility(View.VISIBLE);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        frame_content_bg.setVisibility(View.GONE);
                    }
                });
                break;
            // The camera opens at once if CAMERA and WRITE_EXTERNAL_STORAGE are both granted;
            // otherwise both are requested and the camera opens only when the request reports
            // true, and a denial leaves the popup open.
            case R.id.tv_camera:
                RxPermissions rxPermissions = new RxPermissions(SetDataActivity.this);
                boolean isx;
                if (rxPermissions.isGranted(Manifest.permission.CAMERA) && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    isx = true;
                } else {
                    isx = false;
                }
                if (!isx) {
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                // The camera and the gallery both use request code 188, so
                                // onActivityResult handles both sources in one branch.
                                PictureSelector.create(SetDataActivity.this).openCamera(PictureMimeType.ofImage())
                                        .enableCrop(true)// 是否裁剪 true or false
                                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                                        .compress(true)// 是否压缩 true or false
                                        .cropWH(280, 280)// 裁剪宽高比，设置如果大于图片本身宽高则无效
                                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                                        .forResult(188);
                                popupWindow.dismiss();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {
                    PictureSelector.create(SetDataActivity.this).openCamera(PictureMimeType.ofImage())
                            .enableCrop(true)// 是否裁剪 true or false
                            .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                            .compress(true)// 是否压缩 true or false
                            .cropWH(280, 280)// 裁剪宽高比，设置如果大于图片本身宽高则无效
                            .minimumCompressSize(100)// 小于多少kb的图片不压缩
                            .forResult(188);
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_gallery:
                // No permission check is made on this path; maxSelectNum(1) limits the result to a
                // single image, which onActivityResult reads at index 0.
                PictureSelector.create(SetDataActivity.this).openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)// 最大图片选择数量 int
                        .enableCrop(true)// 是否裁剪 true or false
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .compress(true)// 是否压缩 true or false
                        .cropWH(280, 280)// 裁剪宽高比，设置如果大于图片本身宽高则无效
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(188);//结果回调onActivityResult code
                popupWindow.dismiss();
                break;
            case R.id.line_brithday:
                pickerView.show();
                hintKeyBoard();
                break;
            case R.id.liner_select_city:
                // The picker is null until getCityList has a successful response, so an early tap
                // only hides the keyboard.
                if (citypickerView != null) {
                    citypickerView.show();
                }
                hintKeyBoard();
                break;
            case R.id.tv_next:
                // Gender is 0 when neither radio button is checked, 1 for boy and 2 for girl.
                int gender = 0;
                if (rb_boy.isChecked()) {
                    gender = 1;
                } else if (rb_girl.isChecked()) {
                    gender = 2;
                }
                Intent intent = new Intent(this, InterestFiledActivity.class);
                // The birthday text is forwarded as displayed, in yyyy-MM-dd form after a picker
                // choice.
                intent.putExtra("birthDay", tv_birthday.getText().toString());
                intent.putExtra("gender", gender);
                intent.putExtra("iconPath", bitmapPath);
                intent.putExtra("username", et_username.getText().toString());
                // The mobile number is not used here; it is only passed on from this activity's
                // own Intent.
                intent.putExtra("mobile", getIntent().getStringExtra("mobile"));
                intent.putExtra("province", selectProviceCode);
                intent.putExtra("city", selectCityCode);
                intent.putExtra("weixinInfo", weixinInfo);
                intent.putExtra("isWeixin", isWeixinLogin);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds the avatar popup once; its camera, gallery and cancel buttons route back to onClick.
     */
    public void initPopWindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_btn, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // The second background call replaces the transparent ColorDrawable; setting a non-null
        // background together with setOutsideTouchable lets a tap outside close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        tv_camera = (TextView) popView.findViewById(R.id.tv_camera);
        tv_gallery = (TextView) popView.findViewById(R.id.tv_gallery);
        tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
        tv_camera.setOnClickListener(this);
        tv_gallery.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // The popup layout is shared, and its extra option is hidden on this screen.
        TextView tv_office = (TextView) popView.findViewById(R.id.tv_office);
        tv_office.setVisibility(View.GONE);
    }

    //初始化时间
    private void initTimePicker() {
        // Both calendars start at the current moment, so the upper bound of the range and the
        // initially shown date are today.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so (1948, 1, 1) is 1 February 1948, which becomes the
        // earliest selectable birthday.
        startDate.set(1948, 1, 1);

        pickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Setting the text fires the birthday watcher, which sets isSetBrithday and
                // re-evaluates the button.
                tv_birthday.setTextColor(getResources().getColor(R.color.text_c0lor_block));
                tv_birthday.setText(getTime(date));
                Logger.i("pvTime", "onTimeSelect");
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Logger.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .isDialog(true)
                .setContentTextSize(18)//滚轮文字大小
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setSubmitColor(0xffcb9555)
                .setTitleBgColor(0xffffffff)
                .setCancelColor(0xffbbbbbb)
                .setTitleSize(15)
                .build();

        // isDialog(true) gives the picker its own Dialog; its container is stretched to full width
        // and anchored at the bottom with a slide animation.
        Dialog mDialog = pickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }

    }

    /**
     * Formats with the default time zone and locale, e.g. a Date on 17 May 1990 becomes
     * "1990-05-17".
     */
    private String getTime(Date date) {
        Logger.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果码不等于取消时候
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:// 图片选择,所有的过程到这个回调中来
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localMedia = selectList.get(0);
                    String compressPath = localMedia.getCompressPath();//压缩后的图片路径
                    String cutPath = localMedia.getCutPath();//裁剪后的图片路径
                    String path = localMedia.getPath();//原图路径
                    // The compressed path is preferred, then the cropped path, then the original;
                    // if all three are empty, bitmapPath keeps its previous value.
                    if (!TextUtils.isEmpty(compressPath)) {
                        bitmapPath = compressPath;
                    } else if (!TextUtils.isEmpty(cutPath)) {
                        bitmapPath = cutPath;
                    } else if (!TextUtils.isEmpty(path)) {
                        bitmapPath = path;
                    }
                    // decodeFile returns null when the path cannot be decoded, including when
                    // bitmapPath still holds a weixin URL, and that case clears isSetIcon and
                    // disables the button.
                    Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath);
                    if (bitmap != null) {
                        isSetIcon = true;
                        head_img.setImageBitmap(bitmap);
                        // When the other fields are not all set, the button state is left as it
                        // was and is not disabled here.
                        if (isSetBrithday && isSetUserName && isSetCity) {
                            setCanLogin();
                        }
                    } else {
                        isSetIcon = false;
                        setNoLogin();
                    }
                    break;
            }
        }
    }

    /**
     * Changes the enabled, focusable and clickable states and the background together; the text
     * color is white in both states.
     */
    private void setCanLogin() {
        tv_next.setFocusable(true);
        tv_next.setEnabled(true);
        tv_next.setClickable(true);
        tv_next.setBackgroundResource(R.drawable.button_bg_login_all);
        tv_next.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Counterpart of setCanLogin, called whenever any of the four flags is false after a change.
     */
    private void setNoLogin() {
        tv_next.setFocusable(false);
        tv_next.setEnabled(false);
        tv_next.setClickable(false);
        tv_next.setBackgroundResource(R.drawable.button_bg_gray_login);
        tv_next.setTextColor(getResources().getColor(R.color.white));
    }

    // 禁止输入表情
    InputFilter typeFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // 只允许输入汉字、字母、数字
            Pattern p = Pattern.compile("[a-zA-Z\u4e00-\u9fa50-9]+");
            Matcher m = p.matcher(source.toString());
            String s = null;
            // A deletion has an empty source, so it is always let through.
            if (source.length() > 0 && !m.matches()) {
                s = "";
                ToastUtil.showShort(mContext, "只能输入汉字、英文和数字");
            }
            return s;
        }
    };


    private void permission() {
        String[] requestPmsArray2 = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
        };
        RxPermissions rxPermissions = new RxPermissions(SetDataActivity.this);
        boolean isx;
        // The request runs only when CAMERA or WRITE_EXTERNAL_STORAGE is missing; its result is
        // ignored, because the camera button checks again before opening.
        if (rxPermissions.isGranted(Manifest.permission.CAMERA) && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            isx = true;
        } else {
            isx = false;
        }
        if (!isx)
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean aBoolean) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
    }

    //城市选择
    private void initCityPickerView(List<String> province, List<List<String>> citys) {
        //条件选择器
        citypickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                List<AreaDataVo> cityVos = areaDataVos.get(options1).getAreaDataVos();
                // A province with a null child list, or an index outside it, selects the province
                // alone; selectCityCode is cleared so that a stale city from an earlier choice is
                // not forwarded.
                if (cityVos == null || options2 < 0 || options2 >= cityVos.size()) {
                    tv_city.setText(areaDataVos.get(options1).getAreaNameCn());
                    tv_city.setTextColor(getResources().getColor(R.color.text_c0lor_block));
                    selectProviceCode = areaDataVos.get(options1).getAreaCode();
                    selectCityCode = null;
                    return;
                }
                // For example options1=2 and options2=0 shows "<province> <first city>" and stores
                // both codes; setting the text fires the city watcher.
                tv_city.setText(areaDataVos.get(options1).getAreaNameCn() + " " + areaDataVos.get(options1).getAreaDataVos().get(options2).getAreaNameCn());
                tv_city.setTextColor(getResources().getColor(R.color.text_c0lor_block));
                selectProviceCode = areaDataVos.get(options1).getAreaCode();
                selectCityCode = areaDataVos.get(options1).getAreaDataVos().get(options2).getAreaCode();
            }
        }).setContentTextSize(18)
                .setDividerColor(0xffcccccc)
                .setSelectOptions(0)//默认选中项
                .setBgColor(0xffffffff)
                .setTitleBgColor(0xffffffff)
                .setTitleColor(0xffcccccc)
                .setCancelColor(0xffbbbbbb)
                .setSubmitColor(0xffcb9555)
                .setTextColorCenter(0xffcccccc)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setBackgroundId(0x55000000) //设置外部遮罩颜色
                .build();

        // Only two levels are supplied, so the third option index is not used in the select
        // callback.
        citypickerView.setPicker(province, citys);

        //设置dialog显示相关 底部显示
        Dialog mDialog = citypickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            citypickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    /**
     * 获取城市列表
     */
    private void getCityList() {
        // The call is enqueued asynchronously, and Retrofit on Android delivers the callbacks on
        // the main thread, so views can be touched here.
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class)
                .getListArea()
                .enqueue(new Callback<MapOfListOfAreaDataVo>() {
                    @Override
                    public void onResponse(Call<MapOfListOfAreaDataVo> call, Response<MapOfListOfAreaDataVo> response) {
                        // Retrofit leaves the body null for non-2xx responses, so the method
                        // returns without building the picker.
                        MapOfListOfAreaDataVo bean = response.body();
                        // 请求失败时没有响应体
                        if (bean == null) {
                            return;
                        }
                        // errCode 0 means success; any other code shows the server's errMsg and
                        // leaves citypickerView null.
                        if (bean.getErrCode() == 0) {
                            areaDataVos = bean.getData();
                            List<String> provinces = new ArrayList<>();
                            List<List<String>> citys = new ArrayList<>();
                            // A null or empty data list still builds the picker, but with empty
                            // lists.
                            if (areaDataVos != null && areaDataVos.size() > 0) {
                                for (int i = 0; i < areaDataVos.size(); i++) {
                                    provinces.add(areaDataVos.get(i).getAreaNameCn());
                                    List<String> list1 = new ArrayList<>();
                                    List<AreaDataVo> ardatas = areaDataVos.get(i).getAreaDataVos();
                                    // A province without children still gets an empty list, which
                                    // keeps citys index-aligned with areaDataVos.
                                    if (ardatas != null && ardatas.size() > 0) {
                                        for (int j = 0; j < ardatas.size(); j++) {
                                            list1.add(ardatas.get(j).getAreaNameCn());
                                        }
                                    }
                                    citys.add(list1);
                                }
                            }
                            // The picker is rebuilt from scratch for each successful response.
                            initCityPickerView(provinces, citys);
                        } else {
                            ToastUtil.showShort(mContext, bean.getErrMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<MapOfListOfAreaDataVo> call, Throwable t) {
                        // A network failure leaves the city picker unbuilt, and the city row only
                        // hides the keyboard when tapped.
                        ToastUtil.showShort(mContext, "网络请求失败，请稍后重试");
                    }
                });
    }


}
