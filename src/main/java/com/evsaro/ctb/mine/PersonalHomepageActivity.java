/*
 * Hosts a web page in a WebView and bridges it to native screens. onCreate reads the "url" extra
 * and builds a JSON payload from the stored customer id and token, plus an optional otherId and
 * billId taken from extras. After each page finish that isAppPage accepts, it pushes that payload
 * into the page through SetUserInfo. The page calls back through the MethodAndroid object to open
 * detail, hobby, publishing and settings screens, to recolour the status bar, or to show the photo
 * popup. A chosen photo is uploaded with Retrofit and its server path is handed to the page's
 * uploadimg function, while back presses go to the page's GoBack before the screen closes.
 */
package com.evsaro.ctb.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.MainActivity;
import com.evsaro.ctb.MainApplication;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaJieBanglActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaOtherlActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.askquestionflow.activity.NoticeDetiaOtherlActtivity;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.PostNoticeDialog;
import com.evsaro.ctb.home.activity.AskForJIebangListActivity;
import com.evsaro.ctb.home.activity.AskQuestionDetailWeiguanActivity;
import com.evsaro.ctb.home.activity.HotOrderListActivity;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.login.InterestFiledActivity;
import com.evsaro.ctb.login.bean.CodeBean;
import com.evsaro.ctb.mine.activity.PostNoticeWaitAcceptActivity;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.view.CustomedDialog;
import com.githang.statusbar.StatusBarCompat;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields are set in onCreate and initPopWindow, then read later by the WebView callbacks, the
 * JavaScript bridge, the popup clicks and the upload response.
 */
public class PersonalHomepageActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private CustomedDialog customedDialog;
    /**
     * JSON text injected into the page by onPageFinished; it is built once in onCreate, so stored
     * values or extras that change afterwards are not picked up.
     */
    private String json;
    private String url;
    private View parentView;
    private FrameLayout frame_content_bg;
    /**
     * Passed as the second argument of the page's uploadimg call after a successful upload.
     */
    private String typePicture;
    private PopupWindow popupWindow;
    private TextView tv_camera, tv_gallery, tv_cancel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The decor view is the anchor that uploadimg uses to show the popup at the bottom of the
        // window.
        parentView = getWindow().getDecorView();
        setContentView(R.layout.activity_safe);
        frame_content_bg = (FrameLayout) findViewById(R.id.frame_content_bg);
        // The wait dialog stays up until onPageFinished or an upload callback dismisses it.
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        customedDialog.show();
        url = getIntent().getStringExtra("url");

        JSONObject object = new JSONObject();
        String come = getIntent().getStringExtra("come");
        String otherCustomerId = getIntent().getStringExtra("otherCustomerId");
        // otherId is added only when come is exactly "others" and otherCustomerId is non-empty;
        // any other come value leaves it out.
        if (!TextUtils.isEmpty(come) && "others".equals(come) && !TextUtils.isEmpty(otherCustomerId)) {
            object.put("otherId", otherCustomerId);
        }
        object.put("customerId", SPUtils.getString(mContext, Constants.CUSTOMER_ID, "ctb"));
        object.put("token", SPUtils.getString(mContext, Constants.TOKEN, "ctb"));
        // The bill id here comes from the billWaterId2 extra, which is separate from the
        // billWaterId extra that onPageFinished reads.
        String billWaterId = getIntent().getStringExtra("billWaterId2");
        if (billWaterId != null && !"".equals(billWaterId)) {
            object.put("billId", billWaterId);
        }
        json = object.toString();
        webView = (WebView) findViewById(R.id.webview);
        // The load is asynchronous, so the settings and clients set below are in place before its
        // callbacks run on this thread.
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setSupportMultipleWindows(false);
        // 支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);

        // File URLs may load, but script on a file page may not reach other file URLs or other
        // origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Remote debugging of page script is switched on only for debuggable builds on API 19 and
        // above, where this static method exists.
        if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Exposes the bridge to page script as window.MethodAndroid. Its methods run on a WebView
        // background thread rather than the UI thread, which is why the methods that touch views
        // post their work with runOnUiThread.
        webView.addJavascriptInterface(new PersonalHomepageActivity.MethodAndroid(), "MethodAndroid");
        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); //证书无效时停止加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs on every finished page, including later in-page navigations, not only
                // the first load.
                customedDialog.dismiss();
                // The user payload is sent only to pages under one of the two configured H5 bases,
                // not to any other page the view navigates to.
                if (isAppPage(url)) {
                    view.loadUrl("javascript:SetUserInfo(" + json + ")");
                }
                // When come is "billWaterfrom", the page is asked to open the detail for the
                // billWaterId extra; this repeats on every page finish.
                String come = PersonalHomepageActivity.this.getIntent().getStringExtra("come");
                if ("billWaterfrom".equals(come)) {
                    String billWaterId = PersonalHomepageActivity.this.getIntent().getStringExtra("billWaterId");
                    view.loadUrl("javascript:openDetail('" + billWaterId + "','1')");
                }
            }
        });
        initPopWindow();
    }

    /**
     * Returns true when pageUrl lies under AppConfig.BASE_H5_URL or AppConfig.H5_LOCATION_SPACE. A
     * null url never matches, and startsWithBase rejects an empty base.
     */
    public static boolean isAppPage(String pageUrl) {
        return pageUrl != null
                && (startsWithBase(pageUrl, AppConfig.BASE_H5_URL) || startsWithBase(pageUrl, AppConfig.H5_LOCATION_SPACE));
    }

    /**
     * Accepts an exact match, or any continuation when base ends in "/", or else a continuation
     * whose next character is "/", "#" or "?". With base "x/h5", "x/h5#/me" passes but "x/h5evil"
     * fails, because the character after the base is 'e'.
     */
    private static boolean startsWithBase(String pageUrl, String base) {
        if (TextUtils.isEmpty(base) || !pageUrl.startsWith(base)) {
            return false;
        }
        if (pageUrl.length() == base.length() || base.endsWith("/")) {
            return true;
        }
        char next = pageUrl.charAt(base.length());
        return next == '/' || next == '#' || next == '?';
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The wait dialog is dismissed only when the activity is actually finishing, not on every
        // pause.
        if (customedDialog != null) {
            if (this.isFinishing()) {
                customedDialog.dismiss();
            }
        }
    }

    /**
     * Methods here are callable from page script; their string arguments arrive exactly as the
     * page passed them and may be null.
     */
    public class MethodAndroid {
        @JavascriptInterface
        public void startTest(String msg) {

        }

        @JavascriptInterface
        public void finishCurrentActivity() {
            PersonalHomepageActivity.this.finish();

        }

        @JavascriptInterface
        public void OpenDetails(String taskOrderId, String angle, String orderType, String type) {
            if ("8".equals(type) || "9".equals(type)) {

                Intent intent2 = new Intent(mContext, AskQuestionDetailWeiguanActivity.class);
                intent2.putExtra("orderId", taskOrderId);
                startActivity(intent2);
            } else {
                if (!TextUtils.isEmpty(orderType) && "1".equals(orderType)) {
                    if (!TextUtils.isEmpty(angle) && !TextUtils.isEmpty(taskOrderId)) {
                        if ("1".equals(angle)) {
                            Intent intent = new Intent(mContext, AskQuestionDetialForZhangBangActivity.class);
                            intent.putExtra("orderId", taskOrderId);
                            intent.setFlags((Intent.FLAG_ACTIVITY_NEW_TASK));
                            mContext.startActivity(intent);
                        } else if ("2".equals(angle)) {
                            Intent intent = new Intent(mContext, AskQuestionDetiaJieBanglActtivity.class);
                            intent.putExtra("orderId", taskOrderId);
                            intent.setFlags((Intent.FLAG_ACTIVITY_NEW_TASK));
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, AskQuestionDetiaOtherlActtivity.class);
                            intent.putExtra("orderId", taskOrderId);
                            intent.setFlags((Intent.FLAG_ACTIVITY_NEW_TASK));
                            mContext.startActivity(intent);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(angle) && !TextUtils.isEmpty(taskOrderId) && !"1".equals(angle) && !"2".equals(angle)) {
                        Intent intent = new Intent(mContext, NoticeDetiaOtherlActtivity.class);
                        intent.putExtra("orderId", taskOrderId);
                        intent.setFlags((Intent.FLAG_ACTIVITY_NEW_TASK));
                        mContext.startActivity(intent);
                    }
                }
            }

        }

        @JavascriptInterface
        public void OpenHobby() {
            Intent intent = new Intent(mContext, InterestFiledActivity.class);
            intent.putExtra("from", "mine");
            // Request code 1031 is matched in onActivityResult, which forwards the returned "json"
            // extra to the page's SetHobby.
            startActivityForResult(intent, 1031);
        }

        @JavascriptInterface
        public void uploadimg() {
            // The popup and its backdrop are views, so showing them is posted from the bridge
            // thread to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    // frame_content_bg is shown while the popup is up; the dismiss listener set in
                    // initPopWindow hides it again.
                    frame_content_bg.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void setNavigationBarBackgroundColor(String type) {
            if ("1".equals(type)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StatusBarCompat.setStatusBarColor(PersonalHomepageActivity.this, getResources().getColor(R.color.male), true);
                    }
                });


            } else if ("2".equals(type)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StatusBarCompat.setStatusBarColor(PersonalHomepageActivity.this, getResources().getColor(R.color.female), true);
                    }
                });
            } else if ("3".equals(type)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StatusBarCompat.setStatusBarColor(PersonalHomepageActivity.this, getResources().getColor(R.color.mine_toolbar), true);
                    }
                });
            } else if ("4".equals(type)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StatusBarCompat.setStatusBarColor(PersonalHomepageActivity.this, getResources().getColor(R.color.yanzhi), true);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StatusBarCompat.setStatusBarColor(PersonalHomepageActivity.this, getResources().getColor(R.color.white), true);
                    }
                });
            }
        }

        @JavascriptInterface
        public void Publish(String type) {
            if ("billboard".equals(type)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PostNoticeDialog postNoticeDialog = new PostNoticeDialog(PersonalHomepageActivity.this);
                        postNoticeDialog.showPostNoticeDialog();
                    }
                });

            } else if ("announce".equals(type)) {
                mContext.startActivity(new Intent(mContext, AskForJIebangListActivity.class));
            } else if ("answer".equals(type)) {
                // 待采纳页面
                Intent waitAcceptIntent = new Intent(mContext, PostNoticeWaitAcceptActivity.class);
                // PostNoticeWaitAcceptActivity is reused with type 2 here and type 5 for
                // "opengather", each with its own typeName label.
                waitAcceptIntent.putExtra("type", 2);
                waitAcceptIntent.putExtra("typeName", "待采纳");
                startActivity(waitAcceptIntent);

            } else if ("share".equals(type)) {
                Intent intentMain = new Intent(mContext, MainActivity.class);
                intentMain.putExtra("fm1", "home");
                startActivity(intentMain);

            } else if ("gather".equals(type)) {
                mContext.startActivity(new Intent(mContext, HotOrderListActivity.class));
            } else if ("linkService".equals(type)) {
                FeedbackAPI.openFeedbackActivity();
            } else if ("customermodify".equals(type)) {
                Intent customermodify = new Intent(mContext, PersonalHomepageActivity.class);
                // The settings pages reopen this same activity on an H5 route, taking the server
                // base or the local base according to MainApplication.H5FromServer. The new
                // instance gets no come, otherCustomerId or bill extras, so its payload carries
                // only customerId and token.
                if (MainApplication.H5FromServer) {
                    customermodify.putExtra("url", AppConfig.BASE_H5_URL+"/#/customermodify");
                } else {
                    customermodify.putExtra("url", AppConfig.H5_LOCATION_SPACE + "#/customermodify");
                }

                mContext.startActivity(customermodify);

            } else if ("newaddBankCard".equals(type)) {
                Intent newaddBankCard = new Intent(mContext, PersonalHomepageActivity.class);
                if (MainApplication.H5FromServer) {
                    newaddBankCard.putExtra("url", AppConfig.BASE_H5_URL+"/#/newaddBankCard");
                } else {
                    newaddBankCard.putExtra("url", AppConfig.H5_LOCATION_SPACE + "#/newaddBankCard");
                }

                mContext.startActivity(newaddBankCard);

            } else if ("opengather".equals(type)) {
                // 待围观页面
                Intent waitweiguanIntent = new Intent(mContext, PostNoticeWaitAcceptActivity.class);
                waitweiguanIntent.putExtra("type", 5);
                waitweiguanIntent.putExtra("typeName", "待开启围观");
                startActivity(waitweiguanIntent);


            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //当按下返回键时
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // A page that failed to load or has no GoBack lets the screen close.
            webView.evaluateJavascript("(function(){if(typeof GoBack==='function'){GoBack();return true;}return false;})()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!"true".equals(value)) {
                        finish();
                    }
                }
            });
            // Returning true at once consumes the back key without waiting for the script;
            // finishing, if any, happens later in the callback.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera:
                boolean isPermission;
                RxPermissions rxPermissions = new RxPermissions(this);

                // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE. If either is missing,
                // both are requested and the camera opens only when the combined request emits
                // true.
                boolean readable = rxPermissions.isGranted(Manifest.permission.CAMERA);
                boolean readable_storage = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (readable && readable_storage) {
                    isPermission = true;
                } else {
                    isPermission = false;
                }
                if (isPermission) {
                    // The camera and gallery paths share one setup: a square free-style crop, a
                    // 280 by 280 crop size, compression with a 100 minimum size, and a result on
                    // PictureConfig.CHOOSE_REQUEST.
                    PictureSelector.create(this)
                            .openCamera(PictureMimeType.ofImage())
                            .enableCrop(true)// 是否裁剪
                            .withAspectRatio(1, 1)// 裁剪比例x:y
                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                            .compress(true)
                            .cropWH(280, 280)
                            .minimumCompressSize(100)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    // The popup closes only once the camera is launched; if permission is denied,
                    // onNext gets false and the popup stays open.
                    popupWindow.dismiss();
                } else {
                    rxPermissions
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {

                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    if (aBoolean) {
                                        PictureSelector.create(PersonalHomepageActivity.this)
                                                .openCamera(PictureMimeType.ofImage())
                                                .enableCrop(true)// 是否裁剪
                                                .withAspectRatio(1, 1)// 裁剪比例x:y
                                                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                                                .compress(true)
                                                .cropWH(280, 280)
                                                .minimumCompressSize(100)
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
                // The gallery opens without a permission check and is limited to one image, with
                // the same crop and compression as the camera.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .enableCrop(true)// 是否裁剪
                        .withAspectRatio(1, 1)// 裁剪比例x:y
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .compress(true)
                        .cropWH(280, 280)
                        .minimumCompressSize(100).forResult(PictureConfig.CHOOSE_REQUEST);
                popupWindow.dismiss();
                break;
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                    String path = null;
                    // Only the first selected item is used, matching the single-image limit set
                    // for the gallery.
                    LocalMedia media = selectList.get(0);
                    String compressPath = media.getCompressPath();
                    String cutPath = media.getCutPath();
                    String pictrePath = media.getPath();
                    if (!TextUtils.isEmpty(compressPath)) {
                        path = compressPath;
                    } else if (!TextUtils.isEmpty(cutPath)) {
                        path = cutPath;
                    } else if (!TextUtils.isEmpty(pictrePath)) {
                        path = pictrePath;
                    }
                    uplodPictureToServer(path);

                    break;
                case 1031:
                    // The hobby JSON is wrapped in single quotes so SetHobby receives it as a
                    // JavaScript string literal.
                    String json = data.getExtras().getString("json");
                    webView.loadUrl("javascript:" + "SetHobby('" + json + "')");
                    break;
            }
        }
    }

    /**
     * Builds the camera, gallery and cancel popup once from pop_btn, with this activity as the
     * click listener for the three buttons and tv_office hidden. Outside touches can dismiss it
     * because it has a non-null background drawable. Every dismissal, whether by button or by
     * outside touch, hides frame_content_bg.
     */
    public void initPopWindow() {
        View view = getLayoutInflater().inflate(R.layout.pop_btn, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        tv_gallery = (TextView) view.findViewById(R.id.tv_gallery);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_camera.setOnClickListener(this);
        tv_gallery.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        TextView im = (TextView) view.findViewById(R.id.tv_office);
        im.setVisibility(View.GONE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        frame_content_bg.setVisibility(View.GONE);
                    }
                });

            }
        });
    }

    /**
     * Sends the file as a multipart part named "file" through ApiService.uploadpicture, using
     * enqueue so the request runs off the calling thread. With errCode 0, the server's data string
     * goes to the page's uploadimg together with typePicture; a non-zero code shows the server's
     * errMsg. A null body or a transport failure shows a generic toast, and every outcome
     * dismisses the wait dialog.
     */
    private void uplodPictureToServer(String pathPic) {
        File file = new File(pathPic);
        RetrofitManager manager = new RetrofitManager(mContext);
        // The whole file is the part body, labelled with the multipart/form-data media type.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ApiService apiService = manager.createReq(ApiService.class);
        Call<CodeBean> call = apiService.uploadpicture(part);
        call.enqueue(new Callback<CodeBean>() {
            @Override
            public void onResponse(Call<CodeBean> call, Response<CodeBean> response) {
                customedDialog.dismiss();
                CodeBean codeBean = response.body();
                if (codeBean == null) {
                    ToastUtil.showShort(mContext, "上传失败");
                    return;
                }
                int errCode = codeBean.getErrCode();
                String filePath = codeBean.getData();
                if (errCode == 0) {
                    webView.loadUrl("javascript:uploadimg('" + filePath + "','" + typePicture + "')");


                } else {
                    // 图片上传失败，提示错误信息
                    ToastUtil.showShort(mContext, codeBean.getErrMsg());
                }

            }

            @Override
            public void onFailure(Call<CodeBean> call, Throwable t) {
                customedDialog.dismiss();
                ToastUtil.showShort(mContext, "上传失败");

            }
        });
    }

}
