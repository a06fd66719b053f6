/*
 * Builds and submits a paid question post, then takes payment for the order the server creates.
 * onCreate wires the views, the photo-source popup, the two image grids, the deadline row and the
 * payment popup, then loads the categories and checks camera and storage permissions. Listeners
 * share state through fields: the chosen category, the image file paths, the picked day, hour and
 * minute, and the TaskOrderVo returned by the server. submitToServer must succeed before paying,
 * because it sets taskOrderVo, which both pay methods read. It also opens the payment popup and
 * starts a 15-minute countdown, which onDestroy cancels.
 */
package com.evsaro.ctb.postNotice;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evsaro.commonlibrary.BitmapUtils;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.commonlibrary.ToastUtils;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.adapter.GridviewAdapter;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.adapter.HorizontalListView;
import com.evsaro.ctb.home.bean.TaskOrderDetail;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.pay.WeiXinPayUtils;
import com.evsaro.ctb.pay.bean.AlipayBean;
import com.evsaro.ctb.pay.bean.AlipayResponseVo;
import com.evsaro.ctb.postNotice.adapter.AskTypeAdapter;
import com.evsaro.ctb.postNotice.bean.CategoryList;
import com.evsaro.ctb.postNotice.bean.CategoryVo;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.DeviceInfoUtil;
import com.evsaro.ctb.view.CustomedDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener, so onClick dispatches by view id for controls in the main layout
 * and in both popups.
 */
public class AskAndAskActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both grids show the same adapter. gridView is visible while fewer than three images are
     * held, and gridview_h from three images upward.
     */
    private GridView gridView, gridview_h;
    private TextView tv_timer;
    /**
     * The window decor view is the anchor for both popups, which are shown at its bottom edge.
     */
    private View parentView;
    private PopupWindow popupWindow;
    private PopupWindow paypopupwindow;
    /**
     * A dimming layer made visible when a popup opens. Each popup's dismiss listener hides it
     * again.
     */
    private FrameLayout frame_content_bg;
    private LinearLayout liner_close, liner_zhangbang;
    private CheckBox checkBox;

    private TextView tv_camera, tv_gallery, tv_cancel, tv_count, tv_paymoney, tv_time;
    private EditText tv_money;
    private EditText et_answer;
    private RelativeLayout rel_time;
    /**
     * The reward text captured when the submit row is tapped. It is later shown on the pay button
     * label.
     */
    private String money;
    private OptionsPickerView pickerView;
    /**
     * These three lists are linked for the three-level picker: optionItemsDay[d] has the hours
     * optionItemsHour[d], and each hour h has the minutes optionItemsMin[d][h].
     */
    private List<List<String>> optionItemsHour;
    private List<List<List<String>>> optionItemsMin;
    private List<String> optionItemsDay;
    /**
     * The last picker selection as displayed strings, such as "09" and "05". They stay null until
     * the user confirms a time.
     */
    private String day, hour, minite;
    /**
     * Holds image file paths, not decoded bitmaps. The add logic keeps at most six.
     */
    private ArrayList<String> bitmaps;
    private GridviewAdapter adapter;
    private HorizontalListView horizontalListView;
    /**
     * The id and name of the selected category. Submission is refused while orderTitle is empty.
     */
    private String orderFlag;
    private String orderTitle;
    private CustomedDialog customedDialog;
    private ImageView image_close;
    private RelativeLayout rel_alipay;
    private RelativeLayout rel_weixinpay;
    private ImageView iv_alipay, iv_weixinpay;
    /**
     * True means the Alipay row is selected. onCreate starts it at true, matching the default
     * selection of the pay popup.
     */
    private boolean isAlipay;
    private IWXAPI wxapi;
    /**
     * Receives the order info from either payment endpoint. The WeChat path stores its response
     * here as well.
     */
    private AlipayResponseVo alipayResponseVo;
    private IWXAPI mWxapi;
    /**
     * Set only by a successful submit response. openAlipay and openWXPay dereference it to get the
     * order id.
     */
    private TaskOrderVo taskOrderVo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_and_ask);

        // One wait dialog is shared by every network call here. Each callback dismisses it.
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        parentView = getWindow().getDecorView();

        // The list must exist before initGridView builds its adapter around it, so this line comes
        // first.
        bitmaps = new ArrayList<>();
        isAlipay = true;
        initView();
        initPopWindow();
        initGridView();
        initSetTime();
        initPayPopwindow();
        // Runs after initView, because the category callback fills horizontalListView, which
        // initView looks up.
        getCategoryList();
        permission();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        liner_close = findViewById(R.id.liner_close);
        frame_content_bg = findViewById(R.id.frame_content_bg);
        liner_close = findViewById(R.id.liner_close);
        tv_count = findViewById(R.id.tv_count);
        et_answer = findViewById(R.id.et_answer);


        // Only afterTextChanged does work; it refreshes the character counter.
        et_answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // Shows the length against 300. For example, 42 typed characters display as
                // "42/300".
                tv_count.setText(input.length() + "/300");
            }
        });
        liner_close.setOnClickListener(this);

        liner_zhangbang = findViewById(R.id.liner_zhangbang);
        liner_zhangbang.setOnClickListener(this);

        tv_money = findViewById(R.id.tv_money);

        horizontalListView = findViewById(R.id.horizontalListview);
        checkBox = findViewById(R.id.check);
        checkBox.setOnClickListener(this);
    }

    /**
     * 横向问事分类
     *
     * @param categoryLists
     */
    private void initListview(List<CategoryVo> categoryLists) {
        // Fills the horizontal category strip. Picking an item stores the category's id and name,
        // which submitToServer checks and sends.
        final AskTypeAdapter adapter = new AskTypeAdapter(mContext, categoryLists);
        horizontalListView.setAdapter(adapter);
        adapter.setOnSelectedListener(new AskTypeAdapter.OnSelectedListener() {
            @Override
            public void selectedItem(CategoryVo type) {
                orderFlag = type.getCategoryId();
                orderTitle = type.getCategoryNameCn();
            }
        });
    }

    //GridView视图
    private void initGridView() {
        gridview_h = findViewById(R.id.gridview_h);
        gridView = findViewById(R.id.gridview);
        // A single adapter instance serves both grids, so one notifyDataSetChanged call refreshes
        // whichever grid is visible.
        adapter = new GridviewAdapter(this, bitmaps);
        gridView.setAdapter(adapter);
        gridview_h.setAdapter(adapter);

        adapter.setOnDeleteListener(new GridviewAdapter.OnDeleteListener() {
            @Override
            public void deleteItem(int type) {
                // The callback's int argument is the position of the image to remove from the path
                // list.
                bitmaps.remove(type);
                adapter.notifyDataSetChanged();
                // Re-applies the three-image threshold after a removal. For example, going from
                // three paths to two switches back to gridView.
                if (bitmaps.size() >= 3) {
                    gridView.setVisibility(View.GONE);
                    gridview_h.setVisibility(View.VISIBLE);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    gridview_h.setVisibility(View.GONE);
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the position just past the last path opens the photo-source popup.
                // Taps on existing images do nothing here.
                if (position == bitmaps.size()) {
                    hintKeyBoard();
                    popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    frame_content_bg.setVisibility(View.VISIBLE);
                    // The dismiss listener is set on each open so that closing the popup, by
                    // tapping outside or by a button, hides the dimming layer.
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            frame_content_bg.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        gridview_h.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same handling as gridView, for the layout used when three or more images are
                // held.
                if (position == bitmaps.size()) {
                    hintKeyBoard();
                    popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    frame_content_bg.setVisibility(View.VISIBLE);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            frame_content_bg.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }


    /**
     * pop拍照选择
     */
    public void initPopWindow() {
        // Inflates the camera/gallery/cancel sheet. All three buttons route through onClick.
        View contentView = getLayoutInflater().inflate(R.layout.pop_btn, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The BitmapDrawable set two lines below replaces this transparent ColorDrawable. A
        // background together with setOutsideTouchable lets a touch outside dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        tv_camera = contentView.findViewById(R.id.tv_camera);
        tv_gallery = contentView.findViewById(R.id.tv_gallery);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);

        tv_camera.setOnClickListener(this);
        tv_gallery.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liner_close:
                finish();
                break;
            case R.id.tv_camera://拍照
                // Camera capture needs both CAMERA and WRITE_EXTERNAL_STORAGE. If both are
                // granted, the camera opens at once. Otherwise they are requested, and the camera
                // opens only if that request succeeds.
                RxPermissions rxPermissions = new RxPermissions(this);
                boolean granted = rxPermissions.isGranted(Manifest.permission.CAMERA)
                        && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (granted) {
                    // Captures one image with free-style cropping at 280x280 and compression,
                    // using minimumCompressSize 100. Request code 188 is the one onActivityResult
                    // handles.
                    PictureSelector.create(this)
                            .openCamera(PictureMimeType.ofImage())
                            .enableCrop(true)// 是否裁剪
                            .freeStyleCropEnabled(true)
                            .compress(true)
                            .cropWH(280, 280)
                            .minimumCompressSize(100)
                            .forResult(188);
                    popupWindow.dismiss();
                } else {
                    // RxPermissions emits a single Boolean, which is true only when every
                    // requested permission is granted. A false result leaves the popup open and
                    // does nothing.
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    if (aBoolean) {
                                        PictureSelector.create(AskAndAskActivity.this)
                                                .openCamera(PictureMimeType.ofImage())
                                                .enableCrop(true)// 是否裁剪
                                                .freeStyleCropEnabled(true)
                                                .compress(true)
                                                .cropWH(280, 280)
                                                .minimumCompressSize(100)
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
                }
                break;
            case R.id.tv_gallery://相册
                // Gallery selection allows up to six images per pick. Images already held still
                // count, so onActivityResult caps the running total at six again.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .enableCrop(true)// 是否裁剪
                        .freeStyleCropEnabled(true)
                        .compress(true)
                        .maxSelectNum(6)
                        .cropWH(280, 280)
                        .minimumCompressSize(100)
                        .forResult(188);
                popupWindow.dismiss();
                break;
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            case R.id.liner_zhangbang:
                // The reward text is captured before validation, so the pay button label later
                // shows exactly what was submitted.
                money = tv_money.getText().toString();
                submitToServer();
                break;
            case R.id.rel_time:
                hintKeyBoard();
                // The picker is rebuilt on every open, so the today and day-after-tomorrow ranges
                // start from the current clock time.
                initPickerView();
                pickerView.show();
                break;

            //选择支付方式
            case R.id.rel_ailipay:
                // Acts only when switching channels: it sets isAlipay back to true and swaps the
                // two checkbox images.
                if (!isAlipay) {
                    isAlipay = isAlipay ? false : true;
                    iv_alipay.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.checkbox_selected));
                    iv_weixinpay.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.checkbox));
                }
                break;
            case R.id.rel_weixinpay:
                // The mirror of the Alipay row: it sets isAlipay to false and marks the WeChat row
                // as selected.
                if (isAlipay) {
                    isAlipay = isAlipay ? false : true;
                    iv_alipay.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.checkbox));
                    iv_weixinpay.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.checkbox_selected));
                }
                break;
            case R.id.tv_paymoney:
                // The channel is chosen by isAlipay at tap time. Both methods need taskOrderVo
                // from a successful submit.
                if (isAlipay) {
                    openAlipay();
                } else {
                    openWXPay();
                }
                break;
            case R.id.check:
                // Only checking the box, not unchecking it, matters here. The hint toast appears
                // the first time only, after which a stored flag suppresses it. submitToServer
                // reads the box itself to set cryptonymFlag.
                if (checkBox.isChecked()) {

                    boolean isFristNiming = SPUtils.getBoolean(mContext, Constants.IS_FIRST_ASK_NIMING, false);

                    if (!isFristNiming) {

                        ToastUtil.showShort(mContext, "已隐藏您的头像、昵称等信息");
                        SPUtils.putBoolean(mContext, Constants.IS_FIRST_ASK_NIMING, true);
                    }
                }
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed picks arrive with another result code and leave the image list
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia localMedia = selectList.get(i);

                        // Uses the compressed file first, then the cropped one, then the original
                        // path, taking the first that is non-empty.
                        String compressPath = localMedia.getCompressPath();
                        String cutPath = localMedia.getCutPath();
                        String path = localMedia.getPath();
                        String bitmap = null;
                        if (!TextUtils.isEmpty(compressPath)) {
                            bitmap = compressPath;
                        } else if (!TextUtils.isEmpty(cutPath)) {
                            bitmap = cutPath;
                        } else if (!TextUtils.isEmpty(path)) {
                            bitmap = path;
                        }
                        // Enforces the six-image cap per item. For example, five held plus three
                        // picked adds one, and the toast shows for each of the other two.
                        if (bitmaps.size() < 6) {
                            bitmaps.add(bitmap);
                        } else {
                            ToastUtils.showShort(mContext, "最多添加六张图片");
                        }
                    }
                    // Picks the visible grid from the new count (three or more uses gridview_h),
                    // then refreshes the shared adapter once after all adds.
                    if (bitmaps != null && bitmaps.size() >= 3) {
                        gridview_h.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    } else {
                        gridview_h.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
            }
        }
    }

    /**
     * 时间选择
     */
    private void initSetTime() {
        rel_time = findViewById(R.id.rel_time);
        rel_time.setOnClickListener(this);
        tv_time = findViewById(R.id.tv_time);
    }

    /**
     * 时间选择控件
     */
    private void initPickerView() {
        // The option lists must be rebuilt before setPicker, since the first and third days depend
        // on the current hour and minute.
        setOpetionItems();

        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_time.setTextColor(getResources().getColor(R.color.text_c0lor_block));
                tv_time.setText(optionItemsDay.get(options1) + optionItemsHour.get(options1).get(options2)
                        + ":" + optionItemsMin.get(options1).get(options2).get(options3));

                // These strings are kept for submitToServer, which turns them into the taskEndTime
                // timestamp.
                day = optionItemsDay.get(options1);
                hour = optionItemsHour.get(options1).get(options2);
                minite = optionItemsMin.get(options1).get(options2).get(options3);

            }
        }).setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(0xFFBBBBBB)
                .setSubmitColor(0xFFCB9555)
                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setBackgroundId(0x55000000) //为整个控件设置背景色
                .build();

        // The linked lists must line up: for each day d, optionItemsHour[d] and optionItemsMin[d]
        // have the same length. At hour 14 that is 10 and 10 for the first day, 24 and 24 for the
        // second, and 15 and 15 for the third.
        pickerView.setPicker(optionItemsDay, optionItemsHour, optionItemsMin);

        //弹窗调整大小
        Dialog mDialog = pickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * 时间数组
     */
    private void setOpetionItems() {

        //获取当前时刻
        Calendar cal = Calendar.getInstance();
        // The window runs from the current minute today to the same clock time two days later. For
        // example, at 14:30 the first day offers 14:30–23:59, the second day 00:00–23:59, and the
        // third day 00:00–14:30.
        int curentHour = cal.get(Calendar.HOUR_OF_DAY);
        int curentMin = cal.get(Calendar.MINUTE);

        optionItemsDay = new ArrayList<>();
        optionItemsHour = new ArrayList<>();
        optionItemsMin = new ArrayList<>();
        // The three labels mean today, tomorrow and the day after tomorrow. submitToServer matches
        // on these exact strings to choose the date offset.
        optionItemsDay.add("今天");
        optionItemsDay.add("明天");
        optionItemsDay.add("后天");
        List<String> list1 = new ArrayList<>();
        List<String> list2 = new ArrayList<>();
        List<String> list3 = new ArrayList<>();

        // Today's hours run from the current hour to 23 and are zero-padded to two digits, so 9
        // becomes "09".
        for (int i = curentHour; i <= 23; i++) {

            if (i < 10) {
                list1.add("0" + i);
            } else {
                list1.add(i + "");
            }
        }

        optionItemsHour.add(list1);

        for (int i = 0; i <= 23; i++) {

            if (i < 10) {
                list2.add("0" + i);
            } else {
                list2.add(i + "");
            }
        }

        optionItemsHour.add(list2);

        // The third day's hours stop at the current hour inclusive. That hour therefore gets its
        // own truncated minute list below.
        for (int i = 0; i <= curentHour; i++) {

            if (i < 10) {
                list3.add("0" + i);
            } else {
                list3.add(i + "");
            }
        }

        optionItemsHour.add(list3);

        // A full 00–59 minute list shared by reference by every complete hour, so it must not be
        // modified afterwards.
        List<String> minute = new ArrayList<>();

        for (int i = 0; i <= 59; i++) {

            if (i < 10) {
                minute.add("0" + i);
            } else {
                minute.add(i + "");
            }
        }

        List<List<String>> minList1 = new ArrayList<>();

        List<String> listOneHour = new ArrayList<>();

        // The current hour offers minutes from now to 59. For example, at minute 30 that is 30
        // entries.
        for (int i = curentMin; i <= 59; i++) {

            if (i < 10) {
                listOneHour.add("0" + i);
            } else {
                listOneHour.add(i + "");
            }
        }

        minList1.add(listOneHour);

        // Each hour after the current one today gets the full minute list, giving one minute list
        // per hour entry of list1.
        for (int i = curentHour + 1; i <= 23; i++) {
            minList1.add(minute);
        }

        optionItemsMin.add(minList1);

        List<List<String>> minList2 = new ArrayList<>();

        for (int i = 0; i <= 23; i++) {
            minList2.add(minute);
        }

        optionItemsMin.add(minList2);

        List<List<String>> minList3 = new ArrayList<>();

        List<String> listOneHour1 = new ArrayList<>();

        // On the third day, every hour before the current one is complete. The last entry, added
        // after the loop, stops at the current minute inclusive.
        for (int i = 0; i < curentHour; i++) {
            minList3.add(minute);
        }
        for (int i = 0; i <= curentMin; i++) {
            if (i < 10) {
                listOneHour1.add("0" + i);
            } else {
                listOneHour1.add(i + "");
            }
        }

        minList3.add(listOneHour1);

        optionItemsMin.add(minList3);

    }

    /**
     * 支付选择
     */
    private void initPayPopwindow() {
        // Builds the payment sheet with the two channel rows, the pay button, the countdown text
        // and a close icon. The pay button's label is filled in only after a successful submit.
        View popView = getLayoutInflater().inflate(R.layout.pop_pay, null);
        paypopupwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        paypopupwindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        paypopupwindow.setOutsideTouchable(true);
        paypopupwindow.setBackgroundDrawable(new BitmapDrawable());

        // The row id is spelled rel_ailipay in the layout, and onClick matches on that same id.
        rel_alipay = (RelativeLayout) popView.findViewById(R.id.rel_ailipay);
        rel_weixinpay = (RelativeLayout) popView.findViewById(R.id.rel_weixinpay);
        iv_alipay = (ImageView) popView.findViewById(R.id.iv_alipay);
        iv_weixinpay = (ImageView) popView.findViewById(R.id.iv_weixinpay);
        tv_paymoney = (TextView) popView.findViewById(R.id.tv_paymoney);

        rel_weixinpay.setOnClickListener(this);
        rel_alipay.setOnClickListener(this);
        tv_paymoney.setOnClickListener(this);

        tv_timer = (TextView) popView.findViewById(R.id.tv_timer);
        image_close = (ImageView) popView.findViewById(R.id.image_close);

        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here also fires the dismiss listener set in submitToServer, which hides
                // the dimming layer.
                paypopupwindow.dismiss();
            }
        });
    }

    private void getCategoryList() {
        // The wait dialog is dismissed in both callbacks, so it closes whether the call succeeds
        // or fails.
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        ApiService apiService = retrofitManager.createReq(ApiService.class);

        Call<CategoryList> call = apiService.selectcategorys(1);

        call.enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {
                customedDialog.dismiss();
                CategoryList bean = response.body();
                // Retrofit returns a null body for non-2xx responses. The strip then stays empty
                // with no message shown.
                if (bean == null) {
                    return;
                }
                int code = bean.getErrCode();
                // errCode 0 means success and fills the strip. Any other code shows the server's
                // errMsg.
                if (code == 0) {
                    List<CategoryVo> categoryVos = bean.getData();
                    initListview(categoryVos);
                } else {
                    ToastUtil.showShort(mContext, bean.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable t) {
                customedDialog.dismiss();
            }
        });
    }

    /**
     * 提交问题和答谢金给服务器
     */
    private void submitToServer() {
        // Checks run in order: category, description, deadline, then reward. Only the first
        // failure shows a toast, and nothing is sent.
        String customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        int orderType = 1;
        int cryptonymFlag;
        /*
         * 参数验证
         * */
        if (TextUtils.isEmpty(orderTitle)) {
            ToastUtil.showShort(mContext, "请选择问事类型");
        } else if (TextUtils.isEmpty(et_answer.getText().toString())) {
            ToastUtil.showShort(mContext, "请填写问事描述");
        } else {
            String strTime = tv_time.getText().toString();
            // The placeholder text counts as no deadline chosen. Once a time is picked, tv_time
            // holds the formatted selection.
            if (!TextUtils.isEmpty(strTime) && !"请选择时间".equals(strTime)) {
                if (TextUtils.isEmpty(tv_money.getText().toString())) {
                    ToastUtil.showShort(mContext, "请填写答谢赏金");
                } else {
                    double mon;
                    // Text that cannot be parsed becomes 0 and triggers the minimum message. The
                    // accepted range is 10 to 9999 inclusive, so "9.5" is rejected and "10" is
                    // accepted.
                    try {
                        mon = Double.parseDouble(tv_money.getText().toString());
                    } catch (NumberFormatException e) {
                        mon = 0;
                    }
                    if (mon < 10) {
                        ToastUtil.showShort(mContext, "答谢赏金最低10元");
                    } else if (mon > 9999) {
                        ToastUtil.showShort(mContext, "答谢赏金最高9999元");
                    } else {
                        customedDialog.show();
                        // cryptonymFlag is 2 when the anonymity box is checked and 1 otherwise.
                        if (checkBox.isChecked()) {
                            cryptonymFlag = 2;
                        } else {
                            cryptonymFlag = 1;
                        }
                        String orderDesc = et_answer.getText().toString();
                        SPUtils.getString(mContext, Constants.TASK_CITY_CODE, "");

                        // Adds 0, 1 or 2 days to today depending on the day label, then appends
                        // the picked time. For example, hour "09" and minute "05" give "yyyy-MM-dd
                        // 09:05:00". If no label matches, taskEndTime stays empty.
                        String taskEndTime = "";
                        if ("今天".equals(day)) {
                            Calendar cal = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            taskEndTime = sdf.format(cal.getTime()) + " " + hour + ":" + minite + ":00";
                        } else if ("明天".equals(day)) {
                            Calendar cal = Calendar.getInstance();
                            cal.add(Calendar.DATE, 1);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            taskEndTime = sdf.format(cal.getTime()) + " " + hour + ":" + minite + ":00";
                        } else if ("后天".equals(day)) {
                            Calendar cal = Calendar.getInstance();
                            cal.add(Calendar.DATE, 2);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            taskEndTime = sdf.format(cal.getTime()) + " " + hour + ":" + minite + ":00";
                        }
                        // The amount is sent as the typed string, not as the parsed double used
                        // for validation.
                        String payAmount = tv_money.getText().toString();

                        JSONArray jsonArray = null;
                        // Each image is decoded from its path, encoded to bytes at quality 100,
                        // and Base64-encoded with NO_WRAP so the string has no line breaks inside
                        // the JSON. With no images, the attachment field is null.
                        if (bitmaps != null && bitmaps.size() > 0) {
                            jsonArray = new JSONArray();
                            for (int i = 0; i < bitmaps.size(); i++) {
                                Bitmap bitmap = BitmapFactory.decodeFile(bitmaps.get(i));
                                byte[] bytes = BitmapUtils.bitmapToByte(bitmap, 100);
                                String s = Base64.encodeToString(bytes, Base64.NO_WRAP);
                                JSONObject json = new JSONObject();
                                json.put("attachUrl", s);

                                json.put("type", 1);
                                jsonArray.add(json);
                            }
                        }
                        JSONObject object = new JSONObject();
                        object.put("customerId", customerId);
                        object.put("orderType", orderType);
                        object.put("cryptonymFlag", cryptonymFlag);
                        object.put("orderFlag", orderFlag);
                        object.put("orderTitle", orderTitle);
                        object.put("orderDesc", orderDesc);
                        object.put("taskEndTime", taskEndTime);
                        object.put("payAmount", payAmount);
                        object.put("taskOrderAttachDtos", jsonArray);
                        String json = object.toString();
                        RetrofitManager retrofitManager = new RetrofitManager(mContext);
                        // The whole order goes as one JSON request body, with the content type set
                        // to UTF-8 JSON.
                        RequestBody req = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);

                        ApiService apiService = retrofitManager.createReq(ApiService.class);
                        Call<TaskOrderDetail> call = apiService.postNotice(req);
                        call.enqueue(new Callback<TaskOrderDetail>() {
                            @Override
                            public void onResponse(Call<TaskOrderDetail> call, Response<TaskOrderDetail> response) {
                                customedDialog.dismiss();
                                TaskOrderDetail bean = response.body();
                                if (bean == null) {
                                    return;
                                }
                                int code = bean.getErrCode();
                                // On success, the returned order is stored for the pay methods.
                                // The pay button is then labeled with the captured amount, the
                                // payment sheet and dimming layer are shown, and the countdown
                                // starts.
                                if (code == 0) {
                                    taskOrderVo = bean.getData();
                                    tv_paymoney.setText("确认支付 ¥ " + money);
                                    paypopupwindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                                    frame_content_bg.setVisibility(View.VISIBLE);
                                    paypopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            frame_content_bg.setVisibility(View.GONE);
                                        }
                                    });

                                    timer.start();
                                } else {
                                    // A non-zero errCode leaves the form as it is and shows the
                                    // server's message. The user can fix the form and submit
                                    // again.
                                    ToastUtil.showShort(mContext, bean.getErrMsg());
                                }
                            }

                            @Override
                            public void onFailure(Call<TaskOrderDetail> call, Throwable t) {
                                customedDialog.dismiss();

                            }
                        });
                    }
                }
            } else {
                ToastUtil.showShort(mContext, "请填写揭榜截止时间");
            }
        }
    }

    //15分钟的计时器
    private CountDownTimer timer = new CountDownTimer(15 * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            tv_timer.setText(formatTime(millisUntilFinished));

        }

        @Override
        public void onFinish() {
            tv_timer.setText("00:00");
        }
    };

    //时间转化
    public String formatTime(long millisecond) {
        String timeStr = null;
        String minute = "";
        // Splits the milliseconds into whole minutes and leftover seconds and pads each below 10.
        // For example, 605000 gives "10:05" and 65000 gives "01:05". There is no hour field, so
        // minutes can exceed 59.
        int min = (int) (millisecond / 1000 / 60);
        int second = (int) (millisecond / 1000 % 60);
        minute = min < 10 ? (second < 10 ? ("0" + min + ":0" + second) : ("0" + min + ":" + second)) : (second < 10 ? (min + ":0" + second) : (min + ":" + second));
        timeStr = minute;
        return timeStr;
    }

    public void timerCancel() {
        timer.cancel();
    }

    public void timerStart() {
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown before teardown so its ticks stop writing to tv_timer after the
        // activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    //阿里支付
    private void openAlipay() {
        JSONObject object = new JSONObject();
        object.put("taskOrderId", taskOrderVo.getTaskOrderId());
        object.put("note", "城头榜");
        object.put("payOrigin", 1);
        String json = object.toString();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);

        ApiService apiService = retrofitManager.createReq(ApiService.class);
        // The order id, note and payOrigin 1 are passed as call parameters. The server replies
        // with an order-info string for the Alipay SDK.
        Call<BaseCallModel<AlipayResponseVo>> call = apiService.alipay(taskOrderVo.getTaskOrderId(), "城头榜", 1);
        call.enqueue(new MyCallback<BaseCallModel<AlipayResponseVo>>() {
            @Override
            public void successful(Response<BaseCallModel<AlipayResponseVo>> response) {
                // This reads the body's data without a null check, so it depends on MyCallback
                // invoking successful only with a usable body.
                alipayResponseVo = response.body().data;
                final String orderInfo = alipayResponseVo.getOrderInfo();

                // PayTask.payV2 blocks until the payment screen returns, so it runs on a new
                // thread. The outcome is posted back to the UI thread for toasts and finish.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {

                        PayTask alipay = new PayTask(AskAndAskActivity.this);

                        // The true argument asks the SDK to show its loading indicator. The result
                        // map carries string entries such as resultStatus.
                        Map<String, String> result = alipay.payV2(orderInfo, true);

                        String resultInfo = result.get("memo");
                        String resultStatus = result.get("result");
                        final String resultStatus1 = result.get("resultStatus");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a resultStatus of "9000" counts as paid. The activity then
                                // closes, and any other status leaves it open so the user can
                                // retry.
                                if (TextUtils.equals(resultStatus1, "9000")) {
                                    ToastUtil.showShort(mContext, "付款成功");
                                    finish();
                                } else {
                                    ToastUtil.showShort(mContext, "付款失败");
                                }
                            }
                        });
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFailure(Call<BaseCallModel<AlipayResponseVo>> call, Throwable t) {
                customedDialog.dismiss();
            }
        });

    }

    //微信支付

    private void openWXPay() {
        // The device IP is sent along with the order id, note and payOrigin 1 to request WeChat
        // payment parameters.
        String ip = DeviceInfoUtil.getIPAddress(mContext);
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        ApiService apiService = retrofitManager.createReq(ApiService.class);
        Call<AlipayBean> call = apiService.wechatpay(taskOrderVo.getTaskOrderId(), "城头榜", 1, ip);
        call.enqueue(new Callback<AlipayBean>() {
            @Override
            public void onResponse(Call<AlipayBean> call, Response<AlipayBean> response) {
                customedDialog.dismiss();
                AlipayBean bean = response.body();
                if (bean == null) {
                    return;
                }
                int code = bean.getErrCode();
                if (code == 0) {
                    // Registers with WeChat only on the first pay attempt and keeps the handle in
                    // mWxapi for later attempts.
                    if (mWxapi == null) {
                        mWxapi = WeiXinPayUtils.registToWx(mContext);
                    }
                    alipayResponseVo = bean.getData();
                    String orderInfo = alipayResponseVo.getOrderInfo();
                    // Hands the server's order info to WeiXinPayUtils along with this activity's
                    // class name. No result is handled in this method.
                    WeiXinPayUtils.pay(mContext, orderInfo, AskAndAskActivity.class.getCanonicalName());
                } else {
                    ToastUtil.showShort(mContext, bean.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<AlipayBean> call, Throwable t) {
                customedDialog.dismiss();

            }
        });
    }



    /*
     * 权限检查
     * */
    private void permission() {
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        RxPermissions rxPermissions = new RxPermissions(this);
        boolean granted = rxPermissions.isGranted(Manifest.permission.CAMERA)
                && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Requests permissions only when camera or storage access is missing. The result is not
        // acted on, because the camera button checks and requests again on its own.
        if (!granted) {
            rxPermissions.request(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS)
                    .subscribe(new Observer<Boolean>() {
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
}
