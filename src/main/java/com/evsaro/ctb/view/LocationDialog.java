/*
 * Builds themed dialogs in caller-view, alert or wait form through a nested Builder whose create
 * reads the collected settings once. The alert layout shows an optional title, a message, one
 * positive text button and a close image; the close image stands in for a text negative button, so
 * negative text is never displayed though its listener is still called. Every click in the alert
 * dismisses the dialog first and then reports BUTTON_POSITIVE or BUTTON_NEGATIVE to the matching
 * DialogInterface listener. The static getInstance overloads show the dialog immediately, whereas
 * getInstance2 and getWaitInstance hand back an unshown dialog.
 */
package com.evsaro.ctb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaro.ctb.R;

public class LocationDialog extends Dialog {

    public static final int MODE_NATION = 0x01;
    public static final int MODE_WARNING = 0x02;
    public static final int MODE_ALERT = 0x03;
    public static final int MODE_WAIT = 0x04;

    public static class Builder {

        private String message;
        private String title;
        /**
         * Zero is not one of the MODE constants, so a builder without setMode reaches create's
         * default branch.
         */
        private int mode = 0;
        private View contentView;
        /**
         * Used as the content size for every mode in create; WRAP_CONTENT lets the attached view
         * decide unless overridden.
         */
        private int dialogW = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int dialogH = ViewGroup.LayoutParams.WRAP_CONTENT;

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
        public LocationDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final LocationDialog dialog = new LocationDialog(context, R.style.Dialog);
            View layout = null;
            switch (mode) {
                case MODE_NATION:
                    // The caller's view is used as is, ignoring title, message and buttons; the
                    // early return skips the shared addContentView at the end.
                    dialog.addContentView(contentView,
                            new ViewGroup.LayoutParams(dialogW, dialogH));
                    return dialog;
                case MODE_ALERT: {
                    layout = inflater.inflate(R.layout.location_dialog, null);
                    TextView tv_title = (TextView) layout.findViewById(R.id.title);
                    // A null or empty title collapses the title view with GONE, and a null title
                    // is also turned into an empty string.
                    if (title == null || "".equals(title)) {
                        tv_title.setVisibility(View.GONE);
                    }
                    tv_title.setText(title != null ? title : "");
                    TextView tv_msg = (TextView) layout.findViewById(R.id.message);
                    tv_msg.setText(message != null ? message : "");
                    // Positive text is set without a fallback; TextView shows a null text as
                    // empty.
                    View v = layout.findViewById(R.id.positive);
                    ((TextView) v).setText(positiveButtonText);
                    v.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Dismissal comes before the callback, so the listener runs on a
                            // dialog that is already closing.
                            dialog.dismiss();
                            if (positiveButtonClickListener != null)
                                positiveButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                    // The close control is an image that stays visible; only the negative listener
                    // matters here, negativeButtonText is not consulted.
                    ImageView iv_close = (ImageView) layout.findViewById(R.id.negative);
                    TextView view = (TextView) layout.findViewById(R.id.tv_line);
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing through the image reports BUTTON_NEGATIVE when a negative
                            // listener was given, otherwise it only dismisses.
                            dialog.dismiss();
                            if (negativeButtonClickListener != null)
                                negativeButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                    break;
                }
                case MODE_WAIT: {
                    layout = inflater.inflate(R.layout.common_wait_dialog, null);
                    // Without a message the wait layout keeps its own default text in load_txt.
                    if (!TextUtils.isEmpty(message)) {
                        TextView loadText = (TextView) layout.findViewById(R.id.load_txt);
                        loadText.setText(message);
                    }
                    break;
                }
                default:
            }
            // Reached by MODE_ALERT and MODE_WAIT, whose inflated views are attached at dialogW by
            // dialogH.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    dialogW, dialogH));
            return dialog;
        }
    }

    /**
     * One-button alert shown at once; with no negative listener the close image just dismisses.
     */
    public static LocationDialog getInstance(Context context, String msg,
                                             String positiveString, DialogInterface.OnClickListener onPositiveClickListener) {
        Builder customBuilder = new Builder(context);
        customBuilder.setMode(MODE_ALERT).setMessage(msg).setPositiveButton(positiveString,
                onPositiveClickListener);
        final LocationDialog dialog = customBuilder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Full alert shown at once; the negative string is stored, but only its listener affects this
     * layout.
     */
    public static LocationDialog getInstance(Context context, int model, String title, String msg,
                                             String positiveString, DialogInterface.OnClickListener onPositiveClickListener,
                                             String negativeString, DialogInterface.OnClickListener onNegativeClickListener) {
        Builder customBuilder = new Builder(context);
        customBuilder.setMode(model).setTitle(title).setMessage(msg)
                .setPositiveButton(positiveString, onPositiveClickListener)
                .setNegativeButton(negativeString, onNegativeClickListener);
        final LocationDialog dialog = customBuilder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Identical setup without show, so the caller decides when the dialog appears.
     */
    public static LocationDialog getInstance2(Context context, int model, String title, String msg,
                                              String positiveString, DialogInterface.OnClickListener onPositiveClickListener,
                                              String negativeString, DialogInterface.OnClickListener onNegativeClickListener) {
        Builder customBuilder = new Builder(context);
        customBuilder.setMode(model).setTitle(title).setMessage(msg)
                .setPositiveButton(positiveString, onPositiveClickListener)
                .setNegativeButton(negativeString, onNegativeClickListener);
        final LocationDialog dialog = customBuilder.create();
        return dialog;
    }

    /**
     * Wraps a view the caller built; pass MODE_NATION so create attaches that view.
     */
    public static LocationDialog getInstance(Context context, int model, View view) {
        Builder customBuilder = new Builder(context);
        customBuilder.setMode(model)
                .setContentView(view);
        final LocationDialog dialog = customBuilder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Returns the wait dialog unshown; the caller shows it and dismisses it when the work ends.
     */
    public static LocationDialog getWaitInstance(Context context, String msg) {
        Builder customBuilder = new Builder(context);
        customBuilder.setMode(MODE_WAIT);
        customBuilder.setMessage(msg);
        final LocationDialog dialog = customBuilder.create();
        return dialog;
    }

    /**
     * Theme 0 selects the platform default dialog theme, unlike Builder.create, which passes
     * R.style.Dialog.
     */
    public LocationDialog(Context context) {
        this(context, 0);
    }

    public LocationDialog(Context context, int theme) {
        super(context, theme);
    }
}
