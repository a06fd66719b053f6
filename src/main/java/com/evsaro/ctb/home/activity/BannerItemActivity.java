/*
 * Shows a web page in a WebView and lets that page drive native screens through a JavaScript
 * bridge. onCreate reads the title and url extras, builds a JSON of the stored customer id and
 * token, and loads the page. When the page finishes, the JSON goes to the page's SetUserInfo for
 * app pages, and openDetail is called when the "come" extra asks for it. The bridge can close the
 * activity, open order or notice screens, open the interest picker for a result, or show a bottom
 * popup to pick an image. Picked images are uploaded, and the returned value goes back to the page
 * with the type string that uploadimg saved.
 */
package com.evsaro.ctb.home.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaJieBanglActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaOtherlActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.askquestionflow.activity.NoticeDetiaOtherlActtivity;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.login.InterestFiledActivity;
import com.evsaro.ctb.login.bean.CodeBean;
import com.evsaro.ctb.mine.PersonalHomepageActivity;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.view.CustomedDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BannerItemActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private String url;
    private LinearLayout line_left;
    private CustomedDialog customedDialog;
    /**
     * Built once in onCreate and reused by every onPageFinished call; no login data is read again
     * after that.
     */
    private String json;
    private PopupWindow popupWindow;
    private TextView tv_camera, tv_gallery, tv_cancel;
    /**
     * Backdrop shown together with the image popup and hidden by the popup's dismiss listener.
     */
    private FrameLayout frame_content_bg;
    /**
     * Decor view of the window, used only as the anchor when the popup is shown at the bottom.
     */
    private View parentView;
    /**
     * Saved by the bridge's uploadimg and read later in the upload callback, so the page gets its
     * own type value back with the uploaded image.
     */
    private String typePicture;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = getWindow().getDecorView();
        setContentView(R.layout.activity_safe_ads);
        frame_content_bg = (FrameLayout) findViewById(R.id.frame_content_bg);
        // Wait dialog stays up until the first page finishes loading; onPageFinished dismisses it.
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        customedDialog.show();

        line_left = (LinearLayout) findViewById(R.id.line_left);
        line_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_tabbar = (TextView) findViewById(R.id.tv_tabbar);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            tv_tabbar.setText(title);
        }
        url = getIntent().getStringExtra("url");


        JSONObject object = new JSONObject();
        // Falls back to empty values when nothing is stored, so the page still receives both keys.
        object.put("customerId", SPUtils.getString(mContext, Constants.CUSTOMER_ID, ""));
        object.put("token", SPUtils.getString(mContext, Constants.TOKEN, ""));
        json = object.toString();


        webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 启用js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);// 开启dom
        webSettings.setSupportMultipleWindows(false);// 多窗口
        webSettings.setLoadsImagesAutomatically(true);// 加载图片
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setAllowFileAccessFromFileURLs(false); // 禁止通过file url加载的Javascript读取其他的本地文件
        webSettings.setAllowUniversalAccessFromFileURLs(false);// 禁止通过file url加载的Javascript访问其他的源

        // Remote WebView debugging is turned on only on KitKat or later, and only for debuggable
        // builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Exposes the inner class to page scripts as the global object MethodAndroid. Only its
        // @JavascriptInterface methods can be called.
        webView.addJavascriptInterface(new MethodAndroid(), "MethodAndroid");

        webView.setWebChromeClient(new WebChromeClient() {
        });
        // onPageFinished runs after each page load in this WebView, including in-page navigations,
        // so the calls below repeat for every finished page.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                customedDialog.dismiss();
                // 将用户id和token传给h5，只给本应用的页面
                if (PersonalHomepageActivity.isAppPage(url)) {
                    view.loadUrl("javascript:SetUserInfo(" + json + ")");
                }

                // When started with come="billWaterfrom", the page is told to open the detail for
                // the billWaterId extra, with '1' as the second argument.
                String come = getIntent().getStringExtra("come");
                if ("billWaterfrom".equals(come)) {
                    String billWaterId = getIntent().getStringExtra("billWaterId");
                    view.loadUrl("javascript:openDetail('" + billWaterId + "','1')");
                }

            }
        });
        initPopWindow();
    }


    @Override
    public void onClick(View v) {
        // Handles the three popup buttons. Both pick paths use request code 188, crop to a 1:1
        // aspect at 280x280 and compress, so the result arrives in onActivityResult case 188.
        switch (v.getId()) {
            case R.id.tv_gallery:
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).maxSelectNum(1).enableCrop(true).withAspectRatio(1, 1).freeStyleCropEnabled(true).compress(true).cropWH(280, 280).minimumCompressSize(100).forResult(188);
                popupWindow.dismiss();
                break;
            case R.id.tv_camera:
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .enableCrop(true)
                        .withAspectRatio(1, 1)
                        .freeStyleCropEnabled(true)
                        .compress(true)
                        .cropWH(280, 280)
                        .minimumCompressSize(100)
                        .forResult(188);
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
        // Cancelled or failed results are ignored, so no upload is started and the page gets no
        // SetHobby call.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 188://拍照或相册选择的图片
                    List<LocalMedia> selectedImages = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localMedia = (LocalMedia) selectedImages.get(0);
                    String bitmap = null;
                    String compressPath = localMedia.getCompressPath();//压缩后路径
                    String cutPath = localMedia.getCutPath(); // 剪裁后路径
                    String path = localMedia.getPath();//原始路径。选择或拍摄后就有的路径
                    // Prefers the compressed file, then the cropped file, then the original. For
                    // example, if the compressed path is empty and the crop path is set, the
                    // cropped file is uploaded.
                    if (!TextUtils.isEmpty(compressPath)) {
                        bitmap = compressPath;

                    } else if (!TextUtils.isEmpty(cutPath)) {
                        bitmap = cutPath;

                    } else if (!TextUtils.isEmpty(path)) {
                        bitmap = path;
                    }
                    uplodPictureToServer(bitmap);
                    break;
                // Request code used by OpenHobby; the picker's "json" extra is passed to the
                // page's SetHobby as a quoted string.
                case 1031:
                    String jsonArr = data.getExtras().getString("json");//得到新Activity 关闭后返回的数据
                    webView.loadUrl("javascript:SetHobby('" + jsonArr + "')");
                    break;
            }
        }
    }


    /**
     * Builds the image-source popup once, during onCreate. Touches outside it dismiss it, and this
     * activity handles its buttons in onClick.
     */
    public void initPopWindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_btn, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//设置PopupWinfow消失
        tv_camera = (TextView) popView.findViewById(R.id.tv_camera);
        tv_gallery = (TextView) popView.findViewById(R.id.tv_gallery);
        tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
        tv_camera.setOnClickListener(this);
        tv_gallery.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // Runs however the popup closes (a button or an outside touch), so the backdrop is always
        // hidden again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BannerItemActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        frame_content_bg.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * The WebView calls these methods on a thread other than the UI thread. That is why uploadimg
     * posts its view changes through runOnUiThread.
     */
    public class MethodAndroid {
        @JavascriptInterface
        public void startTest(String msg) {
        }

        @JavascriptInterface
        public void finishCurrentActivity() {
            finish();
        }

        /**
         * 根据订单类型和角色打开详情页面
         *
         * @param taskOrderId
         * @param angle
         * @param orderType
         */
        @JavascriptInterface
        public void OpenDetails(String taskOrderId, String angle, String orderType) {

            //orderType  1-订单列表
            //angle   1掌办 2接办 3其他
            if (!TextUtils.isEmpty(orderType) && "1".equals(orderType)) {
                if (!TextUtils.isEmpty(angle) && !TextUtils.isEmpty(taskOrderId)) {
                    if ("1".equals(angle)) {

                        Intent intent = new Intent(mContext, AskQuestionDetialForZhangBangActivity.class);
                        intent.putExtra("orderId", taskOrderId);
                        // Each detail screen is started with FLAG_ACTIVITY_NEW_TASK through
                        // mContext.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                    } else if ("2".equals(angle)) {
                        Intent intent = new Intent(mContext, AskQuestionDetiaJieBanglActtivity.class);
                        intent.putExtra("orderId", taskOrderId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, AskQuestionDetiaOtherlActtivity.class);
                        intent.putExtra("orderId", taskOrderId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(angle) && !TextUtils.isEmpty(taskOrderId)) {
                    if (!"1".equals(angle) && !"2".equals(angle)) {

                        Intent intent = new Intent(mContext, NoticeDetiaOtherlActtivity.class);
                        intent.putExtra("orderId", taskOrderId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                    }
                }
            }
        }

        @JavascriptInterface
        public void OpenHobby() {
            // Opens the interest picker with from="mine" under request code 1031, so its result
            // returns to onActivityResult and then to the page through SetHobby.
            Intent intent = new Intent(mContext, InterestFiledActivity.class);
            intent.putExtra("from", "mine");
            startActivityForResult(intent, 1031);
        }


        @JavascriptInterface
        public void uploadimg(String type) {
            // The type is saved before the popup shows, because the upload callback reads it long
            // after this call returns.
            typePicture = type;
            BannerItemActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    frame_content_bg.setVisibility(View.VISIBLE);
                }
            });
        }

    }


    /**
     * Sends the chosen file as a multipart part named "file" with its own file name. If errCode is
     * 0, the returned data string is passed to the page's uploadimg with the saved type. Otherwise
     * the server message is shown; a missing body or a network failure shows an upload-failed
     * toast.
     */
    private void uplodPictureToServer(String bitmap) {

        //处理上传的图片
        final File file = new File(bitmap);
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        retrofitManager.createReq(ApiService.class).uploadpicture(part).enqueue(new Callback<CodeBean>() {
            @Override
            public void onResponse(Call<CodeBean> call, Response<CodeBean> response) {
                // Dismisses the shared wait dialog on every response path.
                customedDialog.dismiss();
                CodeBean bean = response.body();
                if (bean == null) {
                    ToastUtil.showShort(mContext, "上传失败");
                    return;
                }
                int code = bean.getErrCode();
                String icon = bean.getData();
                if (code == 0) {

                    webView.loadUrl("javascript:uploadimg('" + icon + "','" + typePicture + "')");

                } else {
                    ToastUtil.showShort(mContext, bean.getErrMsg());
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
