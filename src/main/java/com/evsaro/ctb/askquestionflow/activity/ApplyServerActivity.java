/*
 * Lets the user file a dispute for an order by choosing a cause from a list the server supplies,
 * typing a description and attaching up to three images from the camera or the gallery, then
 * sending it all as one JSON request. onCreate sets the order type from the launching intent,
 * builds the image chooser popup and the image grid, and asks for the cause list; the picker is
 * built only when that list arrives. Chosen image file paths collect in bitmaps, which the grid
 * adapter shows and its delete callback trims. At submit time each path is decoded and
 * Base64-encoded into the request, and on success the description and paths go back to the caller
 * before the screen closes.
 */
package com.evsaro.ctb.askquestionflow.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evsaro.commonlibrary.BitmapUtils;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.commonlibrary.ToastUtils;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.adapter.GridviewApplyServerAdapter;
import com.evsaro.ctb.askquestionflow.bean.DisputeOrderVo;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.view.CustomedDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is the click listener for its own views and for the three buttons inside the
 * chooser popup, so every tap is dispatched by view id in onClick.
 */
public class ApplyServerActivity extends BaseActivity implements View.OnClickListener {

    private GridView gridView;
    private GridviewApplyServerAdapter adapter;
    /**
     * Holds image file paths, not Bitmap objects; the same list is shown by the grid adapter,
     * capped at three in onActivityResult, encoded in submitToServer and returned to the caller on
     * success.
     */
    private ArrayList<String> bitmaps;
    private LinearLayout line_left;
    private LinearLayout linear_input;
    private View parentView;// 用于定位popupwindow的父View
    private PopupWindow popupWindow;
    private TextView tv_camera, tv_gallery, tv_cancel;
    private FrameLayout frame_content_bg;
    private EditText et_answer;
    private RelativeLayout rel_apply_cause;
    private TextView tv_cause;
    private TextView tv_commit;
    private CustomedDialog customedDialog;
    private OptionsPickerView pickerView;
    /**
     * Null until getDisputeCase succeeds; the selection callback indexes into it with the picked
     * position.
     */
    private List<String> optionItems;
    /**
     * Null until the user picks a cause, and tv_commit refuses to submit while it is null or
     * empty.
     */
    private String disputeTitle;
    /**
     * Sent as orderType: 2 when the activity was started with typeFrom "notice", 1 for a missing
     * or any other value.
     */
    private int orderTy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_server);
        // The decor view is the anchor passed to showAtLocation so the chooser popup sits at the
        // bottom of the whole window.
        parentView = getWindow().getDecorView();
        bitmaps = new ArrayList<>();
        // One wait dialog is shared by both network calls, and each of their callbacks dismisses
        // it.
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        String typeFrom = getIntent().getStringExtra("typeFrom");
        if (!TextUtils.isEmpty(typeFrom) && "notice".equals(typeFrom)) {
            orderTy = 2;
        } else {
            orderTy = 1;
        }
        initPopWindow();
        initGridView();
        initView();
        //获取申诉原因类型
        getDisputeCase();
        // Asks for camera and storage at startup; the answer is not kept, since tv_camera checks
        // the grants again when tapped.
        permission();
    }

    private void initView() {
        tv_cause = (TextView) findViewById(R.id.tv_cause);
        rel_apply_cause = (RelativeLayout) findViewById(R.id.rel_apply_cause);
        rel_apply_cause.setOnClickListener(this);
        line_left = (LinearLayout) findViewById(R.id.line_left);
        line_left.setOnClickListener(this);
        frame_content_bg = (FrameLayout) findViewById(R.id.frame_content_bg);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);

        linear_input = (LinearLayout) findViewById(R.id.linear_input);
        et_answer = (EditText) findViewById(R.id.et_answer);
        et_answer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        et_answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() <= 0) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping the input placeholder hides it and reveals the real text field with the keyboard
        // open.
        linear_input.setOnClickListener(this);
    }

    private void initGridView() {
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new GridviewApplyServerAdapter(this, bitmaps);
        gridView.setAdapter(adapter);

        adapter.setOnDeleteListener(new GridviewApplyServerAdapter.OnDeleteListener() {
            @Override
            public void deleteItem(int pos) {
                // pos indexes bitmaps directly, so the adapter's positions must follow the list's
                // order.
                bitmaps.remove(pos);
                adapter.notifyDataSetChanged();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap at the index equal to the list size is treated as the add action: with two
                // images held, position 2 opens the chooser, and taps on existing images do
                // nothing.
                if (position == bitmaps.size()) {
                    hintKeyBoard();
                    popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    // frame_content_bg acts as a backdrop while the popup is open; the dismiss
                    // listener hides it again however the popup closes, including a tap outside.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_left:
                finish();
                break;
            case R.id.linear_input:
                linear_input.setVisibility(View.GONE);
                setETVisibale();
                break;

            case R.id.rel_apply_cause:
                // pickerView exists only after the cause list has loaded.
                if (pickerView != null) {
                    pickerView.show();
                }
                hintKeyBoard();
                break;

            case R.id.tv_camera:
                RxPermissions rxPermissions = new RxPermissions(this);
                // The camera opens at once only when both camera and storage are already granted.
                boolean cameraAndStorage = (rxPermissions.isGranted(Manifest.permission.CAMERA) && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE));
                // All three image sources use request code 188, which onActivityResult handles;
                // each crops to a square at 280 by 280 and compresses.
                if (cameraAndStorage) {
                    //拍照功能
                    PictureSelector.create(this)
                            .openCamera(PictureMimeType.ofImage())
                            .enableCrop(true)// 是否裁剪 true or false
                            .withAspectRatio(1, 1)// int 裁剪比例 如16:9 4:3 1:1(头像)
                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                            .compress(true)
                            .cropWH(280, 280)// 裁剪宽高
                            .minimumCompressSize(100)// 图片小于多少kb 不压缩
                            .forResult(188);
                    popupWindow.dismiss();
                } else {
                    // RxPermissions emits a single true only when every requested permission is
                    // granted, so on any refusal the camera is not opened and the popup stays up.
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if(aBoolean){
                                PictureSelector.create(ApplyServerActivity.this)
                                        .openCamera(PictureMimeType.ofImage())
                                        .enableCrop(true)// 是否裁剪 true or false
                                        .withAspectRatio(1, 1)// int 裁剪比例 如16:9 4:3 1:1(头像)
                                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                                        .compress(true)
                                        .cropWH(280, 280)// 裁剪宽高
                                        .minimumCompressSize(100)// 图片小于多少kb 不压缩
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

            case R.id.tv_gallery:
                // The gallery allows three picks at a time, but onActivityResult still caps the
                // total, so with two images already held only one more is kept.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .enableCrop(true)// 是否裁剪 true or false
                        .withAspectRatio(1, 1)// int 裁剪比例 如16:9 4:3 1:1(头像)
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .compress(true)
                        .maxSelectNum(3)// 最多选择张数
                        .cropWH(280, 280)// 裁剪宽高
                        .minimumCompressSize(100)// 图片小于多少kb 不压缩
                        .forResult(188);
                popupWindow.dismiss();
                break;

            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;

            case R.id.tv_commit:
                // A title is required before the text check, and a missing title, an empty one or
                // the placeholder prompt string are all refused.
                if (disputeTitle == null || "".equals(disputeTitle) || "点击选择类型".equals(disputeTitle)) {
                    ToastUtils.showShort(mContext, "请选择申请原因类型");
                    return;
                }
                if (TextUtils.isEmpty(et_answer.getText().toString())) {
                    ToastUtils.showShort(mContext, "请填写内容");
                    return;
                }
                //提交争议处理
                customedDialog.show();
                // The wait dialog shown just above is closed by whichever callback
                // submitToServer's request ends in.
                submitToServer();

                break;
        }
    }

    /**
     * Reveals the answer field, makes it focusable by touch as well, moves focus into it and then
     * opens the keyboard so typing can start at once.
     */
    private void setETVisibale() {
        et_answer.setVisibility(View.VISIBLE);
        et_answer.setFocusable(true);
        et_answer.setFocusableInTouchMode(true);
        et_answer.requestFocus();
        showKeyBoard();
    }

    /**
     * Builds the bottom chooser popup once; its camera, gallery and cancel buttons are routed to
     * onClick, and the layout's tv_office option is hidden here.
     */
    public void initPopWindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_btn, null);
        popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));// 设置允许在外点击消失
        // Outside taps close the popup only because a background drawable is set on it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        tv_camera = (TextView) popView.findViewById(R.id.tv_camera);
        tv_gallery = (TextView) popView.findViewById(R.id.tv_gallery);
        tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
        tv_camera.setOnClickListener(this);
        tv_gallery.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        TextView tv_office = (TextView) popView.findViewById(R.id.tv_office);
        tv_office.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the list untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // For each picked item the first non-empty path wins in the order compressed,
                    // cropped, original; when compression and cropping both ran, the compressed
                    // file is used.
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia localMedia = selectList.get(i);
                        String bitmap = null;
                        String compressPath = localMedia.getCompressPath();
                        String cutPath = localMedia.getCutPath();
                        String path = localMedia.getPath();
                        if (!TextUtils.isEmpty(compressPath)) {
                            bitmap = compressPath;
                        } else if (!TextUtils.isEmpty(cutPath)) {
                            bitmap = cutPath;
                        } else if (!TextUtils.isEmpty(path)) {
                            bitmap = path;
                        }
                        // Items are added only while fewer than three are held: with two held and
                        // three picked, the first is added and each of the other two shows the
                        // limit toast.
                        if (bitmaps.size() < 3) {
                            bitmaps.add(bitmap);
                        } else {
                            ToastUtils.showShort(mContext, "最多添加三张图片");
                        }

                    }
                    // The grid is refreshed once after the whole batch is processed.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * The picker shows a single level built from optionItems; a selection copies the chosen string
     * both into tv_cause for display and into disputeTitle for submission.
     */
    private void initPickerView() {
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tv_cause.setText(optionItems.get(options1));
                disputeTitle = optionItems.get(options1);
            }
        }).setContentTextSize(20)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(0)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(0xFFFFFFFF)
                .setTitleColor(0xFFCCCCCC)//标题字体颜色
                .setCancelColor(0xFFBBBBBB)//取消按钮颜色
                .setSubmitColor(0xFFCB9555)
                .setTextColorCenter(0xFFCCCCCC)
                .isCenterLabel(false)
                .setBackgroundId(0x55000000) //设置外部遮罩颜色
                .build();


        pickerView.setPicker(optionItems);

        // When the picker has a dialog, its container is stretched to full width and pinned to the
        // bottom, and the window slides in with the custom animation.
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
     * Builds the request from the stored customer id, the orderId extra, the typed description,
     * the chosen cause, the order type and the encoded images.
     */
    private void submitToServer() {
        Intent intent = getIntent();
        String custome_id = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        String taskOrderId = intent.getStringExtra("orderId");
        String disputeDesc = et_answer.getText().toString();
        JSONArray jsonArray = null;
        // jsonArray stays null when no image was added, and that null is what goes in as
        // disputeOrderAttachDtos.
        if (bitmaps != null && bitmaps.size() > 0) {
            jsonArray = new JSONArray();
            for (int i = 0; i < bitmaps.size(); i++) {
                //图片压缩后base64，传给后台
                byte[] bytes = null;
                // Each path is decoded into a full Bitmap and re-encoded at quality 100 by
                // BitmapUtils; NO_WRAP keeps the Base64 text on one line so it fits in a JSON
                // string, and every attachment is marked type 1.
                Bitmap bitmap = BitmapFactory.decodeFile(bitmaps.get(i));
                bytes = BitmapUtils.bitmapToByte(bitmap, 100);
                String attachUrl = Base64.encodeToString(bytes, Base64.NO_WRAP);
                JSONObject json = new JSONObject();
                json.put("attachUrl", attachUrl);
                json.put("type", 1);
                jsonArray.add(json);
            }
        }
        JSONObject object = new JSONObject();
        object.put("disputeTitle", disputeTitle);//争议标题
        object.put("taskOrderId", taskOrderId);//自己订单id
        object.put("disputeDesc", et_answer.getText().toString());//争议内容

        object.put("orderType", orderTy);//订单类型

        object.put("customerId", custome_id);//customer_id
        object.put("disputeOrderAttachDtos", jsonArray);//图片base64的json数组

        String json = object.toString();
        RetrofitManager manager = new RetrofitManager(mContext);
        // The JSON string is sent as a UTF-8 application/json body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Call<BaseCallModel<DisputeOrderVo>> call = manager.createReq(ApiService.class).submitdisputeorder(body);

        // On success the result carries the answer text and the image path list; on failure only
        // the dialog closes, so the user stays on the form and can submit again.
        call.enqueue(new MyCallback<BaseCallModel<DisputeOrderVo>>() {
            @Override
            public void successful(Response<BaseCallModel<DisputeOrderVo>> response) {
                customedDialog.dismiss();
                //申诉成功
                ToastUtil.showShort(mContext, "提交成功");
                Intent intent = new Intent();
                intent.putExtra("answer", et_answer.getText().toString());
                intent.putStringArrayListExtra("bitmaps", bitmaps);
                // The caller receives result code 10001 rather than RESULT_OK.
                setResult(10001, intent);
                finish();

            }

            @Override
            public void onFailure(Call<BaseCallModel<DisputeOrderVo>> call, Throwable t) {
                customedDialog.dismiss();
            }
        });
    }

    /**
     * Loads the list of dispute causes; success replaces optionItems with the server's list and
     * builds the picker, while failure leaves pickerView null, so the cause row stays inert.
     */
    private void getDisputeCase() {
        RetrofitManager manager = new RetrofitManager(mContext);
        Call<BaseCallModel<List<String>>> call = manager.createReq(ApiService.class).selectdisputecause();
        call.enqueue(new MyCallback<BaseCallModel<List<String>>>() {
            @Override
            public void successful(Response<BaseCallModel<List<String>>> response) {
                customedDialog.dismiss();
                optionItems = new ArrayList<>();
                optionItems = response.body().data;
                initPickerView();
            }

            @Override
            public void onFailure(Call<BaseCallModel<List<String>>> call, Throwable t) {
                customedDialog.dismiss();
            }
        });
    }


    /**
     * Requests camera and storage together when either is missing; the grant result is not acted
     * on here.
     */
    private void permission() {
        String permission[] = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO};
        RxPermissions rxPermissions = new RxPermissions(this);
        boolean cameraAndStorage = (rxPermissions.isGranted(Manifest.permission.CAMERA) && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        if (!cameraAndStorage) {
            rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {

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
