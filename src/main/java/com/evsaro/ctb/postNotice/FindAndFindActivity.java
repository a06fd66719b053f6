/*
 * Lets the user compose a task notice with a category, description, deadline, place, reward and up
 * to six photos, posts it to the server, and then opens a payment sheet for Alipay or WeChat Pay
 * with a fifteen-minute countdown. onCreate wires the views and both popups, fetches the category
 * list and checks the camera and storage permissions. The category fetch fills a horizontal list;
 * tapping an item opens a sub-type dialog, and the pick sets childTypeTitle and typeFlag. Photo
 * picks come back through onActivityResult into bitmaps, which one shared GridviewAdapter shows in
 * either of two grids. submitToServer validates the fields in a fixed order, builds a JSON body
 * and, on success, stores taskOrderVo, which both payment methods read, so payment depends on a
 * successful post first.
 */
package com.evsaro.ctb.postNotice;

import android.Manifest;
import android.app.Activity;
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
import android.util.DisplayMetrics;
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
import com.evsaro.ctb.postNotice.adapter.FindTypeAdapter;
import com.evsaro.ctb.postNotice.bean.CategoryList;
import com.evsaro.ctb.postNotice.bean.CategoryVo;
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
 * 发布需求
 */
public class FindAndFindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three type rows are clickable through onClick, where each tap only records a title in
     * typeTitle.
     */
    private LinearLayout liner_find,liner_help,liner_cooprate,liner_zhangbang;
    /**
     * Dimming overlay made visible whenever the photo popup or the pay popup is shown; each
     * popup's dismiss listener hides it again.
     */
    private FrameLayout frame_content_bg;
    private TextView tv_child_type/*找人特定类型标题*/,tv_child_type_cooprate,tv_child_type_help;
    /**
     * Shows the description length as "n/300", refreshed after every edit of et_answer.
     */
    private TextView tv_count;/*填写字数统计*/
    private RelativeLayout rel_place,rel_time;/*选择地点 选择时间*/
    /**
     * tv_money is read as text twice at submit: once parsed to a double for the range check, and
     * once sent unchanged as payAmount.
     */
    private EditText tv_money/*设置赏金*/,et_answer/*告示*/;

    /**
     * Both popups are built once in onCreate and reused on every open.
     */
    private PopupWindow popupWindow,paypopupwindow;/*照相和支付popwindow*/
    private TextView tv_camera, tv_gallery, tv_cancel;

    /**
     * Both grids share the same adapter and list, and only one is visible at a time: the
     * horizontal one at three or more photos, the vertical one below that.
     */
    private GridView gridView,gridview_h;//水平和垂直时分别的gridview
    private HorizontalListView horizontalListView;/*帮人做特定任务，翻译*/

    private GridviewAdapter adapter;
    /**
     * Holds file paths of the chosen photos, not decoded images, capped at six by
     * onActivityResult; the paths are decoded and Base64-encoded only at submit time.
     */
    private ArrayList<String> bitmaps;

    private RelativeLayout rel_alipay, rel_weixinpay;/*支付宝 微信*/
    private TextView tv_paymoney;/*去支付 支付按钮*/

    /**
     * Screen size in pixels, measured in onCreate; heigth is handed to the sub-type dialog.
     */
    private int width, heigth;/*宽，高*/

    private View parentView;
    private PostNoticeTypeDialog postNoticeTypeDialog;/*选择类型dialog*/
    /**
     * childTypeTitle is set only when a sub-type is picked in the dialog, and submitToServer
     * refuses to post while it is empty.
     */
    private String typeTitle,childTypeTitle;/*判断点击什么类型*/

    private IWXAPI mWxapi;//微信支付

    /**
     * True means Alipay; it starts true in onCreate, is flipped by the two payment rows and is
     * read when the pay button is tapped.
     */
    private boolean isAlipay;/*支付宝 微信*/
    private ImageView iv_alipay, iv_weixinpay;

    private TextView tv_find, tv_help, tv_cooprate;/*类型logo*/
    /**
     * Category id of the chosen sub-type, sent to the server as orderFlag.
     */
    private String typeFlag;
    private CheckBox check;
    /**
     * Set together in the time picker's select callback and combined into taskEndTime at submit.
     */
    private String day,hour,minite;//选择时间  的  日，时，分

    /**
     * Linked picker data: optionItemsHour.get(d) holds the hours for day d, and
     * optionItemsMin.get(d).get(h) holds the minutes for hour index h of that day, so sizes must
     * line up level by level because the select callback indexes all three by the same positions.
     */
    private List<String> optionItemsDay;//日
    private List<List<String>> optionItemsHour;//时，日数据变化时，时数据也变化
    private List<List<List<String>>> optionItemsMin;//分,时数据发生变化时，分数据也要变化
    private OptionsPickerView pickerView;/*pickerView*/

    private TextView tv_time,tv_replace_time;/*时间，地点*/

    private TextView tv_timer;/*付费倒计时*/
    /**
     * Counts down fifteen minutes (15 * 60 * 1000 = 900000 ms) in one-second ticks; it is started
     * after a successful post and its text lives in the pay popup, which initPayPopwindow must
     * have built before the first tick.
     */
    private CountDownTimer timer = new CountDownTimer(15 * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // formatTime turns the remaining milliseconds into mm:ss, e.g. 61500 ms shows "01:01".
            tv_timer.setText(formatTime(millisUntilFinished));
        }
        @Override
        public void onFinish() {
            // The final tick can land with a second or less left, so the finish callback writes
            // the zero value explicitly.
            tv_timer.setText("00:00");
        }
    };

    private ImageView image_close;/*关闭支付界面*/
    /**
     * Top-level categories, each carrying its child categories; null until getCategoryList
     * succeeds, and the list view and dialog callback both index into it.
     */
    List<CategoryVo> categoryVos;/*任务列表*/
    private TaskOrderVo taskOrderVo;
    /**
     * money is captured when the submit row is tapped and is used for the pay button label;
     * city_code arrives from the location screen and takes priority over the saved code at submit.
     */
    private String money,city_code;/*赏金金额，得来地址*/

    /**
     * Response holder shared by both payment paths; only its orderInfo is read.
     */
    private AlipayResponseVo alipayResponseVo;/*支付参数*/
    private CustomedDialog customedDialog;
    private LinearLayout liner_close;/*关闭页面*/

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must come first so every later findViewById resolves. customedDialog is
        // created before getCategoryList, which shows it immediately, and initPayPopwindow runs
        // before any post can succeed because the post callback uses tv_paymoney and
        // paypopupwindow.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_and_find);
        //获取布局
        parentView = getWindow().getDecorView();
        //初始化dialog
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        // Created before initGridView so the adapter receives this same list object; later adds
        // and removes on it, followed by notifyDataSetChanged, refresh both grids.
        bitmaps = new ArrayList<>();
        // Only heigth is passed on, to the sub-type dialog.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        heigth = dm.heightPixels;
        width = dm.widthPixels;
        //默认支付宝支付
        isAlipay = true;
        //初始化界面
        initView();
        //发布任务的类型
        initType();
        //初始化选择图片弹窗
        initPopWindow();
        //设置图片
        initGridView();
        //设置发布时间
        initSetTime();
        //初始化支付框
        initPayPopwindow();
        //获取帮人做特定的类型
        getCategoryList();
        //申请权限
        permission();
    }
    /**
     * 初始化View
     */
    private void initView() {
        liner_close = (LinearLayout) findViewById(R.id.liner_close);
        frame_content_bg = (FrameLayout) findViewById(R.id.frame_content_bg);
        liner_close = (LinearLayout) findViewById(R.id.liner_close);
        tv_count = (TextView) findViewById(R.id.tv_count);
        et_answer = (EditText) findViewById(R.id.et_answer);
        // Only afterTextChanged does work; the other two callbacks are required by the interface.
        et_answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing "abc" shows "3/300".
                String input = s.toString();
                tv_count.setText(input.length() + "/300");
            }
        });
        liner_close.setOnClickListener(this);
        liner_zhangbang = (LinearLayout) findViewById(R.id.liner_zhangbang);
        liner_zhangbang.setOnClickListener(this);
        tv_money = (EditText) findViewById(R.id.tv_money);
        rel_place = (RelativeLayout) findViewById(R.id.rel_place);
        rel_place.setOnClickListener(this);
        tv_replace_time = (TextView) findViewById(R.id.tv_replace_time);
        check = (CheckBox) findViewById(R.id.check);
        check.setOnClickListener(this);
    }
    /**
     * 说明：加载所有的任务类型
     */
    private void initListview() {
        // Called only from the category response once categoryVos is set, because the adapter and
        // the click handler both index into that list.
        horizontalListView = (HorizontalListView) findViewById(R.id.horizontalListview);
        // This local adapter shadows the photo adapter field; it lists the top-level categories.
        final FindTypeAdapter adapter=new FindTypeAdapter(mContext,categoryVos);
        horizontalListView.setAdapter(adapter);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight to a categoryVos index because the adapter was built from
                // that list.
                CategoryVo categoryVo = categoryVos.get(position);
                List<CategoryVo> childCategoryVos = categoryVo.getCategoryVos();
                List<String> list = new ArrayList<>();
                // Collects the children's display names as the dialog's choices; the dialog is
                // titled with the parent's name, and that pair comes back in the dialog's
                // callback.
                for (int i = 0; i < childCategoryVos.size(); i++) {
                    list.add(childCategoryVos.get(i).getCategoryNameCn());
                }
                //弹出弹出层
                initTypeDialog(list, categoryVo.getCategoryNameCn());
            }
        });
    }
    /**
     * 图片gridview
     */
    private void initGridView() {
        gridview_h = (GridView) findViewById(R.id.gridview_h);
        gridView = (GridView) findViewById(R.id.gridview);
        // One adapter serves both grids, so a single notifyDataSetChanged updates whichever grid
        // is visible.
        adapter = new GridviewAdapter(this, bitmaps);
        gridView.setAdapter(adapter);
        gridview_h.setAdapter(adapter);
        //删除一张图片
        adapter.setOnDeleteListener(new GridviewAdapter.OnDeleteListener() {
            @Override
            public void deleteItem(int type) {
                // The callback's argument is the position of the photo to remove from bitmaps.
                bitmaps.remove(type);
                adapter.notifyDataSetChanged();

                // Threshold of three: deleting from four photos leaves three and keeps the
                // horizontal grid, while deleting from three leaves two and switches back to the
                // vertical grid.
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
                // Only a tap one past the last photo opens the camera/gallery popup, e.g. position
                // 2 when two photos are shown; taps on existing photos do nothing here.
                if (position == bitmaps.size()) {
                    hintKeyBoard();
                    // The keyboard is hidden first so the bottom-anchored popup is not covered.
                    popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    frame_content_bg.setVisibility(View.VISIBLE);
                    // The dismiss listener is set on each open and hides the overlay however the
                    // popup closes: outside touch, cancel, or after choosing camera or gallery.
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            frame_content_bg.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        // The horizontal grid repeats the same add-tap rule as the vertical one, because either
        // may be the visible grid.
        gridview_h.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
     * 初始化拍照/相册弹窗
     */
    public void initPopWindow() {
        // The view is inflated with no parent; the popup then gets full width and content height.
        View popView = getLayoutInflater().inflate(R.layout.pop_btn, null);

        //设置弹窗宽高
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches close the popup, which also fires the dismiss listener that hides the
        // overlay; the second setBackgroundDrawable call replaces the transparent one set just
        // above.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        tv_camera = (TextView) popView.findViewById(R.id.tv_camera);
        tv_gallery = (TextView) popView.findViewById(R.id.tv_gallery);
        tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);

        tv_camera.setOnClickListener(this);
        tv_gallery.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * 点击处理事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // A single dispatcher, keyed by view id, handles clicks from the activity's views and from
        // both popups.
        switch (v.getId()) {
            case R.id.liner_find:
                typeTitle = "找人";
                break;
            case R.id.liner_help:
                typeTitle = "协助";
                break;
            case R.id.liner_cooprate:
                typeTitle = "协作";
                break;
            // The pay button picks the method from isAlipay; both paths read taskOrderVo, which is
            // set when the post succeeds, before this popup is ever shown.
            case R.id.tv_paymoney:
                if(isAlipay) {
                    openAlipay();
                }else {
                    openWXPay();
                }
                break;
            case R.id.rel_weixinpay://微信
                // The flip happens only when Alipay was selected, so tapping the row that is
                // already selected leaves everything as is; the two check icons are swapped to
                // match.
                if(isAlipay) {
                    isAlipay = isAlipay ? false  : true;
                    iv_alipay.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.checkbox));
                    iv_weixinpay.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.checkbox_selected));
                }
                break;
            case R.id.rel_ailipay://支付宝
                // Mirror of the WeChat row: it acts only when WeChat is the current choice.
                if(!isAlipay) {
                    isAlipay = isAlipay ? false  : true;
                    iv_alipay.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.checkbox_selected));
                    iv_weixinpay.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.checkbox));
                }
                break;
            case R.id.rel_time:
                // The picker is rebuilt on every open so today's first hour and minute follow the
                // current clock time.
                hintKeyBoard();
                initPickerView();
                pickerView.show();
                break;
            case R.id.rel_place:
                // Request code 1911 is matched in onActivityResult, which reads point, city and
                // cityCode from the result.
                Intent intent = new Intent(this, SelectLocationBeforeActivity.class);
                startActivityForResult(intent, 1911);
                break;
            case R.id.liner_close:
                finish();
                break;
            case R.id.tv_camera:/*照相*/
                // The camera needs both CAMERA and storage. If both are already granted it opens
                // at once; otherwise both are requested, and RxPermissions emits true only when
                // every requested permission is granted.
                RxPermissions rxPermissions = new RxPermissions(this);
                boolean isGranted = rxPermissions.isGranted(Manifest.permission.CAMERA)&&
                        rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if(isGranted) {
                    PictureSelector.create(FindAndFindActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .enableCrop(true)// 是否裁剪 true or false
                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                            .compress(true)
                            .cropWH(280, 280)
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    // The popup is dismissed only when the camera is launched; a denied request
                    // leaves it open.
                    popupWindow.dismiss();
                }else {
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }
                                @Override
                                public void onNext(Boolean aBoolean) {
                                    if(aBoolean) {
                                        PictureSelector.create(FindAndFindActivity.this)
                                                .openCamera(PictureMimeType.ofImage())
                                                .enableCrop(true)// 是否裁剪 true or false
                                                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                                                .compress(true)
                                                .cropWH(280, 280)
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
            case R.id.tv_gallery:/*gallery*/
                // The gallery allows up to six picks per launch; onActivityResult still caps the
                // total at six across launches.
                PictureSelector.create(FindAndFindActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .enableCrop(true)// 是否裁剪 true or false
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .compress(true)
                        .maxSelectNum(6)
                        .cropWH(280, 280)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                popupWindow.dismiss();
                break;
            case R.id.check:
                // Only checking the box, and only the first time according to the saved flag,
                // shows the hint toast; the box's state itself is read at submit.
                if(check.isChecked()) {
                    boolean isFristNiming = SPUtils.getBoolean(mContext, Constants.IS_FIRST_FIND_NIMING, false);
                    if(!isFristNiming) {
                        ToastUtil.showShort(mContext,"已隐藏您的头像、昵称等信息");
                        SPUtils.putBoolean(mContext, Constants.IS_FIRST_FIND_NIMING, true);
                    }
                }
                break;
            case R.id.liner_zhangbang:
                //发布任务
                money = tv_money.getText().toString();
                submitToServer();
                break;
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so cancelled picks and a cancelled location screen
        // change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // For each picked item the path is chosen in this order: compressed first,
                    // then cropped, then original.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia localMedia = selectList.get(i);
                        //压缩后的路径
                        String compressPath = localMedia.getCompressPath();
                        //裁剪之后的路径
                        String cutPath = localMedia.getCutPath();
                        //原图路径
                        String path = localMedia.getPath();

                        String bitmap = null;
                        // For example, with an empty compressed path and a non-empty cropped path,
                        // the cropped path is used.
                        if (!TextUtils.isEmpty(compressPath)) {
                            bitmap = compressPath;
                        } else if (!TextUtils.isEmpty(cutPath)) {
                            bitmap = cutPath;
                        } else if (!TextUtils.isEmpty(path)) {
                            bitmap = path;
                        }

                        // The cap applies per item: with five photos already chosen, a pick of
                        // three adds one and shows the toast twice.
                        if (bitmaps.size() < 6) {
                            bitmaps.add(bitmap);
                        } else {
                            ToastUtils.showShort(mContext,"最多添加六张图片");
                        }
                    }
                    // Same threshold of three as the delete callback, so the visible grid matches
                    // the photo count after adding.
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
                    // The place label is shown only when a point came back; the city code is read
                    // either way.
                    String point=data.getStringExtra("point");
                    String city=data.getStringExtra("city");
                    if(!TextUtils.isEmpty(point)) {
                        tv_replace_time.setTextColor(getResources().getColor(R.color.text_c0lor_block));
                        // Only the text before the first "-" in point is kept, e.g. city "X" and
                        // point "Y-Z" show "X.Y"; the black color replaces the placeholder look,
                        // and submit tests the text against the placeholder.
                        tv_replace_time.setText(city+"."+point.split("-")[0]);
                    }
                    //code
                    city_code=data.getStringExtra("cityCode");
                    break;
            }
        }
    }
    /**
     * 设置时间
     */
    private void initSetTime(){
        rel_time = (RelativeLayout) findViewById(R.id.rel_time);
        rel_time.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }

    /**
     * 初始化pickerView
     */
    private void initPickerView() {
        // The option lists must be rebuilt before the builder is created, since setPicker below
        // takes the fresh lists. The select callback writes the label and day, hour and minite
        // together.
        setOpetionItems();//设置选项值
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_time.setTextColor(getResources().getColor(R.color.text_c0lor_block));
                // Label is day text + hour + ":" + minute; e.g. options (1, 9, 30) pick the second
                // day, hour "09" from its full 00–23 list and minute "30", giving that day's text
                // followed by "09:30".
                tv_time.setText(optionItemsDay.get(options1)+optionItemsHour.get(options1).get(options2)
                        +":"+optionItemsMin.get(options1).get(options2).get(options3));
                day=optionItemsDay.get(options1);hour=optionItemsHour.get(options1).get(options2);minite=optionItemsMin.get(options1).get(options2).get(options3);
            }
        })
                .setContentTextSize(20).setDividerColor(0xFFCCCCCC).setSelectOptions(0).setBgColor(0xFFFFFFFF).setTitleBgColor(0xFFFFFFFF).setTitleColor(0xFFCCCCCC)
                .setCancelColor(0xFFBBBBBB).setSubmitColor(0xFFCB9555).setTextColorCenter(0xFFCCCCCC).isCenterLabel(false)
                .setBackgroundId(0x55000000) //设置外部遮罩颜色
                .build();
        pickerView.setPicker(optionItemsDay, optionItemsHour, optionItemsMin);//三级选择器
        // Only when the picker runs as a dialog are its container set to full width at the bottom
        // and its window given the slide animation and bottom gravity.
        Dialog mDialog = pickerView.getDialog();
        if (mDialog != null) {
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
     * 设置数据
     */
    private void setOpetionItems() {
        // Builds a window from the current minute to the same clock time two days later. For
        // example, at 14:40 today offers hours 14–23, with minutes 40–59 for hour 14 and full
        // lists for the rest; tomorrow offers 00–23, all full; the day after offers 00–14, with
        // minutes 00–40 for hour 14.
        Calendar cal=Calendar.getInstance();
        int currentHour=cal.get(Calendar.HOUR_OF_DAY);
        int curentMin=cal.get(Calendar.MINUTE);
        optionItemsDay=new ArrayList<>();
        optionItemsHour=new ArrayList<>();
        optionItemsMin=new ArrayList<>();
        //日
        optionItemsDay.add("今天");
        optionItemsDay.add("明天");
        optionItemsDay.add("后天");
        //时
        List<String> list1=new ArrayList<String>();
        List<String> list2=new ArrayList<String>();
        List<String> list3=new ArrayList<String>();
        // Values are zero-padded to two digits, e.g. 7 becomes "07", so labels and taskEndTime
        // read as HH:mm.
        for(int i=currentHour;i<=23;i++) {
            if(i<10) {
                list1.add("0"+i);
            }else {
                list1.add(""+i);
            }
        }
        // optionItemsHour gets exactly three lists, added in the same day order as optionItemsDay.
        optionItemsHour.add(list1);

        for(int i=0;i<=23;i++) {
            if(i<10) {
                list2.add("0"+i);
            }else {
                list2.add(""+i);
            }
        }
        optionItemsHour.add(list2);

        for(int i=0;i<=currentHour;i++) {
            if(i<10) {
                list3.add("0"+i);
            }else {
                list3.add(""+i);
            }
        }
        // The day after ends at currentHour inclusive, so it has currentHour + 1 entries.
        optionItemsHour.add(list3);
        //分
        List<String> minute=new ArrayList<String>();
        for(int i=0;i<=59;i++) {
            if(i<10) {
                minute.add("0"+i);
            }else {
                minute.add(""+i);
            }
        }
        List<List<String>> minutes1=new ArrayList<List<String>>();
        List<String> oneHourList=new ArrayList<String>();
        // Today's first hour starts at the current minute, e.g. 40–59 at 14:40; at 23:xx today has
        // only hour 23 with these minutes.
        for(int i=curentMin;i<=59;i++) {
            if(i<10) {
                oneHourList.add("0"+i);
            }else {
                oneHourList.add(""+i);
            }
        }
        minutes1.add(oneHourList);
        // One full minute list per remaining hour, so minutes1 has 24 − currentHour entries,
        // matching list1.
        for(int i=currentHour+1;i<=23;i++) {
            minutes1.add(minute);
        }
        optionItemsMin.add(minutes1);

        List<List<String>> minutes2=new ArrayList<List<String>>();
        for(int i=0;i<=23;i++) {
            minutes2.add(minute);
        }
        optionItemsMin.add(minutes2);

        List<List<String>> minutes3=new ArrayList<List<String>>();
        List<String> oneHourList1=new ArrayList<String>();
        // Full lists for hours 0 to currentHour − 1, then one partial list for hour currentHour,
        // giving currentHour + 1 entries to match list3.
        for(int i=0;i<currentHour;i++) {
            minutes3.add(minute);
        }
        for(int i=0;i<=curentMin;i++) {
            if(i<10) {
                oneHourList1.add("0"+i);
            }else {
                oneHourList1.add(""+i);
            }
        }
        minutes3.add(oneHourList1);
        optionItemsMin.add(minutes3);
    }

    /**
     * 初始化支付popwindow
     */
    private void initPayPopwindow() {
        // Built once; the pay button label and the countdown text are filled in later by the post
        // callback and the timer.
        View popView = getLayoutInflater().inflate(R.layout.pop_pay, null);

        //设置弹窗宽高
        paypopupwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paypopupwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        paypopupwindow.setOutsideTouchable(true);
        paypopupwindow.setBackgroundDrawable(new BitmapDrawable());

        rel_alipay = (RelativeLayout) popView.findViewById(R.id.rel_ailipay);
        rel_weixinpay = (RelativeLayout) popView.findViewById(R.id.rel_weixinpay);
        iv_alipay = (ImageView) popView.findViewById(R.id.iv_alipay);
        iv_weixinpay = (ImageView) popView.findViewById(R.id.iv_weixinpay);
        tv_paymoney = (TextView) popView.findViewById(R.id.tv_paymoney);

        rel_weixinpay.setOnClickListener(this);
        rel_alipay.setOnClickListener(this);
        tv_paymoney.setOnClickListener(this);

        // The timer text and the close button live inside this popup; closing it triggers the
        // overlay-hiding dismiss listener set by the post callback.
        tv_timer = (TextView) popView.findViewById(R.id.tv_timer);
        image_close = (ImageView) popView.findViewById(R.id.image_close);
        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paypopupwindow.dismiss();
            }
        });
    }

    /**
     * 初始化发布任务类型
     */
    private void initType(){
        // Registers the three type rows with the shared onClick.
        liner_find = (LinearLayout) findViewById(R.id.liner_find);
        liner_help = (LinearLayout) findViewById(R.id.liner_help);
        liner_cooprate = (LinearLayout) findViewById(R.id.liner_cooprate);

        tv_child_type = (TextView) findViewById(R.id.tv_child_type);

        //初始化当前选择的类型标题
        tv_child_type_help = (TextView) findViewById(R.id.tv_child_type_help);
        tv_child_type_cooprate = (TextView) findViewById(R.id.tv_child_type_cooprate);
        tv_find = (TextView) findViewById(R.id.tv_find);
        tv_help = (TextView) findViewById(R.id.tv_help);
        tv_cooprate = (TextView) findViewById(R.id.tv_cooprate);

        liner_find.setOnClickListener(this);
        liner_help.setOnClickListener(this);
        liner_cooprate.setOnClickListener(this);
    }

    /**
     * 初始化弹出的细分类型dialog
     */
    private void initTypeDialog(List<String> types, String title_str){
        // The dialog's callback, despite its name deleteItem, delivers the parent title and the
        // chosen child name.
        postNoticeTypeDialog = PostNoticeTypeDialog.getInstance(mContext,3, types,title_str, heigth);
        postNoticeTypeDialog.setOnSelectedListener(new PostNoticeTypeDialog.OnSelectedListener() {
            @Override
            public void deleteItem(String typeTitle, String type) {
                CategoryVo categoryVoSlected = null;
                // Marks each parent whose name equals the returned title as selected and clears
                // all others, so the rebuilt adapter can highlight it.
                for (CategoryVo categoryVo : categoryVos) {
                    if (categoryVo.getCategoryNameCn().equals(typeTitle)) {

                        categoryVo.setSelected(true);
                        categoryVoSlected = categoryVo;
                    } else {
                        categoryVo.setSelected(false);
                    }
                }
                // If no parent matches, nothing further changes and any earlier sub-type choice
                // stays in place.
                if (categoryVoSlected != null) {
                    List<CategoryVo> list = categoryVoSlected.getCategoryVos();
                    if (list != null && list.size() > 0) {
                        for (CategoryVo categoryVo : list) {
                            // On a matching child, its name becomes childTypeTitle and its id
                            // becomes typeFlag, and the list gets a new adapter that also carries
                            // the chosen name.
                            if (type.equals(categoryVo.getCategoryNameCn())) {

                                FindTypeAdapter adapter=new FindTypeAdapter(mContext,categoryVos,type);
                                childTypeTitle = type;
                                typeFlag = categoryVo.getCategoryId();
                                horizontalListView.setAdapter(adapter);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取帮人做特定任务列表
     */
    private void getCategoryList(){
        // The wait dialog is closed on both the response and the failure path.
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        Call<CategoryList> call = retrofitManager.createReq(ApiService.class).selectcategorys(2);
        call.enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {
                customedDialog.dismiss();
                CategoryList bean = response.body();
                // A response without a body returns silently, leaving categoryVos null and the
                // horizontal list empty.
                if (bean == null) {
                    return;
                }
                int code = bean.getErrCode();
                // errCode 0 counts as success; any other code shows the server's message.
                if(code == 0) {
                    categoryVos = bean.getData();
                    //初始化HorizontalListView
                    initListview();
                } else {
                    ToastUtil.showShort(mContext,bean.getErrMsg());
                }
            }
            @Override
            public void onFailure(Call<CategoryList> call, Throwable t) {
                customedDialog.dismiss();
            }
        });
    }

    /**
     * 上报服务端，发布任务
     */
    private void submitToServer(){
        // Checks run in this order: sub-type, description, time, place, reward text, reward range.
        // The first failure shows a toast and nothing is sent; customerId falls back to an empty
        // string.
        String customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        if(TextUtils.isEmpty(childTypeTitle)) {
            ToastUtil.showShort(mContext, "请选择任务类型");
        } else if (TextUtils.isEmpty(et_answer.getText().toString())) {
            ToastUtil.showShort(mContext, "请填写告示描述");
        }else {
            String strTime = tv_time.getText().toString();
            // tv_time changes from its placeholder only in the picker callback, so passing this
            // check means day, hour and minite have been set.
            if(!TextUtils.isEmpty(strTime) && !("请选择时间").equals(strTime)) {//判断是否选择时间
                String replaceStr = tv_replace_time.getText().toString();
                if(!TextUtils.isEmpty(replaceStr)&&!("请选择地点").equals(replaceStr)) {//判断是否选择地点
                    //判断金额
                    if(TextUtils.isEmpty(tv_money.getText().toString())) {
                        ToastUtil.showShort(mContext, "请填写答谢赏金");
                    } else {
                        double mon;
                        try {
                            // Unparseable text becomes 0 and fails the minimum, e.g. "abc" gives
                            // 0; "10" passes and "9999.5" fails the maximum.
                            mon = Double.parseDouble(tv_money.getText().toString());//获取到金额
                        } catch (NumberFormatException e) {
                            mon = 0;
                        }
                        // The accepted range is 10 to 9999 inclusive.
                        if(mon < 10) {
                            ToastUtil.showShort(mContext,"答谢赏金最低10元");
                        }else if (mon > 9999) {
                            ToastUtil.showShort(mContext,"答谢赏金最高9999");
                        }else {
                            customedDialog.show();
                            int orderType = 2;
                            int cryptonymFlag;
                            // A checked anonymity box sends 2, an unchecked one sends 1.
                            if(check.isChecked()) {
                                cryptonymFlag = 2;
                            }else {
                                cryptonymFlag = 1;
                            }
                            String orderDesc = et_answer.getText().toString();//内容
                            String taskEndTime = "";//时间
                            // The date is today plus 0, 1 or 2 days by the day label, formatted
                            // yyyy-MM-dd and followed by " HH:mm:00"; e.g. the third day with hour
                            // "09" and minute "05" gives that date then " 09:05:00".
                            if("今天".equals(day)) {
                                Calendar cal=Calendar.getInstance();
                                taskEndTime = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + " " + hour + ":" + minite + ":00";
                            }else if ("明天".equals(day)) {
                                Calendar cal=Calendar.getInstance();
                                cal.add(Calendar.DATE, 1);
                                taskEndTime = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + " " + hour + ":" + minite + ":00";
                            } else if("后天".equals(day)) {
                                Calendar cal=Calendar.getInstance();
                                cal.add(Calendar.DATE, 2);
                                taskEndTime = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + " " + hour + ":" + minite + ":00";
                            }
                            // Uses the code from the location screen when present, otherwise the
                            // code saved under TASK_CITY_CODE, and otherwise an empty string.
                            String cCode = "";//城市编码，未选择地点时取已保存的
                            if(!TextUtils.isEmpty(city_code)) {
                                cCode = city_code;
                            }else {
                                cCode = SPUtils.getString(mContext, Constants.TASK_CITY_CODE, "");
                            }
                            // The reward is sent as the entered text, not as the parsed double.
                            String payAmount = tv_money.getText().toString();
                            //图片
                            JSONArray jsonArray = null;
                            if(bitmaps != null && bitmaps.size()>0) {
                                jsonArray = new JSONArray();
                                for (int i = 0; i < bitmaps.size(); i++) {
                                    // Each saved path is decoded to a bitmap, turned into bytes by
                                    // BitmapUtils with 100 as its second argument, and added with
                                    // type 1; with no photos jsonArray stays null.
                                    Bitmap bitmap = BitmapFactory.decodeFile(bitmaps.get(i));
                                    byte[] bytes = BitmapUtils.bitmapToByte(bitmap, 100);
                                    // NO_WRAP keeps the Base64 string free of line breaks inside
                                    // the JSON value.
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
                            object.put("orderFlag", typeFlag);
                            object.put("orderTitle", childTypeTitle);
                            object.put("orderDesc", orderDesc);
                            object.put("taskCity", cCode);
                            object.put("taskEndTime", taskEndTime);
                            object.put("payAmount", payAmount);
                            object.put("taskPosition", tv_replace_time.getText().toString());
                            object.put("taskOrderAttachDtos", jsonArray);
                            // The whole notice is posted as one JSON body with a UTF-8 JSON media
                            // type.
                            String json = object.toString();
                            RetrofitManager retrofitManager = new RetrofitManager(mContext);
                            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
                            Call<TaskOrderDetail> call = retrofitManager.createReq(ApiService.class).postNotice(requestBody);
                            call.enqueue(new Callback<TaskOrderDetail>() {
                                @Override
                                public void onResponse(Call<TaskOrderDetail> call, Response<TaskOrderDetail> response) {
                                    customedDialog.dismiss();
                                    TaskOrderDetail bean = response.body();
                                    if (bean == null) {
                                        return;
                                    }
                                    int code = bean.getErrCode();
                                    // On success the order is stored for payment, the pay button
                                    // shows the saved reward text, the pay popup and overlay are
                                    // shown and the countdown starts; a later successful post
                                    // restarts the countdown from fifteen minutes.
                                    if (code == 0) {
                                        taskOrderVo = bean.getData();
                                        tv_paymoney.setText("确认支付 ¥ "+money);
                                        paypopupwindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                                        frame_content_bg.setVisibility(View.VISIBLE);
                                        paypopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                frame_content_bg.setVisibility(View.GONE);
                                            }
                                        });
                                        //开启定时
                                        timer.start();
                                    } else {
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
                }else {
                    ToastUtil.showShort(mContext,"请选择地点");
                }
            }else {
                ToastUtil.showShort(mContext,"请填写揭榜截止时间");
            }
        }
    }
    /**将毫秒数换算成 分:秒 格式
     * @param millisecond
     * @return
     */
    public String formatTime(long millisecond) {
        // Integer division gives whole minutes and leftover seconds, e.g. 125000 ms gives 2 and 5,
        // shown as "02:05"; minutes are not capped, so values over 59 print as is.
        int min=(int) (millisecond/1000/60);//获取分钟
        int s=(int) (millisecond/1000%60);//剩余的秒钟
        String timeStr=null;
        // Each part below 10 gets a leading zero, so the result always has two digits on each side
        // while minutes stay under 100.
        if(min<10) {
            if(s<10) {
                timeStr="0"+min+":0"+s;//如果分钟或者秒小于10，补0
            }else {
                timeStr="0"+min+":"+s;
            }
        }else {
            if(s<10) {
                timeStr=min+":0"+s;//如果秒小于10，补0
            }else {
                timeStr=min+":"+s;
            }
        }
        return timeStr;
    }
    @Override
    protected void onDestroy() {
        // The timer is cancelled before teardown so no tick writes into a destroyed view.
        timer.cancel();
        super.onDestroy();
    }
    /**
     * Lets other code stop the pay countdown, or restart it with a fresh fifteen-minute run.
     */
    public void timerCancel() {
        timer.cancel();
    }

    public void timerStart() {
        timer.start();
    }

    /**
     * 支付宝支付
     */
    private void openAlipay(){
        /**
         * 获取订单id
         * 获取支付类型
         * 请求
         */
        //上行参数
        JSONObject object = new JSONObject();
        // Needs taskOrderVo from a successful post; the same order id, note and origin value 1 are
        // passed as arguments to the alipay call below.
        object.put("taskOrderId",taskOrderVo.getTaskOrderId());
        object.put("note", "城头榜");
        object.put("payOrigin",1);
        String json = object.toString();

        //发送请求
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Call<BaseCallModel<AlipayResponseVo>> call = retrofitManager.createReq(ApiService.class).alipay(taskOrderVo.getTaskOrderId(), "城头榜", 1);
        call.enqueue(new MyCallback<BaseCallModel<AlipayResponseVo>>() {
            @Override
            public void successful(Response<BaseCallModel<AlipayResponseVo>> response) {
                alipayResponseVo = response.body().data;
                final String orderInfo = alipayResponseVo.getOrderInfo();
                // payV2 blocks until the payment flow ends, so it runs on a new thread; the status
                // is then handled on the UI thread through runOnUiThread.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(FindAndFindActivity.this);
                        // The true argument asks the SDK to show its loading view; the result map
                        // is keyed by memo, result and resultStatus.
                        Map<String, String> result = alipay.payV2(orderInfo, true);

                        String memo = result.get("memo");
                        String string = result.get("result");
                        final String resultStatus = result.get("resultStatus");
                        // Only status "9000" counts as success, which shows a toast and finishes
                        // the activity; any other status shows the failure toast and leaves the
                        // pay popup open.
                        FindAndFindActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //支付成功
                                if(TextUtils.equals(resultStatus,"9000")) {
                                    ToastUtil.showShort(mContext,"付款成功");
                                    finish();
                                } else {
                                    ToastUtil.showShort(mContext,"付款失败");
                                }
                            }
                        });
                    }
                };
                new Thread(payRunnable).start();
            }

            @Override
            public void onFailure(Call<BaseCallModel<AlipayResponseVo>> call, Throwable t) {
                customedDialog.dismiss();
            }
        });
    }
    /**
     * 微信支付报文信息
     */
    private void openWXPay(){
        // The device IP is sent along with the order id, the note and the origin value.
        String ip = DeviceInfoUtil.getIPAddress(mContext);
        /**
         * 获取订单id
         * 获取支付类型
         * 请求
         */
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        Call<AlipayBean> call = retrofitManager.createReq(ApiService.class).wechatpay(taskOrderVo.getTaskOrderId(), "城头榜", 1, ip);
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
                    // The WeChat API is registered lazily on the first successful order response
                    // and kept in mWxapi for later payments.
                    if(mWxapi==null) {//微信注册
                        mWxapi= WeiXinPayUtils.registToWx(mContext);
                    }
                    alipayResponseVo = bean.getData();
                    String  orderInfo = alipayResponseVo.getOrderInfo();
                    // The server's orderInfo is handed to WeiXinPayUtils.pay together with this
                    // class's canonical name; the payment result is handled outside this method.
                    WeiXinPayUtils.pay(mContext,orderInfo,FindAndFindActivity.class.getCanonicalName());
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

    /////////////////申请权限
    private void permission() {
        String[] PERMISSION_STORAGE = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        RxPermissions rxPermissions = new RxPermissions(this);
        boolean isGranted = rxPermissions.isGranted(Manifest.permission.CAMERA)&&
                rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // At startup, camera, storage and write-settings permissions are requested only when
        // camera or storage is missing; the result is not acted on here, and the camera button
        // checks the permissions again itself.
        if(!isGranted) {
            rxPermissions.request(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_SETTINGS)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                        @Override
                        public void onNext(Boolean aBoolean) {
                            if(aBoolean) {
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
