/*
 * Builds a styled dialog whose body depends on a mode: an alert layout with a title, a message, an
 * amount, a checkbox and up to two buttons; a wait layout with a loading text; or a view supplied
 * by the caller. The static factories fill a Builder and call create(), and most of them show the
 * result, while getInstance2 and getWaitInstance return it unshown. The amount reaches create()
 * through a static field that only one factory sets, so every dialog built afterwards sees the
 * same value. The checkbox state reaches callers through OnClickMoneyListener when the positive
 * button is pressed.
 */
package com.evsaro.ctb.askquestionflow.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evsaro.ctb.R;
import com.evsaro.ctb.utils.NumberUtils;

public class OpenWeiguanDialog extends Dialog {
    /**
     * Amount shown in the alert layout. Only the getInstance overload that takes an amount assigns
     * it. Because it is static, the value stays until that overload runs again, and it also
     * appears in alert dialogs built by the other factories.
     */
    private static String shouldM;
    /**
     * Receives the checkbox state on a positive click. The click handler reads this field at click
     * time, so it can still be set after create() or show(), as long as that happens before the
     * click.
     */
    private OnClickMoneyListener onGetMOneyClickListener;

    /**
     * Mode values read by Builder.create(). MODE_WARNING has no case of its own, so like 0 or any
     * unknown value it ends up in the alert layout.
     */
    public static final int MODE_NATION = 0x1;
    public static final int MODE_WARNING = 0x2;
    public static final int MODE_ALERT = 0x3;
    public static final int MODE_WAIT = 0x4;

    /**
     * The mode stays 0, so the default (alert) branch builds this dialog. No negative text is set,
     * so the negative button and its divider are hidden.
     */
    public static OpenWeiguanDialog getInstance(Context context,
                                             String msg, String positiveText,
                                             android.content.DialogInterface.OnClickListener positiveListener) {
        Builder customBuilder = new Builder(context);
        customBuilder.setMessage(msg)
                .setPositiveButton(positiveText, positiveListener);
        final OpenWeiguanDialog dialog = customBuilder.create();
        dialog.show();
        return dialog;
    }

    public static OpenWeiguanDialog getInstance(String shouldmoney, Context context, int mode,
                                             String title, String msg, String positiveText,
                                             android.content.DialogInterface.OnClickListener positiveListener,
                                             String negativeText,
                                             android.content.DialogInterface.OnClickListener negativeListener) {
        Builder customBuilder = new Builder(context);
        // This has to be assigned before create(), because create() reads it while it fills the
        // alert layout.
        OpenWeiguanDialog.shouldM=shouldmoney;
        customBuilder.setMode(mode)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener);
        final OpenWeiguanDialog dialog = customBuilder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Works like the amount-taking overload, but it leaves the shared amount untouched and does
     * not show the dialog, so the caller must call show().
     */
    public static OpenWeiguanDialog getInstance2(Context context, int mode,
                                                 String title, String msg, String positiveText,
                                                 android.content.DialogInterface.OnClickListener positiveListener,
                                                 String negativeText,
                                                 android.content.DialogInterface.OnClickListener negativeListener) {
        Builder customBuilder = new Builder(context);
        customBuilder.setMode(mode).setTitle(title)
                .setMessage(msg).setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener);
        final OpenWeiguanDialog dialog = customBuilder.create();
        return dialog;
    }

    /**
     * Only MODE_NATION uses the given view as the whole content. In any other mode contentView is
     * ignored and a built-in layout is used.
     */
    public static OpenWeiguanDialog getInstance(Context context,
                                             int mode, View contentView) {
        Builder customBuilder = new Builder(context);
        customBuilder.setMode(mode).setContentView(contentView);
        final OpenWeiguanDialog dialog = customBuilder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Returned unshown so the caller decides when the wait indicator appears and when it is
     * dismissed.
     */
    public static OpenWeiguanDialog getWaitInstance(Context context, String tips) {
        Builder customBuilder = new Builder(context);
        customBuilder.setMode(MODE_WAIT);
        customBuilder.setMessage(tips);
        final OpenWeiguanDialog dialog = customBuilder.create();
        return dialog;
    }

    public OpenWeiguanDialog(Context context, int theme) {
        super(context, theme);
    }

    public OpenWeiguanDialog(Context context) {
        // A theme of 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public void setOnShowItemClickListener(OnClickMoneyListener onShowItemClickListener) {
        this.onGetMOneyClickListener = onShowItemClickListener;
    }

    public interface OnClickMoneyListener {
        void getMoney(boolean delete);
    }

    public static class Builder {
        /**
         * 0 matches no named case, so create() takes the default branch, which builds the alert
         * layout.
         */
        private int mode = 0;
        private Context context;
        /**
         * Applied as the layout params of the content in every mode, both inflated and supplied.
         */
        private int dialogW = ViewGroup.LayoutParams.WRAP_CONTENT,
                dialogH = ViewGroup.LayoutParams.WRAP_CONTENT;
        private String message;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private android.content.DialogInterface.OnClickListener
                positiveButtonClickListener, negativeButtonClickListener;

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

        public Builder setDialogW(int w) {
            this.dialogW = w;
            return this;
        }

        public Builder setDialogH(int h) {
            this.dialogH = h;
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

        public Builder setPositiveButton(int positiveButtonText,
                                             android.content.DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                             android.content.DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                             android.content.DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public OpenWeiguanDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            View layout = null;
            final OpenWeiguanDialog dialog = new OpenWeiguanDialog(context,
                    R.style.Dialog);
            // default is placed above MODE_ALERT with no break between them, so every mode except
            // MODE_WAIT and MODE_NATION falls through to the alert layout.
            switch (mode) {
                default:
                case MODE_ALERT:
                    layout = inflater.inflate(
                            R.layout.dialog_wei_guan, null);
                    TextView tv_money = layout.findViewById(R.id.tv_money);
                    // With no amount, tv_money keeps whatever text the layout defines.
                    if (!TextUtils.isEmpty(OpenWeiguanDialog.shouldM)) {
                        tv_money.setText(NumberUtils.indexOf2Point("¥ "+OpenWeiguanDialog.shouldM));
                    }
                    final CheckBox checkbox = layout.findViewById(R.id.check);
                    TextView titleView = layout.findViewById(R.id.title);
                    // The title is hidden when it is empty, but setText below still runs so the
                    // view never receives null.
                    if (title == null || "".equals(title)) {
                        titleView.setVisibility(View.GONE);
                    }
                    titleView.setText(title != null ? title : "");
                    TextView messageTxt = layout.findViewById(R.id.message);
                    messageTxt.setText(message != null ? message : "");
                    final TextView positiveBtn = layout
                            .findViewById(R.id.positive);
                    positiveBtn.setText(positiveButtonText);
                    positiveBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Order of steps: the money listener gets the checkbox state first,
                            // then the dialog closes, then the positive listener runs with the
                            // dismissed dialog and BUTTON_POSITIVE.
                            if (dialog.onGetMOneyClickListener != null)
                                dialog.onGetMOneyClickListener.getMoney(checkbox.isChecked());
                            dialog.dismiss();
                            if (positiveButtonClickListener != null)
                                positiveButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                    TextView negativeBtn = layout.findViewById(
                            R.id.negative);
                    TextView tv_line = layout.findViewById(
                            R.id.tv_line);
                    // A null or empty negative text hides both the button and the tv_line divider.
                    if (negativeButtonText == null
                            || "".equals(negativeButtonText)) {
                        negativeBtn.setVisibility(View.GONE);
                        tv_line.setVisibility(View.GONE);
                    } else {
                        negativeBtn.setText(negativeButtonText);
                    }
                    // The listener is attached even when the button is hidden, and a view that is
                    // GONE receives no clicks.
                    negativeBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (negativeButtonClickListener != null)
                                negativeButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                    break;
                case MODE_WAIT:
                    // With no message, the loading text keeps the layout's default.
                    layout = inflater.inflate(R.layout.common_wait_dialog, null);
                    if (!TextUtils.isEmpty(message)) {
                        TextView loadText = layout.findViewById(R.id.load_txt);
                        loadText.setText(message);
                    }
                    break;
                case MODE_NATION:
                    // This branch returns early because layout stays null here, and the shared
                    // addContentView below applies only to inflated layouts.
                    dialog.addContentView(contentView,
                            new ViewGroup.LayoutParams(dialogW, dialogH));
                    return dialog;
            }
            dialog.addContentView(layout, new ViewGroup.LayoutParams(dialogW, dialogH));
            return dialog;
        }
    }
}
