/*
 * Screen for writing an answer to a task order, with up to three attachments, sent either as a new
 * answer or as an edit of the user's earlier one. Attachments from the camera, the gallery or the
 * office-file picker arrive in onActivityResult. Each is added to the shared fileInfos list behind
 * the grid adapter and uploaded at once by uplodFileToServer, whose callbacks fill in the entry's
 * progress, state and server URL. Submitting checks that every entry has a URL, builds a JSON body
 * from the text and attachments, and posts it through submitOrder or updateOrder depending on
 * isEdit. In edit mode the earlier answer is fetched first, and attachments missing from the local
 * ctb directory are offered for download through downLoad.
 */
package com.evsaro.ctb.askquestionflow.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import com.alibaba.fastjson.JSONObject;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.commonlibrary.ToastUtils;
import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.MessageEvent;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.adapter.GridviewCommitAttachAdapter;
import com.evsaro.ctb.askquestionflow.bean.ServerInfo;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.bean.GetOrderAttachVo;
import com.evsaro.ctb.home.bean.GetOrderVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.login.bean.CodeBean;
import com.evsaro.ctb.manager.ActivityManager;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.NetUtils;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.others.attach.MediaStoreActivity;
import com.evsaro.ctb.others.attach.OpenOfficeUtils;
import com.evsaro.ctb.others.attach.bean.AttachFileInfo;
import com.evsaro.ctb.others.attach.bean.FileInfo;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.DeviceUtils;
import com.evsaro.ctb.utils.NetWorkUtils;
import com.evsaro.ctb.view.CustomedDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;

import io.github.lizhangqu.coreprogress.ProgressHelper;
import io.github.lizhangqu.coreprogress.ProgressUIListener;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 功能：发布回答
 */
public class AnswerActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout line_left;
    private FrameLayout frame_content_bg;
    private LinearLayout liner_service_clause;
    private EditText et_answer;
    private TextView tv_commit;
    private boolean isShowClause;
    /**
     * Bottom popup with camera, gallery, office and cancel buttons. It is built once in
     * initPopWindow and shown when the trailing add cell of the grid is tapped.
     */
    private PopupWindow popupWindow;
    /**
     * Handle and id of the most recent download started by downLoad; each new download overwrites
     * both.
     */
    BaseDownloadTask singleTask;
    public int singleTaskId = 0;

    private TextView tv_camera;
    private TextView tv_gallery;
    private TextView tv_cancel;
    private TextView tv_office;
    private List<ServerInfo> serverInfos;
    private LinearLayout liner_service_declare;
    private ImageView iv_service;
    private TextView tv_count;
    /**
     * Order id read from the "taskOrderId" extra in edit mode and used only by getOrderDetail;
     * submitToServer and updateToServer read the "orderId" extra into a local of the same name
     * instead.
     */
    private String taskOrderId;
    /**
     * Signed-in customer id from SPUtils, or "" when none is stored; getOrderDetail sends it with
     * the order fetch.
     */
    private String customerId;
    private GridView gridView;
    private GridviewCommitAttachAdapter adapter;
    private TaskOrderVo taskOrderVo;
    /**
     * The user's own reply within the fetched order, chosen in setData; updateToServer needs its
     * id and sends nothing while it is null.
     */
    GetOrderVo getOrderVo;
    /**
     * Set only by getIntentData when "from" equals "isEdit"; the commit button then calls
     * updateToServer instead of submitToServer.
     */
    private boolean isEdit;
    private CustomedDialog customedDialog;
    /**
     * Attachment list shared by the grid adapter, the picker results, the upload and download
     * callbacks and both submit methods. Upload callbacks find entries by file path, while
     * download callbacks and adapter callbacks use the list index.
     */
    private List<AttachFileInfo> fileInfos;
    /**
     * Forwarded as transferPersonId in a new answer, and only when it is non-empty.
     */
    private String shareCustomerId;
    /**
     * Decor view of the window, used as the anchor when the attachment popup is shown at the
     * bottom.
     */
    private View parentView;

    /**
     * 当前正在上传的文件的路径
     */
    private String currentUploadFilePath;
    /**
     * 当前正在上传的文件的size
     */
    private long currentUploadFileSize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The calls below run in order because each step uses what the previous one built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        parentView = getWindow().getDecorView();
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        shareCustomerId = getIntent().getStringExtra("shareCustomerId");
        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        // Both lists are created before initGridView so the adapter is bound to this same
        // fileInfos instance; later code only mutates it and never reassigns it.
        fileInfos = new ArrayList<>();
        serverInfos = new ArrayList<>();
        initPopWindow();
        initGridView();
        initView();
        // Runs after initGridView and initView because the edit-mode fetch ends in setData, which
        // writes to et_answer and refreshes the adapter.
        getIntentData();
        permission();
    }

    private void getIntentData() {
        String from = getIntent().getStringExtra("from");
        // Any other value of "from", or none, leaves the screen empty for a new answer.
        if (!TextUtils.isEmpty(from) && "isEdit".equals(from)) {
            taskOrderId = getIntent().getStringExtra("taskOrderId");
            isEdit = true;
            //我回答过的:进行编辑操作
            getOrderDetail();
        }
    }


    private void initView() {
        liner_service_declare = (LinearLayout) findViewById(R.id.liner_service_declare);
        liner_service_declare.setOnClickListener(this);
        iv_service = (ImageView) findViewById(R.id.iv_service);
        liner_service_clause = (LinearLayout) findViewById(R.id.liner_service_clause);
        tv_count = (TextView) findViewById(R.id.tv_count);
        line_left = (LinearLayout) findViewById(R.id.line_left);
        line_left.setOnClickListener(this);
        frame_content_bg = (FrameLayout) findViewById(R.id.frame_content_bg);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        et_answer = (EditText) findViewById(R.id.et_answer);
        // The listener only updates the counter.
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
                // The counter shows the current length over 1500; for example, 42 typed characters
                // display "42/1500".
                tv_count.setText(input.length() + "/1500");
            }
        });
    }

    /**
     * Wires the attachment grid. Delete, retry-upload and download callbacks from the adapter act
     * on fileInfos by the index the adapter passes as type, and item clicks either open the picker
     * popup or launch a viewer for the file.
     */
    private void initGridView() {
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new GridviewCommitAttachAdapter(this, fileInfos);
        adapter.setOnDeleteListener(new GridviewCommitAttachAdapter.OnDeleteListener() {
            @Override
            public void deleteItem(int type) {
                // Removing by index shifts later entries down, so the adapter is refreshed at once
                // to keep grid positions in step with the list.
                fileInfos.remove(type);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnUploadListener(new GridviewCommitAttachAdapter.OnUploadListener() {
            @Override
            public void uploadItem(int type) {
                // Retries by path, and the upload callbacks locate the entry again by that same
                // path.
                uplodFileToServer(fileInfos.get(type).getFilePath());
            }
        });
        adapter.setOnDownLoadListener(new GridviewCommitAttachAdapter.OnDownLoadListener() {
            @Override
            public void downloadItem(int type) {
                downLoad(type);

            }
        });
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click at position fileInfos.size() is treated as the add cell after the
                // attachments; with two files, that is position 2.
                if (position == fileInfos.size()) {
                    hintKeyBoard();
                    popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    // frame_content_bg acts as a backdrop while the popup is open, and the dismiss
                    // listener set just below hides it again.
                    frame_content_bg.setVisibility(View.VISIBLE);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            frame_content_bg.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // The viewer is picked from the type string given when the entry was created.
                    // Entries with no local path, such as attachments not yet downloaded in edit
                    // mode, or with a type outside the six handled, do nothing on click.
                    String tp = fileInfos.get(position).getType();
                    String path = fileInfos.get(position).getFilePath();
                    if (!TextUtils.isEmpty(path)) {
                        if ("word".equals(tp)) {
                            Intent word = OpenOfficeUtils.getWordFileIntent(mContext, new File(path));
                            startActivity(word);
                        } else if ("ppt".equals(tp)) {
                            Intent pPTFileIntent = OpenOfficeUtils.getPPTFileIntent(mContext, new File(path));
                            startActivity(pPTFileIntent);
                        } else if ("excel".equals(tp)) {
                            Intent excelIntent = OpenOfficeUtils.getExcelFileIntent(mContext, new File(path));
                            startActivity(excelIntent);
                        } else if ("pdf".equals(tp)) {
                            Intent pdfIntent = OpenOfficeUtils.getPdfFileIntent(mContext, new File(path));
                            startActivity(pdfIntent);
                        } else if ("video".equals(tp)) {
                            Intent pdfIntent = OpenOfficeUtils.getVideoFileIntent(mContext, new File(path));
                            startActivity(pdfIntent);
                        } else if ("image".equals(tp)) {
                            Intent imageIntent = OpenOfficeUtils.getImageFileIntent(mContext, new File(path));
                            startActivity(imageIntent);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One handler for the back button, the clause toggle, the commit button and the popup
        // buttons registered in initPopWindow.
        switch (v.getId()) {
            case R.id.line_left:
                finish();
                break;
            case R.id.linear_input:
                setETVisibale();
                break;
            case R.id.liner_service_declare:
                // isShowClause starts false, so the first tap expands the clause with the down
                // arrow and the next tap collapses it.
                isShowClause = !isShowClause;
                if (isShowClause) {
                    liner_service_clause.setVisibility(View.VISIBLE);
                    iv_service.setImageResource(R.drawable.tri_down);
                } else {
                    liner_service_clause.setVisibility(View.GONE);
                    iv_service.setImageResource(R.drawable.tri_up);
                }
                break;
            case R.id.tv_commit:
                // The wait dialog is shown before validation. The empty-text check, pending
                // uploads, no network, a missing own reply in edit mode and a failed request all
                // dismiss it again.
                customedDialog.show();
                //提交后提交按钮变为不可点击状态，只能等待
                if (TextUtils.isEmpty(et_answer.getText().toString())) {
                    ToastUtils.showShort(mContext, "答案不能为空");
                    customedDialog.dismiss();

                } else {
                    // Disabling the button before the request blocks a second tap from sending
                    // twice. The submit methods re-enable it with setCanCommit on every path that
                    // does not finish the screen.
                    setCannotCommit();
                    if (isEdit) {
                        updateToServer();
                    } else {
                        submitToServer();
                    }
                }
                break;
            case R.id.tv_camera:
                // Camera capture needs both CAMERA and WRITE_EXTERNAL_STORAGE. If either is
                // missing, both are requested, and the camera opens only when RxPermissions
                // reports them all granted.
                RxPermissions rxPermissions = new RxPermissions(this);
                boolean isGranted = true;
                if (!rxPermissions.isGranted(Manifest.permission.CAMERA) ||
                        !rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ) {
                    isGranted = false;
                }
                if (isGranted) {
                    // Request code 188 is shared with the gallery picker, so both results are
                    // handled by the same branch of onActivityResult.
                    PictureSelector.create(this)
                            .openCamera(PictureMimeType.ofImage())// 单独拍照，也可录像或也可音频 看你传入的类型是图片or视频
                            .enableCrop(true)// 是否裁剪 true or false
                            .withAspectRatio(1, 1)//裁剪比例 如16：9 3:2 3:4 1:1 可自定义
                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                            .compress(true)// 是否压缩 true or false
                            .cropWH(1000, 1000)// 裁剪宽高比，设置如果大于图片本身宽高则无效
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .forResult(188);//结果回调onActivityResult code
                    popupWindow.dismiss();
                } else {
                    // If the request is refused, nothing opens and the popup stays up.
                    rxPermissions
                            .request(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    if (aBoolean) {
                                        PictureSelector.create(AnswerActivity.this)
                                                .openCamera(PictureMimeType.ofImage())// 单独拍照，也可录像或也可音频 看你传入的类型是图片or视频
                                                .enableCrop(true)// 是否裁剪 true or false
                                                .withAspectRatio(1, 1)//裁剪比例 如16：9 3:2 3:4 1:1 可自定义
                                                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                                                .compress(true)// 是否压缩 true or false
                                                .cropWH(1000, 1000)// 裁剪宽高比，设置如果大于图片本身宽高则无效
                                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                                .forResult(188);//结果回调onActivityResult code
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
                // The gallery allows any media type but at most one item, yet the 188 branch still
                // loops because obtainMultipleResult returns a list.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofAll())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .previewVideo(true)// 是否可预览视频 true or false
                        .enableCrop(true)// 是否裁剪 true or false
                        .withAspectRatio(1, 1)//裁剪比例 如16：9 3:2 3:4 1:1 可自定义
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .compress(true)// 是否压缩 true or false
                        .maxSelectNum(1)// 最大图片选择数量 int
                        .cropWH(1200, 1200)// 裁剪宽高比，设置如果大于图片本身宽高则无效
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(188);//结果回调onActivityResult code
                popupWindow.dismiss();
                break;
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;

            case R.id.tv_office:
                // 0x47 is the request code onActivityResult matches for a file chosen in
                // MediaStoreActivity, which comes back as a FileInfo under the "json" extra.
                startActivityForResult(new Intent(mContext, MediaStoreActivity.class), 0x47);
                popupWindow.dismiss();
                break;
        }
    }

    private void setETVisibale() {
        // Shows the editor, makes it focusable and focused, then raises the keyboard so typing can
        // start at once.
        et_answer.setVisibility(View.VISIBLE);
        et_answer.setFocusable(true);
        et_answer.setFocusableInTouchMode(true);
        et_answer.requestFocus();
        showKeyBoard();
    }


    /**
     * Builds the attachment popup once: full width, content height, dismissed by touches outside
     * it. The four buttons all route to onClick.
     */
    public void initPopWindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_btn, null);
        popupWindow = new PopupWindow(popView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);//宽，高
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        // Replaces the transparent background set two lines up; a non-null background is what lets
        // setOutsideTouchable close the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        tv_camera = (TextView) popView.findViewById(R.id.tv_camera);
        tv_gallery = (TextView) popView.findViewById(R.id.tv_gallery);
        tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
        tv_office = (TextView) popView.findViewById(R.id.tv_office);
        tv_camera.setOnClickListener(this);
        tv_gallery.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_office.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Both branches cap attachments at three by checking
        // fileInfos.size() < 3 before each add, mark the new AttachFileInfo "上传中", and start its
        // upload at once.
        if (resultCode == RESULT_OK) {
            // The label lets the oversize-video case leave the whole switch, which skips any
            // remaining selected items and the adapter refresh at the end of the 188 branch.
            resultSwitch:
            switch (requestCode) {
                case 0x47:
                    FileInfo fileInfo = data.getParcelableExtra("json");
                    //如果数据已经达到最大，则不添加
                    if (fileInfo != null && fileInfos.size() < 3) {
                        // Office files are capped at 20 MB, that is 1024 * 1024 * 20 = 20,971,520
                        // bytes, so a 21,000,000-byte file is refused with a toast.
                        if (fileInfo.getFileSize() > 1024 * 1024 * 20) {
                            ToastUtil.showShort(mContext, "选择的文件过大");
                        } else {
                            AttachFileInfo info = new AttachFileInfo();
                            //设置文件的名字
                            info.setFileName(fileInfo.getFileName());
                            info.setFilePath(fileInfo.getFilePath());
                            info.setFileSize(fileInfo.getFileSize());
                            // The type is chosen by substring, and the first match wins:
                            // "report.docx" contains ".doc" and becomes word. A name that matches
                            // none of the four gets no type, so clicking it opens nothing and it
                            // is sent without a type code.
                            String name = fileInfo.getFileName();
                            if (name != null && !"".equals(name)) {
                                if (name.contains(".doc") || name.contains(".docx")) {
                                    info.setType("word");
                                } else if (name.contains(".ppt") || name.contains(".pptx")) {
                                    info.setType("ppt");
                                } else if (name.contains(".xls") || name.contains(".xlsx"))
                                    info.setType("excel");
                                else if (name.contains(".pdf"))
                                    info.setType("pdf");
                            }
                            //正在上传中的文件的路径设置一下
                            currentUploadFilePath = info.getFilePath();
                            //正在上传中的文件的size设置一下
                            currentUploadFileSize = info.getFileSize();
                            //将当前文件的上传状态设置为正在上传
                            info.setUploadState("上传中");
                            // The entry is added and shown before the upload starts so that the
                            // upload callbacks, which search by path, can find it.
                            fileInfos.add(info);
                            adapter.notifyDataSetChanged();
                            //开始上传文件
                            uplodFileToServer(info.getFilePath());
                        }
                    }
                    break;
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Each selected item is classified by extension. Videos and images become
                    // entries, and anything else only shows a toast.
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia localMedia = selectList.get(i);
                        String sourcepath = localMedia.getPath();
                        if (!TextUtils.isEmpty(sourcepath)) {
                            //视频直接上传
                            File file = new File(sourcepath);
                            // Extensions are tested on the lower-cased file name, so "CLIP.MP4"
                            // still counts as video.
                            String fileName = file.getName().toLowerCase();
                            file.getTotalSpace();
                            if (fileName.contains(".mp4") || fileName.contains(".avi") || fileName.contains(".mov")) {
                                if (fileInfos.size() < 3) {
                                    // Videos are capped at 30 MB (31,457,280 bytes) and are
                                    // uploaded from the original path, without compression.
                                    if (file.length() > 1024 * 1024 * 30) {
                                        ToastUtil.showShort(mContext, "选择的文件过大");
                                        break resultSwitch;
                                    } else {
                                        AttachFileInfo info = new AttachFileInfo();
                                        info.setType("video");
                                        info.setFilePath(sourcepath);
                                        info.setFileName(fileName);
                                        info.setFileSize(file.length());
                                        info.setUploadState("上传中");
                                        fileInfos.add(info);
                                        //开始上传
                                        uplodFileToServer(info.getFilePath());
                                    }
                                }
                            } else if (fileName.contains(".jpg") || fileName.contains(".jpeg") || fileName.contains(".png") || fileName.contains(".bmp")) {
                                if (fileInfos.size() < 3) {
                                    String bitmap = null;
                                    String compressPath = localMedia.getCompressPath();
                                    String cutPath = localMedia.getCutPath();
                                    String path = localMedia.getPath();
                                    // Prefers the compressed file, then the cropped one, then the
                                    // original, so the picker's most processed version is listed
                                    // and uploaded; fileName still comes from the original path.
                                    if (!TextUtils.isEmpty(compressPath))
                                        bitmap = compressPath;
                                    else if (!TextUtils.isEmpty(cutPath))
                                        bitmap = cutPath;
                                    else if (!TextUtils.isEmpty(path))
                                        bitmap = path;
                                    File fl = new File(bitmap);
                                    AttachFileInfo info = new AttachFileInfo();
                                    info.setType("image");
                                    info.setFilePath(bitmap);
                                    info.setFileName(fileName);
                                    info.setFileSize(fl.length());
                                    info.setUploadState("上传中");
                                    fileInfos.add(info);
                                    uplodFileToServer(info.getFilePath());
                                }
                            } else {
                                ToastUtil.showShort(mContext, "请选择正确格式的文件");
                            }
                        }
                    }
                    // One refresh after the loop covers every entry added for this result.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 提交请求
     */
    private void submitToServer() {
        // Posts a new answer. It refuses to send while any entry lacks a server URL, and that URL
        // is set only when its upload returns errCode "0", so a failed upload blocks submission
        // until it is retried or deleted.
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            //判断附件是否上传完成
            int i;
            for (i = 0; i < fileInfos.size(); i++) {
                //由于网络的原因可能附件没有完全地上传完成，如果没有上传完成提示用户等待
                if (fileInfos.get(i).getUrl() == null || "".equals(fileInfos.get(i).getUrl())) {
                    customedDialog.dismiss();
                    ToastUtil.showShort(mContext, "附件还未上传完成，请等待");
                    setCanCommit();
                    return;
                }
            }
            //C端用户id
            Intent intent = getIntent();
            String custome_id = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
            // The order id and the customerId value come from the "orderId" and "custome_id"
            // extras, not from the taskOrderId field.
            String taskOrderId = intent.getStringExtra("orderId");
            String taskCustomerId = intent.getStringExtra("custome_id");
            String getOrderReply = et_answer.getText().toString();
            // Stays null when there are no attachments.
            JSONArray jsonArray = null;
            if (fileInfos != null && fileInfos.size() > 0) {
                jsonArray = new JSONArray();
                for (i = 0; i < fileInfos.size(); i++) {
                    AttachFileInfo info = fileInfos.get(i);
                    JSONObject json = new JSONObject();
                    json.put("attachUrl", info.getUrl());
                    // param4 carries the file size in bytes, which setData later parses back with
                    // Long.parseLong.
                    json.put("param4", info.getFileSize());
                    String tp = info.getType();
                    if (!TextUtils.isEmpty(tp)) {
                        // Type strings map to server codes word 4, ppt 5, excel 6, pdf 7, video 3
                        // and image 1; setData applies the reverse mapping.
                        if ("word".equals(tp))
                            json.put("type", 4);
                        else if ("ppt".equals(tp))
                            json.put("type", 5);
                        else if ("excel".equals(tp))
                            json.put("type", 6);
                        else if ("pdf".equals(tp))
                            json.put("type", 7);
                        else if ("video".equals(tp))
                            json.put("type", 3);
                        else if ("image".equals(tp))
                            json.put("type", 1);
                    }
                    jsonArray.add(json);
                }
            }
            JSONObject object = new JSONObject();
            // transferPersonId is added only when a shareCustomerId extra was passed in.
            if (shareCustomerId != null && !"".equals(shareCustomerId))
                object.put("transferPersonId", shareCustomerId);
            object.put("getCustomerId", custome_id);
            object.put("taskOrderId", taskOrderId);
            object.put("getOrderReply", getOrderReply);
            // orderType is always 1, both here and in updateToServer.
            object.put("orderType", 1);
            object.put("customerId", taskCustomerId);
            object.put("getOrderAttachDtos", jsonArray);
            String json = object.toString();
            RetrofitManager retrofitManager = new RetrofitManager(mContext);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
            // On success, the AskQuestionDetiaOtherlActtivity instance held by ActivityManager is
            // finished and AskQuestionDetiaJieBanglActtivity is opened for the same orderId. A
            // MessageEvent with what 10 is then posted on EventBus before this screen closes.
            retrofitManager.createReq(ApiService.class).submitOrder(requestBody).enqueue(new MyCallback<BaseCallModel<GetOrderVo>>() {
                @Override
                public void successful(Response<BaseCallModel<GetOrderVo>> response) {
                    //向提问者详情页 提问者需要关闭的页面
                    Activity ac = ActivityManager.getInstance().getActivity(AskQuestionDetiaOtherlActtivity.class);
                    ac.finish();
                    Intent intent = new Intent(mContext, AskQuestionDetiaJieBanglActtivity.class);
                    intent.putExtra("orderId", taskOrderId);
                    startActivity(intent);
                    MessageEvent eventBusMessage = new MessageEvent();
                    eventBusMessage.setWhat(10);
                    EventBus.getDefault().post(eventBusMessage);
                    finish();
                }

                @Override
                public void onFailure(Call<BaseCallModel<GetOrderVo>> call, Throwable t) {
                    // Failure keeps the screen open and re-enables the button so the user can try
                    // again.
                    customedDialog.dismiss();
                    setCanCommit();
                }
            });
        } else {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            customedDialog.dismiss();
            setCanCommit();
        }


    }

    /**
     * 获取订单信息
     */
    private void getOrderDetail() {
        // The no-network check shows a toast but does not stop the request below.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
        }
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        // Fetches the order for the signed-in customer and, on success, passes it to setData,
        // which fills the editor and attachment grid.
        retrofitManager.createReq(ApiService.class).getTaskOrderDetailByCustomerId(customerId, taskOrderId).enqueue(new MyCallback<BaseCallModel<TaskOrderVo>>() {
            @Override
            public void successful(Response<BaseCallModel<TaskOrderVo>> response) {
                customedDialog.dismiss();
                taskOrderVo = response.body().data;
                setData();

            }

            @Override
            public void onFailure(Call<BaseCallModel<TaskOrderVo>> call, Throwable t) {
                super.onFailure(call, t);
                customedDialog.dismiss();
            }
        });
    }

    private void setData() {
        // Picks the reply whose getMyGetOrder() is "1"; if several match, the last one in the list
        // wins.
        List<GetOrderVo> getOrdervos = taskOrderVo.getGetOrderVos();
        for (GetOrderVo getOrderVo1 : getOrdervos) {
            if ("1".equals(getOrderVo1.getMyGetOrder())) {
                getOrderVo = getOrderVo1;
            }
        }
        // With no own reply, the editor and attachments stay as they were, and updateToServer will
        // later refuse to send.
        if (getOrderVo != null) {
            et_answer.setVisibility(View.VISIBLE);
            et_answer.setText(getOrderVo.getGetOrderReply());
            List<GetOrderAttachVo> list1 = getOrderVo.getGetOrderAttachVos();
            // The list is cleared before rebuilding so that a repeated fetch does not duplicate
            // attachments.
            fileInfos.clear();
            for (GetOrderAttachVo getOrderAttachVo : list1) {
                // A file already present under the ctb directory is reused with its local path and
                // marked "上传完成". Otherwise the entry gets only its URL and "下载查看", so the grid
                // offers a download.
                String mSinglePath = attachPath(getOrderAttachVo.getAttachName());
                if (mSinglePath != null && new File(mSinglePath).exists()) {
                    AttachFileInfo fileInfo = new AttachFileInfo();
                    fileInfo.setUploadState("上传完成");
                    fileInfo.setUrl(getOrderAttachVo.getAttachUrl());
                    String param4 = getOrderAttachVo.getParam4();
                    if (!TextUtils.isEmpty(param4)) {
                        // param4 holds the size as a decimal string, for example "2048" becomes
                        // 2048 bytes; Long.parseLong throws on non-numeric text.
                        long fileSize = Long.parseLong(param4);
                        fileInfo.setFileSize(fileSize);
                    }
                    fileInfo.setFileName(getOrderAttachVo.getAttachName());
                    fileInfo.setFilePath(mSinglePath);
                    String tp = getOrderAttachVo.getType();
                    if ("4".equals(tp))
                        fileInfo.setType("word");
                    else if ("5".equals(tp))
                        fileInfo.setType("ppt");
                    else if ("6".equals(tp))
                        fileInfo.setType("excel");
                    else if ("7".equals(tp))
                        fileInfo.setType("pdf");
                    else if ("3".equals(tp))
                        fileInfo.setType("video");
                    else if ("1".equals(tp))
                        fileInfo.setType("image");
                    //添加附件
                    fileInfos.add(fileInfo);
                } else {
                    // No file path is set here, so a click does nothing until downLoad fills it
                    // in; the URL is already set, so submitting is not blocked.
                    AttachFileInfo fileInfo = new AttachFileInfo();
                    fileInfo.setUploadState("下载查看");
                    fileInfo.setUrl(getOrderAttachVo.getAttachUrl());
                    String param4 = getOrderAttachVo.getParam4();
                    if (!TextUtils.isEmpty(param4)) {
                        long fileSize = Long.parseLong(param4);
                        fileInfo.setFileSize(fileSize);
                    }
                    fileInfo.setFileName(getOrderAttachVo.getAttachName());
                    String tp = getOrderAttachVo.getType();
                    if ("4".equals(tp))
                        fileInfo.setType("word");
                    else if ("5".equals(tp))
                        fileInfo.setType("ppt");
                    else if ("6".equals(tp))
                        fileInfo.setType("excel");
                    else if ("7".equals(tp))
                        fileInfo.setType("pdf");
                    else if ("3".equals(tp))
                        fileInfo.setType("video");
                    else if ("1".equals(tp))
                        fileInfo.setType("image");
                    //添加附件
                    fileInfos.add(fileInfo);
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 修改订单
     */
    private void updateToServer() {
        // Sends an edit of the user's existing answer with the same checks and body as
        // submitToServer, plus the getOrderId of the reply chosen in setData.
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            //判断附件是否上传完成
            int i;
            for (i = 0; i < fileInfos.size(); i++) {
                //由于网络的原因可能附件没有完全地上传完成，如果没有上传完成提示用户等待
                if (fileInfos.get(i).getUrl() == null || "".equals(fileInfos.get(i).getUrl())) {
                    customedDialog.dismiss();
                    ToastUtil.showShort(mContext, "附件还未上传完成，请等待");
                    setCanCommit();
                    return;
                }
            }
            //C端用户id
            Intent intent = getIntent();
            String custome_id = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
            String taskOrderId = intent.getStringExtra("orderId");
            String taskCustomerId = intent.getStringExtra("custome_id");
            String getOrderReply = et_answer.getText().toString();
            JSONArray jsonArray = null;
            if (fileInfos != null && fileInfos.size() > 0) {
                jsonArray = new JSONArray();
                for (i = 0; i < fileInfos.size(); i++) {
                    AttachFileInfo info = fileInfos.get(i);
                    JSONObject json = new JSONObject();
                    json.put("attachUrl", info.getUrl());
                    json.put("param4", info.getFileSize());
                    String tp = info.getType();
                    if (!TextUtils.isEmpty(tp)) {
                        if ("word".equals(tp))
                            json.put("type", 4);
                        else if ("ppt".equals(tp))
                            json.put("type", 5);
                        else if ("excel".equals(tp))
                            json.put("type", 6);
                        else if ("pdf".equals(tp))
                            json.put("type", 7);
                        else if ("video".equals(tp))
                            json.put("type", 3);
                        else if ("image".equals(tp))
                            json.put("type", 1);
                    }
                    jsonArray.add(json);
                }
            }
            JSONObject object = new JSONObject();
            object.put("getCustomerId", custome_id);
            object.put("taskOrderId", taskOrderId);
            object.put("getOrderReply", getOrderReply);
            // Checked before any request is made; getOrderVo is null when setData found no own
            // reply or the fetch has not completed.
            if (getOrderVo == null) {
                customedDialog.dismiss();
                setCanCommit();
                return;
            }
            // getOrderId identifies which existing reply the server should update.
            object.put("getOrderId", getOrderVo.getGetOrderId());
            object.put("orderType", 1);
            object.put("customerId", taskCustomerId);
            object.put("getOrderAttachDtos", jsonArray);
            String json = object.toString();
            RetrofitManager retrofitManager = new RetrofitManager(mContext);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
            retrofitManager.createReq(ApiService.class).updateOrder(requestBody).enqueue(new MyCallback<BaseCallModel<GetOrderVo>>() {
                @Override
                public void onFailure(Call<BaseCallModel<GetOrderVo>> call, Throwable t) {
                    customedDialog.dismiss();
                    setCanCommit();
                }

                @Override
                public void successful(Response<BaseCallModel<GetOrderVo>> response) {
                    // Success only closes the screen, with no event or navigation as in
                    // submitToServer.
                    finish();
                }
            });
        } else {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            customedDialog.dismiss();
            setCanCommit();
        }

    }

    private void permission() {
        String permissions[] = {android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO};
        // Asks up front for camera and storage when either is missing. The camera button checks
        // them again before opening, so a refusal here only shows up there.
        RxPermissions rxPermissions = new RxPermissions(this);
        boolean isGranted = true;
        if (!rxPermissions.isGranted(Manifest.permission.CAMERA) ||
                !rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ) {
            isGranted = false;
        }
        if (!isGranted) {
            rxPermissions
                    .request(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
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

    /**
     * 上传附件
     *
     * @param filePath 文件的路径
     */
    private void uplodFileToServer(final String filePath) {
        // The progress listener looks up its own entry by filePath each time it fires.
        File file = new File(filePath);
        // Uploads one file as the multipart part "file" with a plain OkHttp client, so
        // ProgressHelper can wrap the body; the signed headers are set by hand below.
        final String s1 = AppConfig.BASE_URL + "/move/upload/uploadFile";
        OkHttpClient.Builder okHttpClientbuilder = new OkHttpClient.Builder();
        // Connect, read and write timeouts are each 3000 seconds, that is 50 minutes.
        okHttpClientbuilder.connectTimeout(3000, TimeUnit.SECONDS)
                .readTimeout(3000, TimeUnit.SECONDS)
                .writeTimeout(3000, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = okHttpClientbuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.BASE_URL + "/move/upload/uploadFile");
        // The same timestamp goes into the header and into NetUtils.getSign, so both must come
        // from this one value.
        String timestamp = "" + Calendar.getInstance().getTimeInMillis();
        builder.header("api-version", "1.1.0")
                .header("customerId", NetUtils.getCustomerId(mContext))
                .header("format", "json")
                .header("plat", "AD")
                .header("timestamp", timestamp)
                .header("token", NetUtils.getToken(mContext))
                .header("deviceId", DeviceUtils.getUniqueId(mContext))
                .header("sign", NetUtils.getSign(mContext, timestamp));
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MediaType.parse("multipart/form-data"))
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        // The wrapper reports bytes written while the request body is sent, and the listener turns
        // them into per-entry progress.
        RequestBody requestBody = ProgressHelper.withProgress(body, new ProgressUIListener() {
            @Override
            public void onUIProgressStart(long totalBytes) {
                super.onUIProgressStart(totalBytes);
                Log.e("TAG", "onUIProgressStart:" + totalBytes);
            }

            @Override
            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                Log.e("TAG", "=============start===============");
                Log.e("TAG", "numBytes:" + numBytes);
                Log.e("TAG", "totalBytes:" + totalBytes);
                Log.e("TAG", "percent:" + percent);
                Log.e("TAG", "speed:" + speed);
                Log.e("TAG", "============= end ===============");
                //如果当前值超过98时，需要等待服务器返回最后结果在设置显示进度值
                for (int i = 0; i < fileInfos.size(); i++) {
                    if (filePath.equals(fileInfos.get(i).getFilePath())) {
                        // Progress is capped at 98 until the server replies; for example, percent
                        // 0.994 rounds to 99 but shows as 98, and only a successful response sets
                        // 100.
                        if (Math.round(percent * 100) < 98) {
                            fileInfos.get(i).setCurrentProgress(Math.round(percent * 100));
                        } else {
                            fileInfos.get(i).setCurrentProgress(98);
                        }
                    }
                }
                // Only the adapter refresh is posted to the UI thread; the progress fields are
                // written on the callback thread.
                AnswerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();

                    }
                });


            }

            @Override
            public void onUIProgressFinish() {
                super.onUIProgressFinish();
                Log.e("TAG", "onUIProgressFinish:");
            }
        });
        builder.post(requestBody);
        okhttp3.Call call = okHttpClient.newCall(builder.build());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A network failure, or a non-zero errCode forwarded from onResponse, marks every
                // entry with this path "重新上传". Its URL stays empty, so submitting stays blocked
                // until the retry succeeds.
                AnswerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < fileInfos.size(); i++) {
                            if (fileInfos.get(i).getFilePath() != null && fileInfos.get(i).getFilePath().equals(filePath)) {
                                fileInfos.get(i).setUploadState("重新上传");
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // OkHttp runs these callbacks on a background thread, which is why every list
                // change and adapter refresh here is posted through runOnUiThread.
                String res = response.body().string();
                // The reply is read as JSON with errCode, data holding the stored file URL, and
                // errMsg for failures.
                JSONObject jsonObject = JSONObject.parseObject(res);
                // Only errCode "0" stores the returned URL. Any other reply leaves the entry
                // without a URL and marks it "重新上传" so it can be retried.
                if ("0".equals(jsonObject.getString("errCode"))) {
                    final String url = jsonObject.getString("data");
                    AnswerActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < fileInfos.size(); i++) {
                                if (fileInfos.get(i).getFilePath() != null && fileInfos.get(i).getFilePath().equals(filePath)) {
                                    // Every entry sharing this path receives the same URL and the
                                    // final progress of 100.
                                    fileInfos.get(i).setCurrentProgress(100);
                                    fileInfos.get(i).setUrl(url);
                                    fileInfos.get(i).setUploadState("上传完成");
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    onFailure(call, new IOException(jsonObject.getString("errMsg")));
                }
            }
        });
    }


    /**
     * Uploads a file through the uploadFile endpoint of RetrofitManager as a "file" part. On reply
     * it dismisses the wait dialog and shows errMsg when errCode is non-zero; unlike
     * uplodFileToServer it neither updates fileInfos nor reports progress.
     */
    private void uplodPictureToServer(String bitmap) {
        File file = new File(bitmap);
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        retrofitManager.createReq(ApiService.class).uploadFile(body).enqueue(new retrofit2.Callback<CodeBean>() {
            @Override
            public void onResponse(Call<CodeBean> call, Response<CodeBean> response) {
                customedDialog.dismiss();
                CodeBean bean = response.body();
                int code = bean.getErrCode();
                bean.getData();
                if (code != 0) {
                    ToastUtil.showShort(mContext, bean.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<CodeBean> call, Throwable t) {
                customedDialog.dismiss();

            }
        });
    }

    /**
     * 下载文件
     *
     * @param pos 文件位置
     */
    private void downLoad(final int pos) {
        // Downloads the attachment at index pos into the ctb directory under its own name. It
        // updates that entry's progress and, when done, its local path, so a later click opens the
        // file.
        String url = fileInfos.get(pos).getUrl();
        final String mSinglePath = attachPath(fileInfos.get(pos).getFileName());
        // attachPath gives null when the name would resolve outside the ctb directory, and then no
        // download starts.
        if (mSinglePath == null) {
            return;
        }
        // The false flag makes mSinglePath the target file itself rather than a directory to
        // download into.
        singleTask = FileDownloader.getImpl().create(url)
                .setPath(mSinglePath,
                        false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("download", "pending taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (double) soFarBytes * 1.0 / totalBytes);

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("download", "progress taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (double) soFarBytes * 1.0 / totalBytes + ",speed:" + task.getSpeed());
                        // For example, 512,000 of 2,048,000 bytes gives 0.25, shown as progress
                        // 25.
                        double per = (double) soFarBytes * 1.0 / totalBytes;
                        // 进度按百分比显示
                        Double d_s = new Double(per * 100);
                        fileInfos.get(pos).setCurrentProgress(d_s.intValue());
                        AnswerActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });


                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        Log.d("download", "blockComplete taskId:" + task.getId() + ",filePath:" + task.getPath() + ",fileName:" + task.getFilename() + ",speed:" + task.getSpeed() + ",isReuse:" + task.reuse());
                        // blockComplete and completed set the same final state. The stored path
                        // lets the grid click open the file, and a later setData finds it on disk.
                        fileInfos.get(pos).setCurrentProgress(100);
                        fileInfos.get(pos).setUploadState("下载完成");
                        fileInfos.get(pos).setFilePath(mSinglePath);
                        AnswerActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log.d("download", "completed taskId:" + task.getId() + ",isReuse:" + task.reuse());
                        fileInfos.get(pos).setCurrentProgress(100);
                        fileInfos.get(pos).setUploadState("下载完成");
                        fileInfos.get(pos).setFilePath(mSinglePath);
                        AnswerActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("download", "paused taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (double) soFarBytes * 1.0 / totalBytes);

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Errors and warnings are only logged; the entry keeps its last progress
                        // and state.
                        Log.d("download", "error taskId:" + task.getId() + ",e:" + e.getLocalizedMessage());
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log.d("download", "warn taskId:" + task.getId());

                    }
                });
        singleTaskId = singleTask.start();
    }

    /**
     * 附件在本地ctb目录下的路径，不在该目录内时返回null
     */
    private String attachPath(String name) {
        // Builds <external storage>/ctb/<name> and returns it only when its canonical form lies
        // inside the canonical ctb directory. For example, "a.pdf" passes, while "../a.pdf"
        // resolves outside and gives null, as does an IOException.
        String path = Environment.getExternalStorageDirectory() + File.separator + "ctb" + File.separator + name;
        try {
            String basePath = new File(Environment.getExternalStorageDirectory(), "ctb").getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Appending the separator keeps a sibling directory such as "ctb2" from matching the
            // "ctb" prefix.
            if (target.startsWith(basePath + File.separator)) {
                // Returns the path as built, not the canonical one.
                return path;
            }
        } catch (IOException e) {
            Log.d("download", "attachPath:" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * 设置为不可点击
     */
    private void setCannotCommit() {
        // Grays the commit button and ignores taps until setCanCommit runs.
        tv_commit.setTextColor(getResources().getColor(R.color.gray));
        tv_commit.setClickable(false);
    }

    /**
     * 设置提交按钮可点击
     */
    private void setCanCommit() {
        //提交完成按钮变为可点击状态，恢复点击
        tv_commit.setTextColor(getResources().getColor(R.color.themColor));
        // Restores the theme colour and clickability; called on each failure path of the two
        // submit methods.
        tv_commit.setClickable(true);
    }

}
