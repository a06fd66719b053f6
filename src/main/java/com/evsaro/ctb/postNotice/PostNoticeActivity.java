/*
 * Runs the screen where a user writes a paid task post and then pays for it. The user enters a
 * description, adds up to six images, and picks a location, tags, a deadline inside the next 48
 * hours and a reward of at most 9999. Submitting validates these fields and posts them as JSON,
 * with each image Base64-encoded inline. A successful reply stores the created order and opens a
 * payment popup with a 15-minute countdown. From there Alipay or WeChat Pay is started for that
 * order id. While the soft keyboard is up, a toolbar popup above it stands in for the inline image
 * and location row.
 */
package com.evsaro.ctb.postNotice;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evsaro.commonlibrary.BitmapUtils;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.commonlibrary.ToastUtils;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.askquestionflow.adapter.GridviewAdapter;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.bean.TaskOrderDetail;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.imagepreview.ImagePreViewActivity;
import com.evsaro.ctb.login.bean.CodeBean;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.pay.WeiXinPayUtils;
import com.evsaro.ctb.pay.bean.AlipayBean;
import com.evsaro.ctb.pay.bean.AlipayResponseVo;
import com.evsaro.ctb.postNotice.view.PostNoticeTypeDialog;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.DeviceInfoUtil;
import com.evsaro.ctb.view.CustomedDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the single click listener for views in the layout and in all three popups (image source,
 * payment, keyboard toolbar), so onClick dispatches purely on view id.
 */
public class PostNoticeActivity extends BaseActivity implements View.OnClickListener {
    private View parentView;
    private RelativeLayout rel_add_tag;
    private TextView tv_count, tv_select_tag;
    private EditText et_answer;
    private RelativeLayout rel_time;
    private TextView tv_time;
    private LinearLayout liner_add_pic, liner_zhangbang, liner_close, liner_select_location;
    private FrameLayout frame_content_bg;
    private PopupWindow popupWindow;
    private TextView tv_camera, tv_gallery, tv_cancel, tv_title;
    private GridviewAdapter adapter;
    /**
     * Holds local file paths of the chosen images, not decoded bitmaps; onActivityResult keeps it
     * at six entries at most, and both grids render it through one shared adapter.
     */
    private ArrayList<String> bitmaps;
    private GridView gridView;
    /**
     * Day labels for the deadline picker, filled by setOpetionItems in a fixed order of today,
     * tomorrow, day after tomorrow.
     */
    private List<String> optionItemsDay;
    /**
     * Hour labels per day, indexed in parallel with optionItemsDay.
     */
    private List<List<String>> optionItemsHour;
    /**
     * Minute labels per day and per hour, indexed in parallel with optionItemsHour, so [day][hour]
     * gives the minutes valid in that hour.
     */
    private List<List<List<String>>> optionItemsMin;
    /**
     * Raw picker selections kept for submitToServer, which turns them into the taskEndTime string.
     */
    private String day, hour, minite;
    private OptionsPickerView pickerView;
    private int heigth, width;

    private PopupWindow paypopupwindow;
    private TextView tv_paymoney, tv_timer;
    private RelativeLayout rel_alipay, rel_weixinpay;
    private ImageView iv_alipay, iv_weixinpay;
    /**
     * Selects which payment path tv_paymoney starts; it is flipped only by the two payment rows in
     * the pay popup.
     */
    private boolean isAlipay;
    private AlipayResponseVo alipayResponseVo;
    /**
     * Order returned by a successful submit; openAlipay and openWXPay read its id, so payment can
     * only start after a submit has succeeded.
     */
    private TaskOrderVo taskOrderVo;
    /**
     * Reward text captured at the moment submit is tapped, shown later on the pay button.
     */
    private String money;
    private GridView gridview_h;
    private LinearLayout liner_add_pic_and_location;
    /**
     * Fifteen-minute countdown ticking each second, shown in the pay popup as mm:ss through
     * formatTime; at the end it only writes 00:00 and triggers nothing else.
     */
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
    private TextView tv_select_location;
    private String typeTitle, childTypeTitle;
    private String typeFlag;
    private String tagIds, tagNames;
    private EditText tv_money;
    /**
     * city_code comes from the location screen and takes priority over the stored task city code
     * when submitting; parentLabelId is sent as param4.
     */
    private String city_code, parentLabelId, parentLabelName;
    private LinearLayout liner_service_declare;
    private LinearLayout liner_service_clause;
    /**
     * Toggled by each tap on the service declaration row to show or hide the clause text.
     */
    private boolean isShowClause;
    private ImageView iv_service;
    private ImageView image_close, image3;
    private TextView tv_select_location2;
    /**
     * Wait dialog shared by the submit call and both payment calls; each of their callbacks
     * dismisses it.
     */
    private CustomedDialog customedDialog;
    private IWXAPI mWxapi;
    private PostNoticeTypeDialog postNoticeTypeDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_notcie);

        // The decor view is the anchor for every showAtLocation call on this screen.
        parentView = getWindow().getDecorView();

        customedDialog = CustomedDialog.getWaitInstance(mContext, "");

        // parentLabelId is later sent with the order as param4; parentLabelName is forwarded to
        // the tag picker.
        parentLabelId = getIntent().getStringExtra("labelId");
        parentLabelName = getIntent().getStringExtra("labelName");
        bitmaps = new ArrayList<>();
        DisplayMetrics dm = new DisplayMetrics();
        heigth = dm.heightPixels;
        width = dm.widthPixels;
        // Alipay is preselected, so the pay button goes to openAlipay until the WeChat row is
        // tapped.
        isAlipay = true;

        // Order matters: initView and initGridView bind views used by the popups' listeners, and
        // initKeyboardPopupWindow must run before any layout pass can reach
        // showKeyboardTopPopupWindow.
        initView();
        initPopWindow();
        initGridView();


        initSetTime();
        initPayPopwindow();
        // Asks for camera and storage up front; the camera button checks again on its own, so this
        // outcome is not relied on.
        permission();

        // 监听根布局变化，用于检测软键盘的弹出与收起
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardOnGlobalChangeListener());
        // 创建PopupWindow，先不显示
        initKeyboardPopupWindow();


    }

    private void initView() {
        // The screen title is overridden only when the launching intent supplies a non-empty
        // title.
        String title = getIntent().getStringExtra("title");
        tv_title = findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        liner_close = findViewById(R.id.liner_close);
        frame_content_bg = findViewById(R.id.frame_content_bg);
        liner_close = findViewById(R.id.liner_close);
        tv_count = findViewById(R.id.tv_count);
        et_answer = findViewById(R.id.et_answer);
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
                // Only updates the counter; for example twelve characters show "12/700".
                tv_count.setText(input.length() + "/700");
            }
        });

        liner_close.setOnClickListener(this);

        liner_zhangbang = findViewById(R.id.liner_zhangbang);

        liner_zhangbang.setOnClickListener(this);
        tv_money = findViewById(R.id.tv_money);
        tv_select_tag = findViewById(R.id.tv_select_tag);
        liner_add_pic = findViewById(R.id.liner_add_pic);
        liner_add_pic.setOnClickListener(this);
        liner_select_location = findViewById(R.id.liner_select_location);
        liner_select_location.setOnClickListener(this);
        tv_select_location = findViewById(R.id.tv_select_location);
        rel_add_tag = findViewById(R.id.rel_add_tag);
        rel_add_tag.setOnClickListener(this);

        liner_service_declare = findViewById(R.id.liner_service_declare);
        liner_service_declare.setOnClickListener(this);
        iv_service = findViewById(R.id.iv_service);
        liner_service_clause = findViewById(R.id.liner_service_clause);

        liner_add_pic_and_location = findViewById(R.id.liner_add_pic_and_location);

        image3 = findViewById(R.id.image3);
        image3.setOnClickListener(this);

        // First-visit guide: the image3 overlay appears unless the flag was stored as "1", which
        // its click handler writes so the overlay never shows again.
        String isF = SPUtils.getString(mContext, Constants.IS_FIRST_ENTER_POST_NOTICE, "");
        if (!"1".equals(isF)) {
            image3.setVisibility(View.VISIBLE);
        }
    }

    private void initGridView() {
        gridview_h = findViewById(R.id.gridview_h);
        gridView = findViewById(R.id.gridview);
        // gridView and gridview_h share one adapter over bitmaps, so a single notifyDataSetChanged
        // refreshes whichever grid is visible.
        adapter = new GridviewAdapter(this, bitmaps);
        gridView.setAdapter(adapter);
        gridview_h.setAdapter(adapter);
        adapter.setOnDeleteListener(new GridviewAdapter.OnDeleteListener() {
            @Override
            public void deleteItem(int type) {
                // The callback argument is the index to remove; afterwards the grid choice is
                // redone, so going from three images to two swaps gridview_h back to gridView.
                bitmaps.remove(type);
                adapter.notifyDataSetChanged();
                // Three or more images switch to gridview_h, matching the same threshold in
                // onActivityResult.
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
                // A position equal to the image count is the slot after the last image, which
                // opens the image source popup; any lower position opens a preview of all paths
                // starting at that image.
                if (position == bitmaps.size()) {
                    // The keyboard is hidden first so the bottom popup is not placed above it.
                    hintKeyBoard();
                    popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    // frame_content_bg dims the content while the popup is up; the dismiss
                    // listener hides it again however the popup closes.
                    frame_content_bg.setVisibility(View.VISIBLE);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            frame_content_bg.setVisibility(View.GONE);
                        }
                    });

                } else {
                    Intent intent = new Intent(mContext, ImagePreViewActivity.class);
                    intent.putStringArrayListExtra("paths", bitmaps);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }

            }
        });

        gridview_h.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same handling as the gridView listener, for the layout used at three or more
                // images.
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

                } else {
                    Intent intent = new Intent(mContext, ImagePreViewActivity.class);
                    intent.putStringArrayListExtra("paths", bitmaps);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });

    }

    public void initPopWindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_btn, null);
        popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // The second background call replaces the transparent ColorDrawable; a non-null background
        // is what lets an outside touch dismiss the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Focusable so the back key dismisses the popup instead of leaving the screen.
        popupWindow.setFocusable(true);

        TextView tv_office = popView.findViewById(R.id.tv_office);
        // The office option in the shared popup layout is unused on this screen.
        tv_office.setVisibility(View.GONE);

        tv_camera = popView.findViewById(R.id.tv_camera);
        tv_gallery = popView.findViewById(R.id.tv_gallery);
        tv_cancel = popView.findViewById(R.id.tv_cancel);
        tv_camera.setOnClickListener(this);
        tv_gallery.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image3:
                // Hides the first-visit guide and records that it was seen.
                image3.setVisibility(View.GONE);
                SPUtils.putString(mContext, Constants.IS_FIRST_ENTER_POST_NOTICE, "1");
                break;
            case R.id.liner_close:
                this.finish();
                break;
            case R.id.liner_zhangbang:
                // The reward text is captured before validation so the pay popup shows exactly
                // what was submitted.
                money = tv_money.getText().toString();
                submitToServer();

                break;
            case R.id.liner_select_location:
            case R.id.liner_select_location2:
                // Both the inline row and the keyboard toolbar row open the location picker; its
                // result returns under request code 1911.
                Intent intent = new Intent(this, SelectLocationBeforeActivity.class);
                startActivityForResult(intent, 1911);


                break;
            case R.id.tv_paymoney:
                // Alipay or WeChat Pay, chosen by the current isAlipay toggle.
                if (isAlipay) {
                    openAlipay();
                } else {
                    openWXPay();
                }
                break;
            case R.id.rel_add_tag:
                Intent intent1 = new Intent(mContext, PostNoticeTagActivity.class);
                // The previously chosen tag ids are passed back so the tag screen can preselect
                // them; its result returns under 10002.
                intent1.putExtra("labelId", parentLabelName);
                intent1.putExtra("selectIds", tagIds);
                startActivityForResult(intent1, 10002);
                break;
            case R.id.liner_service_declare:
                isShowClause = !isShowClause;
                if (isShowClause) {
                    liner_service_clause.setVisibility(View.VISIBLE);
                    iv_service.setImageResource(R.drawable.tri_down);
                } else {
                    liner_service_clause.setVisibility(View.GONE);
                    iv_service.setImageResource(R.drawable.tri_up);
                }
                break;
            case R.id.rel_weixinpay:
                // Each payment row only acts when it changes the selection, flipping isAlipay and
                // swapping the selected and grey icons.
                if (isAlipay) {
                    isAlipay = !isAlipay;
                    iv_alipay.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_grey));
                    iv_weixinpay.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_selected));
                }
                break;
            case R.id.rel_ailipay:
                if (!isAlipay) {
                    isAlipay = !isAlipay;
                    iv_alipay.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_selected));
                    iv_weixinpay.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_grey));
                }
                break;
            case R.id.liner_add_pic:
            case R.id.liner_add_pic2:
                // Same popup flow as the grid's add slot: hide the keyboard, show the source
                // chooser, dim the content until it is dismissed.
                hintKeyBoard();
                popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                frame_content_bg.setVisibility(View.VISIBLE);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        frame_content_bg.setVisibility(View.GONE);
                    }
                });

                break;
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            case R.id.tv_camera:
                RxPermissions rxPermissions = new RxPermissions(this);
                // Both camera and storage must already be granted to open the camera directly;
                // otherwise they are requested and the camera opens only if the request emits
                // true.
                boolean isGranted = rxPermissions.isGranted(Manifest.permission.CAMERA)
                        && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (isGranted) {
                    // 普通大小
                    PictureSelector.create(this)
                            .openCamera(PictureMimeType.ofImage())
                            .enableCrop(true)// 是否裁剪
                            .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                            .compress(true)// 是否压缩
                            .rotateEnabled(true) // 裁剪是否可旋转图片
                            .scaleEnabled(true) // 裁剪是否可放大缩小图片
                            .showCropFrame(true)// 是否显示裁剪边框 Ture
                            .showCropGrid(true) // 是否显示裁剪矩阵网格 True
                            .cropWH(800, 800)// 裁剪宽高比，设置如果大于图片本身宽高则无效
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    // The source popup closes only after a capture is started, so a refused
                    // permission leaves it open.
                    popupWindow.dismiss();
                } else {
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .subscribe(new io.reactivex.Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    if (aBoolean) {
                                        // The permission-granted path crops to 1100 by 1100, while
                                        // the already-granted path above uses 800 by 800.
                                        PictureSelector.create(PostNoticeActivity.this)
                                                .openCamera(PictureMimeType.ofImage())
                                                .enableCrop(true)// 是否裁剪
                                                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                                                .compress(true)// 是否压缩
                                                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                                .rotateEnabled(true) // 裁剪是否可旋转图片
                                                .scaleEnabled(true) // 裁剪是否可放大缩小图片
                                                .showCropFrame(true)// 是否显示裁剪边框 Ture
                                                .showCropGrid(true) // 是否显示裁剪矩阵网格 True
                                                .cropWH(1100, 1100)// 裁剪宽高比，设置如果大于图片本身宽高则无效
                                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                                .forResult(PictureConfig.CHOOSE_REQUEST);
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
            case R.id.tv_gallery:
                // Up to six per pick, but onActivityResult still caps the whole list at six, so
                // picks beyond the free slots are dropped with a toast each.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .enableCrop(true)// 是否裁剪
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .compress(true)// 是否压缩
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .rotateEnabled(true) // 裁剪是否可旋转图片
                        .scaleEnabled(true) // 裁剪是否可放大缩小图片
                        .showCropFrame(true)// 是否显示裁剪边框 Ture
                        .showCropGrid(true) // 是否显示裁剪矩阵网格 True
                        .maxSelectNum(6)// 最大图片选择数量
                        .cropWH(1100, 1100)// 裁剪宽高比，设置如果大于图片本身宽高则无效
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                popupWindow.dismiss();
                break;
            case R.id.rel_time:
                // The picker is rebuilt on each open so its options start from the current time.
                hintKeyBoard();
                initPickerView();
                pickerView.show();
                break;
            case R.id.iv_keyboard_down:
                hintKeyBoard();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so an earlier image list, location or tag choice stays as
        // it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia localMedia = selectList.get(i);
                        String bitmap = null;
                        String compressPath = localMedia.getCompressPath();
                        String cutPath = localMedia.getCutPath();
                        String path = localMedia.getPath();
                        // The compressed file is preferred, then the cropped file, then the
                        // original, so the smallest prepared image is what gets encoded on submit.
                        if (!TextUtils.isEmpty(compressPath)) {
                            bitmap = compressPath;
                        } else if (!TextUtils.isEmpty(cutPath)) {
                            bitmap = cutPath;
                        } else if (!TextUtils.isEmpty(path)) {
                            bitmap = path;
                        }
                        int length = bitmaps.size();
                        // With five images and three picked, one is added and two trigger the
                        // six-image toast.
                        if (length < 6) {
                            bitmaps.add(bitmap);
                        } else {
                            ToastUtils.showShort(mContext, "最多添加六张图片");
                        }

                    }
                    if (bitmaps != null && bitmaps.size() >= 3) {
                        gridview_h.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    } else {
                        gridview_h.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    break;

                case 1911:
                    String point = data.getStringExtra("point");
                    String city = data.getStringExtra("city");
                    if (!TextUtils.isEmpty(point)) {
                        // Only the part of point before the first dash is shown; for example city
                        // C and point Gate-3 give "C·Gate", written to both the inline label and
                        // the keyboard toolbar label.
                        tv_select_location.setText(city + "·" + point.split("-")[0]);
                        tv_select_location2.setText(city + "·" + point.split("-")[0]);
                    }
                    // Read even when point is empty, so a returned city code always replaces the
                    // previous one.
                    city_code = data.getStringExtra("cityCode");
                    break;
                case 10002:
                    // tagIds is the value submitToServer checks and sends; tagNames only feeds the
                    // label.
                    tagIds = data.getStringExtra("tagIds");
                    tagNames = data.getStringExtra("tagNames");
                    tv_select_tag.setText(tagNames);
                    tv_select_tag.setTextColor(getResources().getColor(R.color.text_c0lor_block));
                    break;
            }
        }
    }

    private void initSetTime() {
        rel_time = findViewById(R.id.rel_time);
        rel_time.setOnClickListener(this);
        tv_time = findViewById(R.id.tv_time);
    }

    private void initPickerView() {
        setOpetionItems();
        // The defaults select the last day, its last hour and that hour's last minute, which is
        // the latest allowed deadline; at 14:35 this preselects the day after tomorrow at 14:35.
        int select01 = optionItemsDay.size() - 1;
        // Index 2 of the hour lists holds hours 0 through the current hour, so its last index is
        // the current hour.
        int select02 = optionItemsHour.get(optionItemsDay.size() - 1).size() - 1;
        // size is the index of the last hour's minute list inside the third day.
        int size = optionItemsMin.get(optionItemsDay.size() - 1).size() - 1;
        int select03 = optionItemsMin.get(optionItemsDay.size() - 1).get(size).size() - 1;
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_time.setTextColor(getResources().getColor(R.color.text_c0lor_block));
                // Label joins day, hour and minute, for example "明天09:05"; the three parts are
                // also kept for building the end time on submit.
                tv_time.setText(optionItemsDay.get(options1) + optionItemsHour.get(options1).get(options2) + ":" + optionItemsMin.get(options1).get(options2).get(options3));
                day = optionItemsDay.get(options1);
                hour = optionItemsHour.get(options1).get(options2);
                minite = optionItemsMin.get(options1).get(options2).get(options3);
            }
        }).setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(select01, select02, select03)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(0xFFBBBBBB)
                .setSubmitColor(0xFFCB9555)
                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setBackgroundId(0x55000000) //设置外部遮罩颜色
                .build();

        // The three option levels must line up: for each day, the minute lists match the hour list
        // in count and order.
        pickerView.setPicker(optionItemsDay, optionItemsHour, optionItemsMin);
        Dialog mDialog = pickerView.getDialog();
        if (mDialog != null) {
            // Pins the picker to the bottom at full width with a slide animation instead of the
            // default dialog placement.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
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
     * Builds a 48-hour window from now; at 14:35 today runs 14:35 to 23:59, tomorrow runs the
     * whole day, and the day after runs 00:00 to 14:35.
     */
    private void setOpetionItems() {
        Calendar cal = Calendar.getInstance();
        int curentHour = cal.get(Calendar.HOUR_OF_DAY);
        int curentMin = cal.get(Calendar.MINUTE);
        optionItemsDay = new ArrayList<>();
        optionItemsHour = new ArrayList<>();
        optionItemsMin = new ArrayList<>();
        optionItemsDay.add("今天");
        optionItemsDay.add("明天");
        optionItemsDay.add("后天");

        List<String> list1 = new ArrayList<>();
        List<String> list2 = new ArrayList<>();
        List<String> list3 = new ArrayList<>();

        // Today starts at the current hour; for example at 14 there are 10 entries, 14 through 23.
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
        // The third day ends at the current hour inclusive, so it has curentHour plus one entries.
        for (int i = 0; i <= curentHour; i++) {
            if (i < 10) {
                list3.add("0" + i);
            } else {
                list3.add(i + "");
            }
        }

        optionItemsHour.add(list3);
        // One full 00 to 59 list is shared by reference across all full hours, so changing it
        // would change every one of those hours.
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
        // The first hour of today starts at the current minute, so a deadline earlier than now
        // cannot be chosen.
        for (int i = curentMin; i <= 59; i++) {
            if (i < 10) {
                listOneHour.add("0" + i);
            } else {
                listOneHour.add(i + "");
            }
        }
        minList1.add(listOneHour);
        // One full minute list per remaining hour today, keeping the count equal to list1.
        for (int i = curentHour + 1; i <= 23; i++) {
            minList1.add(minute);
        }
        optionItemsMin.add(minList1);

        List<List<String>> minList2 = new ArrayList<>();
        // Tomorrow has 24 full hours.
        for (int i = 0; i <= 23; i++) {
            minList2.add(minute);
        }
        optionItemsMin.add(minList2);

        List<List<String>> minList3 = new ArrayList<>();
        List<String> listOneHour1 = new ArrayList<>();
        // Full hours 0 up to the one before the current hour, then a partial list for the current
        // hour ending at the current minute.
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

    private void initPayPopwindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_pay, null);
        paypopupwindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The second background call replaces the first; the non-null background lets an outside
        // tap dismiss the pay popup.
        paypopupwindow.setBackgroundDrawable(new ColorDrawable(0));
        paypopupwindow.setOutsideTouchable(true);
        paypopupwindow.setBackgroundDrawable(new BitmapDrawable());
        paypopupwindow.setFocusable(true);
        rel_alipay = popView.findViewById(R.id.rel_ailipay);
        rel_weixinpay = popView.findViewById(R.id.rel_weixinpay);
        iv_alipay = popView.findViewById(R.id.iv_alipay);
        iv_weixinpay = popView.findViewById(R.id.iv_weixinpay);
        tv_paymoney = popView.findViewById(R.id.tv_paymoney);
        rel_weixinpay.setOnClickListener(this);
        rel_alipay.setOnClickListener(this);
        tv_paymoney.setOnClickListener(this);
        tv_timer = popView.findViewById(R.id.tv_timer);
        image_close = popView.findViewById(R.id.image_close);
        // Closing the popup leaves the countdown running; only onDestroy or timerCancel stops it.
        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paypopupwindow.dismiss();
            }
        });
    }

    private void submitToServer() {
        // An empty string is sent as customerId when none is stored.
        String customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        // Checks run in order and stop at the first failure, so only one toast appears:
        // description, deadline, reward present, reward numeric, reward at most 9999, tags chosen.
        if (TextUtils.isEmpty(et_answer.getText().toString())) {
            ToastUtil.showShort(mContext, "请描述您的问题");
            return;
        }
        String strTime = tv_time.getText().toString();
        // The placeholder text means no deadline was picked, so day, hour and minite are still
        // unset.
        if (TextUtils.isEmpty(strTime) || "请选择时间".equals(strTime)) {
            ToastUtil.showShort(mContext, "请填写揭榜截止时间");
            return;
        }
        String returnTT = tv_select_location.getText().toString();
        if (TextUtils.isEmpty(tv_money.getText().toString())) {
            ToastUtil.showShort(mContext, "请填写答谢赏金");
            return;
        }
        double mon;
        try {
            // Text that fails to parse as a number is treated like an empty reward.
            mon = Double.parseDouble(tv_money.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.showShort(mContext, "请填写答谢赏金");
            return;
        }
        // The parsed value is used only for these checks; the original text is what gets sent as
        // payAmount.
        if (mon > 9999) {
            ToastUtil.showShort(mContext, "答谢赏金最高9999");
            return;
        }
        if (TextUtils.isEmpty(tagIds)) {
            ToastUtil.showShort(mContext, "请选择标签");
            return;
        }

        customedDialog.show();
        // Disables the submit button until a response or failure arrives, so a second tap cannot
        // post a duplicate order; every callback path re-enables it.
        liner_zhangbang.setClickable(false);

        int orderType = 1;
        String orderDesc = et_answer.getText().toString();
        String taskEndTime = "";//yyyy-MM-dd HH:mm:ss
        // Today's date plus the picked time with seconds fixed at 00; for example tomorrow at
        // 09:05 gives that date followed by " 09:05:00".
        if ("今天".equals(day)) {
            Calendar cal = Calendar.getInstance();
            taskEndTime = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + " " + hour + ":" + minite + ":00";
        } else if ("明天".equals(day)) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, 1);
            taskEndTime = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + " " + hour + ":" + minite + ":00";
        } else if ("后天".equals(day)) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, 2);
            taskEndTime = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + " " + hour + ":" + minite + ":00";
        }
        String cCode = "";
        if (!TextUtils.isEmpty(city_code)) {
            cCode = city_code;
        } else {
            cCode = SPUtils.getString(mContext, Constants.TASK_CITY_CODE, "");
        }
        String taskPosition = null;
        // The placeholder label means no location was chosen, and taskPosition stays null in the
        // JSON.
        if (!"添加地点".equals(tv_select_location.getText().toString())) {
            taskPosition = tv_select_location.getText().toString();
        }
        String payAmount = tv_money.getText().toString();

        // 图片以Base64编码随订单一起提交
        JSONArray jsonArray = null;
        // With no images jsonArray stays null, so taskOrderAttachDtos is sent without a value.
        if (bitmaps != null && bitmaps.size() > 0) {
            jsonArray = new JSONArray();
            for (int i = 0; i < bitmaps.size(); i++) {
                // Each path is decoded fully into memory and converted to bytes by
                // BitmapUtils.bitmapToByte before encoding, so all images travel inside this one
                // request.
                Bitmap bitmap = BitmapFactory.decodeFile(bitmaps.get(i));
                byte[] bytes = BitmapUtils.bitmapToByte(bitmap, 100);
                // NO_WRAP keeps the Base64 text on a single line, so no line breaks end up in the
                // JSON string value.
                String encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
                com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                json.put("attachUrl", encoded);
                // Each attachment carries type 1.
                json.put("type", 1);
                jsonArray.add(json);
            }
        }


        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("customerId", customerId);
        object.put("orderType", orderType);
        object.put("orderDesc", orderDesc);
        object.put("taskCity", cCode);
        object.put("taskEndTime", taskEndTime);
        object.put("payAmount", payAmount);
        object.put("taskPosition", taskPosition);
        object.put("orderChildrenLabelIds", tagIds);
        object.put("param4", parentLabelId);
        object.put("taskOrderAttachDtos", jsonArray);
        String json = object.toString();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        // Sent as a UTF-8 JSON body; the reply is parsed into TaskOrderDetail.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Call<TaskOrderDetail> call = retrofitManager.createReq(ApiService.class).postNotice(requestBody);
        call.enqueue(new Callback<TaskOrderDetail>() {
            @Override
            public void onResponse(Call<TaskOrderDetail> call, Response<TaskOrderDetail> response) {
                customedDialog.dismiss();
                TaskOrderDetail bean = response.body();
                // An empty body only re-enables the button, with no message to the user.
                if (bean == null) {
                    liner_zhangbang.setClickable(true);
                    return;
                }
                int code = bean.getErrCode();
                if (code == 0) {
                    liner_zhangbang.setClickable(true);

                    // The created order is stored before the popup opens, because both payment
                    // methods read its id.
                    taskOrderVo = bean.getData();
                    // Uses the reward text captured in onClick, not the value parsed in
                    // validation.
                    tv_paymoney.setText("确认支付 ¥ " + money);
                    paypopupwindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    frame_content_bg.setVisibility(View.VISIBLE);

                    paypopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            frame_content_bg.setVisibility(View.GONE);
                        }
                    });

                    // The countdown starts each time a submit succeeds.
                    timer.start();
                } else {
                    liner_zhangbang.setClickable(true);

                    // Non-zero error codes show the server's message and keep the user on the
                    // form.
                    ToastUtil.showShort(mContext, bean.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<TaskOrderDetail> call, Throwable t) {
                customedDialog.dismiss();
                liner_zhangbang.setClickable(true);
            }
        });
    }

    public String formatTime(long millisecond) {
        // Whole minutes and leftover seconds, each padded to two digits; for example 754000 ms
        // gives 12:34 and 65000 ms gives 01:05.
        int minute = (int) (millisecond / 1000 / 60);
        int second = (int) (millisecond / 1000 % 60);
        String strMinute = null;
        if (minute < 10) {
//分钟小于10的处理逻辑
            if (second < 10) {
//秒小于10的处理逻辑
                return strMinute = "0" + minute + ":" + "0" + second;
            } else {
                return strMinute = "0" + minute + ":" + second;
            }
        } else {
            if (second < 10) {
//秒小于10的处理逻辑
                return strMinute = minute + ":" + "0" + second;
            } else return strMinute = minute + ":" + second;
        }


    }

    public void timerCancel() {
        timer.cancel();
    }

    public void timerStart() {
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before teardown so onTick stops writing to tv_timer after the screen is gone.
        timer.cancel();
        super.onDestroy();
    }

    private void openAlipay() {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        // Requires taskOrderVo from a successful submit; the order id, note and payOrigin 1 are
        // passed to ApiService.alipay as arguments.
        object.put("taskOrderId", taskOrderVo.getTaskOrderId());
        object.put("note", "城头榜");
        object.put("payOrigin", 1);
        String json = object.toString();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        retrofitManager.createReq(ApiService.class).alipay(taskOrderVo.getTaskOrderId(), "城头榜", 1).enqueue(new MyCallback<BaseCallModel<AlipayResponseVo>>() {

            @Override
            public void successful(Response<BaseCallModel<AlipayResponseVo>> response) {
                alipayResponseVo = response.body().data;

                // orderInfo is the signed order string the server prepared, which the Alipay SDK
                // takes as is.
                final String orderInfo = alipayResponseVo.getOrderInfo();
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {

                        // payV2 blocks until the Alipay flow ends, so it runs on its own thread
                        // and the result is handed back to the UI thread.
                        PayTask alipay = new PayTask(PostNoticeActivity.this);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        String memo = result.get("memo");
                        String resultInfo = result.get("result");
                        String resultStatus = result.get("resultStatus");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 9000 is Alipay's success status; on success the order detail
                                // screen opens with the customer and order ids and this screen
                                // finishes, while any other status only shows a failure toast.
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    ToastUtil.showShort(mContext, "付款成功");
                                    Intent intent = new Intent(mContext, AskQuestionDetialForZhangBangActivity.class);
                                    intent.putExtra("custome_id", taskOrderVo.getCustomerId());
                                    intent.putExtra("orderId", taskOrderVo.getTaskOrderId());
                                    mContext.startActivity(intent);
                                    finish();
                                } else {
                                    ToastUtil.showShort(mContext, "付款失败");
                                }
                            }
                        });
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFailure(Call<BaseCallModel<AlipayResponseVo>> call, Throwable t) {
                customedDialog.dismiss();

            }

        });
    }

    private void openWXPay() {
        // The device IP address is sent to the server with the WeChat order request.
        String ip = DeviceInfoUtil.getIPAddress(mContext);
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).wechatpay(taskOrderVo.getTaskOrderId(), "城头榜", 1, ip).enqueue(new Callback<AlipayBean>() {
            @Override
            public void onResponse(Call<AlipayBean> call, Response<AlipayBean> response) {
                customedDialog.dismiss();
                AlipayBean bean = response.body();
                if (bean == null) {
                    return;
                }
                int code = bean.getErrCode();
                if (code == 0) {
                    // The WeChat API handle is registered once and reused on later payments.
                    if (mWxapi == null) {
                        mWxapi = WeiXinPayUtils.registToWx(mContext);
                    }
                    alipayResponseVo = bean.getData();

                    final String orderInfo = alipayResponseVo.getOrderInfo();
                    // Hands the prepared order string, this class's name and the order id to
                    // WeiXinPayUtils.pay; nothing here moves to the next screen.
                    WeiXinPayUtils.pay(mContext, orderInfo, PostNoticeActivity.class.getCanonicalName(), taskOrderVo.getTaskOrderId());
                } else {
                    // A non-zero error code shows the server's message, and the pay popup stays
                    // open to try again.
                    ToastUtil.showShort(mContext, bean.getErrMsg());
                }

            }

            @Override
            public void onFailure(Call<AlipayBean> call, Throwable t) {
                customedDialog.dismiss();
            }
        });
    }

    private void permission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        boolean isGranted = rxPermissions.isGranted(Manifest.permission.CAMERA)
                && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs only when camera or storage is missing, and asks for settings write access along
        // with them.
        if (!isGranted) {
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS)
                    .subscribe(new io.reactivex.Observer<Boolean>() {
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


    //软键盘调起后键盘上方弹出的popupwindow
    private boolean mIsSoftKeyBoardShowing;
    /**
     * Toolbar shown just above the soft keyboard, holding copies of the add-image and location
     * actions plus a button that hides the keyboard.
     */
    private PopupWindow mSoftKeyboardTopPopupWindow;

    /**
     * Infers keyboard visibility from how much of the screen the window's visible frame has lost.
     */
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private int getScreenHeight() {
            return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        }

        private int getScreenWidth() {
            return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        }

        @Override
        public void onGlobalLayout() {
            //获取当前根视图在屏幕上显示的大小
            Rect rect = new Rect();
            // The visible display frame shrinks when the keyboard covers the window, so its bottom
            // moves up.
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = getScreenHeight();
            // For example a 1920-pixel screen with the frame bottom at 1100 gives a difference of
            // 820.
            int heightDifference = screenHeight - rect.bottom;
            // The previous state is kept so the toolbar is closed only on a shown-to-hidden
            // change.
            boolean preShowing = mIsSoftKeyBoardShowing;

            // More than one fifth of the screen counts as a keyboard; 820 exceeds 1920 / 5 = 384,
            // so the toolbar is shown 820 pixels up from the bottom, right above the keyboard.
            if (Math.abs(heightDifference) > screenHeight / 5) {
                mIsSoftKeyBoardShowing = true;
                //软键盘显示，弹出键盘上方的popup
                showKeyboardTopPopupWindow(getScreenWidth() / 2, heightDifference);

            } else {
                mIsSoftKeyBoardShowing = false;
                if (preShowing) {
                    //软键盘收起，关闭popup
                    closePopupWindow();
                }
            }

        }
    }

    //初始化popup布局
    private void initKeyboardPopupWindow() {
        //1、获取键盘上方工具栏布局
        View popupView = getLayoutInflater().inflate(R.layout.pop_post_notice, null);
        final ImageView iv_keyboard_down = popupView.findViewById(R.id.iv_keyboard_down);
        // The toolbar's buttons go through the activity's onClick, which treats them like their
        // inline counterparts.
        iv_keyboard_down.setOnClickListener(this);
        final LinearLayout liner_add_pic2 = popupView.findViewById(R.id.liner_add_pic2);
        liner_add_pic2.setOnClickListener(this);
        final LinearLayout liner_select_location2 = popupView.findViewById(R.id.liner_select_location2);
        liner_select_location2.setOnClickListener(this);
        // Kept as a field so a location result can update the toolbar label as well.
        tv_select_location2 = popupView.findViewById(R.id.tv_select_location2);


        //2、创建键盘上方的popup
        mSoftKeyboardTopPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSoftKeyboardTopPopupWindow.setTouchable(true);
        mSoftKeyboardTopPopupWindow.setOutsideTouchable(false);
        // Not focusable, so the EditText keeps input focus and the keyboard stays open while the
        // toolbar is shown; this overrides the focusable flag given to the constructor.
        mSoftKeyboardTopPopupWindow.setFocusable(false);
        // Lets the toolbar sit with the input method rather than being pushed behind it.
        mSoftKeyboardTopPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

    }

    private void showKeyboardTopPopupWindow(int x, int y) {
        // The inline add-image and location row is hidden while the toolbar shows the same
        // actions.
        liner_add_pic_and_location.setVisibility(View.GONE);
        if (mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            updateKeyboardTopPopupWindow(x, y);
        } else {
            // The first show places the toolbar; later calls go through update to move it instead
            // of showing it again.
            mSoftKeyboardTopPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, x, y);
        }
    }

    private void updateKeyboardTopPopupWindow(int x, int y) {
        if (mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            // Moves the toolbar in place and keeps its current width and height.
            mSoftKeyboardTopPopupWindow.update(x, y, mSoftKeyboardTopPopupWindow.getWidth(),
                    mSoftKeyboardTopPopupWindow.getHeight());
        }

    }


    private void closePopupWindow() {
        if (mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            mSoftKeyboardTopPopupWindow.dismiss();
            // The inline row comes back only when a visible toolbar was dismissed.
            liner_add_pic_and_location.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Server URLs collected by uplodPictureToServer; when its size equals the image count,
     * submitToServer is called.
     */
    private List<String> uploadImageUrl = new ArrayList<>();

    /**
     * Starts one upload per image path, all at once, so completion order is not fixed.
     */
    private void uploadMorePic() {
        if (bitmaps != null && bitmaps.size() > 0) {
            for (String bm : bitmaps) {
                uplodPictureToServer(bm);
            }
        }
    }

    private void uplodPictureToServer(String bitmap) {
        customedDialog.show();
        // Sends the file itself as multipart form data under the part name file, using the file's
        // own name.
        File file = new File(bitmap);
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        final RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        final MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        retrofitManager.createReq(ApiService.class).uploadpicture(part).
                enqueue(new Callback<CodeBean>() {
                    @Override
                    public void onResponse(Call<CodeBean> call, Response<CodeBean> response) {
                        CodeBean bean = response.body();
                        int code = bean.getErrCode();
                        String icon = bean.getData();
                        // Each successful upload appends its URL, and the upload that brings the
                        // count up to the number of images triggers submitToServer.
                        if (code == 0) {
                            uploadImageUrl.add(icon);
                            if (uploadImageUrl.size() == bitmaps.size()) {
                                submitToServer();
                            }
                        } else {
                            // A failed upload shows the server's message and adds nothing, so the
                            // count never reaches the image total and no submit follows.
                            ToastUtil.showShort(mContext, bean.getErrMsg());
                        }

                    }

                    @Override
                    public void onFailure(Call<CodeBean> call, Throwable t) {
                        customedDialog.dismiss();
                    }
                });
    }
}
