/*
 * Loads the H5 root under AppConfig.BASE_H5_URL in a WebView with JavaScript on, and after every
 * page finish injects a fixed customer_id and token JSON through SetUserInfo. Page script can show
 * a toast or close the screen through the MethodAndroid bridge. Back presses go to the page's
 * GoBack first, and the screen closes when GoBack is absent.
 */
package com.evsaro.ctb.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;

public class SafeActivity extends BaseActivity {
    private WebView webView;
    private String json;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        JSONObject object = new JSONObject();
        // The keys here are customer_id and token, not the customerId key that
        // PersonalHomepageActivity sends.
        object.put("customer_id", "123");
        object.put("token", "456");
        json = object.toString();
        webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl(AppConfig.BASE_H5_URL + "/#/");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(new MethodAndroid(), "MethodAndroid");
        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every page that finishes loading, so each navigation receives the
                // payload again.
                view.loadUrl("javascript:SetUserInfo(" + json + ")");
            }
        });
    }

    public class MethodAndroid {
        @JavascriptInterface
        public void startTest(String msg) {
            // Shows the page's msg as a short toast.
            ToastUtil.showShort(SafeActivity.this.mContext, msg);
        }

        @JavascriptInterface
        public void finishCurrentActivity() {
            SafeActivity.this.finish();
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
                    // Only a JSON-encoded true result keeps the activity open; a "false" or "null"
                    // result finishes it.
                    if (!"true".equals(value)) {
                        SafeActivity.this.finish();
                    }
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
