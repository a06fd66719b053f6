/*
 * Runs a countdown on a TextView used as a button. start disables the view and starts a
 * CountDownTimer built in the constructor. Each tick shows the whole seconds left. On finish the
 * helper restores the default text and colour, re-enables the view, and calls the optional
 * listener.
 */
package com.evsaro.ctb.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.widget.TextView;

public class CountDownBottonHelper {
    private CountDownTimer countDownTimer;
    private TextView button;
    private OnFinishListener listener;
    /**
     *
     * @param button button
     * @param defaultString 默认时 显示的文字
     * @param max 最大多少秒
     * @param interval 间隔多少秒
     */
    public CountDownBottonHelper(final TextView button, final String defaultString, final int max, final int interval){
        this.button=button;
        // max 60 and interval 1 give 60000 ms in total with a tick every 990 ms; the 10 ms cut
        // stops ticks from drifting past a whole second.
        countDownTimer=new CountDownTimer(max*1000,interval*1000-10) {
            @Override
            public void onTick(long time) {
                button.setTextColor(Color.parseColor("#999999"));
                // Adding 15 before dividing rounds up a tick that arrives just under a second:
                // 59985 becomes 60000, which shows 60.
                button.setText((time +15) /1000 +"s"+"后可重新获取");
                Spannable span =new SpannableString(button.getText().toString());				//定义Span
                button.setText(span);

                Log.d("CountDownButtonHelper","time = "+time+" text = "+((time +15) /1000));
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(defaultString);
                button.setTextColor(Color.parseColor("#CB9555"));
                // The listener is optional and is read at finish time, so it can be set after
                // start.
                if (listener!=null){
                    listener.finish();
                }
            }
        };
    }

    public void start(){
        // The view is disabled before counting, so it cannot restart the timer mid count.
        button.setEnabled(false);
        countDownTimer.start();

    }

    public void setOnFinishListener(OnFinishListener listener){
        this.listener=listener;
    }

    public interface OnFinishListener{
        void finish();
    }
}
