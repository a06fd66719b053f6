/*
 * Builds a large pledge dialog that shows a web page in a WebView above a checkbox and a confirm
 * button, plus the same wait and caller-view modes as the other dialogs here. The nested Builder
 * gathers texts, listeners and a mode, and create inflates the matching layout and sizes it from
 * the screen. In MODE_ALERT both the checkbox and the confirm button report the checkbox state
 * through OnClickMoneyListener, which lives on the dialog instance and must be registered through
 * setOnShowItemClickListener before the user taps either control. The confirm button then forwards
 * to the positive DialogInterface listener without dismissing the dialog. Static factories mirror
 * those of the other dialogs: the getInstance overloads show at once, getInstance2 and
 * getWaitInstance do not.
 */
package com.evsaro.ctb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.MainApplication;
import com.evsaro.ctb.R;

public class LawDialog extends Dialog {

    public static final int MODE_NATION = 0x01;
    public static final int MODE_WARNING = 0x02;
    public static final int MODE_ALERT = 0x03;
    public static final int MODE_WAIT = 0x04;

    public static class Builder {

        private String message;
        private String title;
        private int mode = 0;
        private View contentView;
        /**
         * MATCH_PARENT defaults, but create only applies dialogW and dialogH in MODE_NATION; the
         * other modes are sized from the display.
         */
        private int dialogW = ViewGroup.LayoutParams.MATCH_PARENT;
        private int dialogH = ViewGroup.LayoutParams.MATCH_PARENT;
        private String positiveButtonText;
        private String negativeButtonText;
        private Context context;
        private DialogInterface.OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setDialogW(int dialogW) {
            this.dialogW = dialogW;
            return this;
        }

        public Builder setDialogH(int dialogH) {
            this.dialogH = dialogH;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public LawDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final LawDialog dialog = new LawDialog(context, R.style.Dialog);
            View layout = null;
            switch (mode) {
                case MODE_NATION:
                    dialog.addContentView(contentView,
                            new ViewGroup.LayoutParams(dialogW, dialogH));
                    return dialog;
                case MODE_ALERT: {
                    // Title, positive text and positive listener are read in this branch; message,
                    // negative text and negative listener are stored by the builder but this
                    // layout does not use them.
                    layout = inflater.inflate(R.layout.dialog_law, null);

                    TextView tv_title = (TextView) layout.findViewById(R.id.tv_camera);
                    if (title == null || "".equals(title)) {
                        tv_title.setVisibility(View.GONE);
                    }
                    tv_title.setText(title != null ? title : "");

                    // Declared final so the click handlers below can read its checked state at the
                    // moment of each tap.
                    final CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkbox);
                    WebView webView = (WebView) layout.findViewById(R.id.webview);
                    WebSettings webSettings = webView.getSettings();
                    // Page settings: script and DOM storage on, script-opened windows allowed but
                    // multiple windows off, images load automatically, and pages from file URLs
                    // may not reach other files or origins.
                    webSettings.setJavaScriptEnabled(true);
                    //允许JavaScript自动打开窗口
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    //开启DOM storage API功能
                    webSettings.setDomStorageEnabled(true);
                    //禁用新窗口
                    webSettings.setSupportMultipleWindows(false);
                    //webView中图片自动加载
                    webSettings.setLoadsImagesAutomatically(true);
                    //设置文件系统访问权限
                    webSettings.setAllowFileAccess(true);
                    //禁用从文件系统访问文件到URL
                    webSettings.setAllowFileAccessFromFileURLs(false);
                    //禁用从文件系统加载内容到URL
                    webSettings.setAllowUniversalAccessFromFileURLs(false);
                    // setWebContentsDebuggingEnabled exists from API 19 on; it is a static,
                    // process-wide switch, here turned on only when the app's own ApplicationInfo
                    // carries FLAG_DEBUGGABLE.
                    if (Build.VERSION.SDK_INT >= 19) {
                        WebView.setWebContentsDebuggingEnabled(
                                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                    }
                    // The route is appended to the server base with a '/' separator or to the
                    // local base without one, chosen by MainApplication.H5FromServer at the moment
                    // create runs.
                    String loadUrl = "";
                    if (MainApplication.H5FromServer) {
                        loadUrl = AppConfig.BASE_H5_URL + "/#/civilizedPledge";
                    } else {
                        loadUrl = AppConfig.H5_LOCATION_SPACE + "#/civilizedPledge";
                    }
                    webView.loadUrl(loadUrl);
                    // Each checkbox tap reports the new checked state right away, in addition to
                    // the report made on confirm.
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is read from the dialog at click time, so it may be set
                            // after create but must be set before the first tap, since the call is
                            // made without a null check.
                            dialog.onGetMOneyClickListener.getMoney(checkBox.isChecked());
                        }
                    });
                    View v = layout.findViewById(R.id.tv_confirm);
                    ((TextView) v).setText(positiveButtonText);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The checkbox state is delivered before the positive callback so the
                            // receiver already has it when handling the confirm; unlike the alert
                            // buttons in the other dialogs here, this handler does not dismiss.
                            dialog.onGetMOneyClickListener.getMoney(checkBox.isChecked());
                            if (positiveButtonClickListener != null)
                                positiveButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                        }
                    });

                    break;
                }
                case MODE_WAIT: {
                    layout = inflater.inflate(R.layout.common_wait_dialog, null);
                    if (!TextUtils.isEmpty(message)) {
                        TextView loadText = (TextView) layout.findViewById(R.id.load_txt);
                        loadText.setText(message);
                    }
                    break;
                }
                default:
            }
            // Size comes from the display, not dialogW/dialogH: on a 1080 by 1920 display the
            // content gets 980 by 1720, that is 100 pixels narrower and 200 pixels shorter.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = wm.getDefaultDisplay().getWidth();
            int screenHeight = wm.getDefaultDisplay().getHeight();
            dialog.addContentView(layout, new ViewGroup.LayoutParams(screenWidth - 100, screenHeight - 200));
            return dialog;
        }
    }

    /**
     * Shows a pledge dialog at once; msg is stored but the alert layout does not display it.
     */
    public static LawDialog getInstance(Context context, String msg,
                                        String positiveString, DialogInterface.OnClickListener onPositiveClickListener) {
        Builder customBuilder = new LawDialog.Builder(context);
        customBuilder.setMode(MODE_ALERT).setMessage(msg).setPositiveButton(positiveString,
                onPositiveClickListener);
        final LawDialog dialog = customBuilder.create();
        dialog.show();
        return dialog;
    }

    /**
     * The screen size read here is not passed on; create measures the display again itself.
     */
    public static LawDialog getInstance(Context context, int model, String title, String msg,
                                        String positiveString, DialogInterface.OnClickListener onPositiveClickListener,
                                        String negativeString, DialogInterface.OnClickListener onNegativeClickListener) {
        Builder customBuilder = new LawDialog.Builder(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        customBuilder.setMode(model).setTitle(title).setMessage(msg)
                .setPositiveButton(positiveString, onPositiveClickListener)
                .setNegativeButton(negativeString, onNegativeClickListener);
        final LawDialog dialog = customBuilder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Same configuration as the eight-argument getInstance, without the screen lookup and without
     * show.
     */
    public static LawDialog getInstance2(Context context, int model, String title, String msg,
                                         String positiveString, DialogInterface.OnClickListener onPositiveClickListener,
                                         String negativeString, DialogInterface.OnClickListener onNegativeClickListener) {
        Builder customBuilder = new LawDialog.Builder(context);
        customBuilder.setMode(model).setTitle(title).setMessage(msg)
                .setPositiveButton(positiveString, onPositiveClickListener)
                .setNegativeButton(negativeString, onNegativeClickListener);
        final LawDialog dialog = customBuilder.create();
        return dialog;
    }

    /**
     * With MODE_NATION the caller's view is attached at dialogW by dialogH, both MATCH_PARENT by
     * default.
     */
    public static LawDialog getInstance(Context context, int model, View view) {
        Builder customBuilder = new LawDialog.Builder(context);
        customBuilder.setMode(model)
                .setContentView(view);
        final LawDialog dialog = customBuilder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Returns the wait dialog unshown, sized from the display margins computed in create.
     */
    public static LawDialog getWaitInstance(Context context, String msg) {
        Builder customBuilder = new LawDialog.Builder(context);
        customBuilder.setMode(MODE_WAIT);
        customBuilder.setMessage(msg);
        final LawDialog dialog = customBuilder.create();
        return dialog;
    }

    /**
     * Theme 0 gives the platform default dialog theme; Builder.create passes R.style.Dialog
     * instead.
     */
    public LawDialog(Context context) {
        this(context, 0);
    }

    public LawDialog(Context context, int theme) {
        super(context, theme);
    }

    /**  以下是复选框点击响应机制 start */

    private OnClickMoneyListener onGetMOneyClickListener ;

    /**
     * Stores the receiver that the MODE_ALERT checkbox and confirm handlers call with the checkbox
     * state.
     */
    public void setOnShowItemClickListener(OnClickMoneyListener onShowItemClickListener){
        this.onGetMOneyClickListener = onShowItemClickListener;
    }

    /*** receives the checkbox state */
    public interface OnClickMoneyListener{
        /**
         * Receives true when the checkbox is ticked at the moment of the tap, false otherwise.
         */
        void getMoney(boolean isCheck);
    }

    /**  以上是复选框点击响应机制 end */
}
