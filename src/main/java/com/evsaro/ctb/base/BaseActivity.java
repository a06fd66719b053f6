/*
 * Gives every screen helpers that hide or show the soft keyboard for whichever view holds focus.
 * Each instance is added to ActivityManager in onCreate and removed in onDestroy. A subclass
 * therefore has to call super in both methods to keep that list in step.
 */
package com.evsaro.ctb.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evsaro.ctb.manager.ActivityManager;

/**
 * Base of the app's screens. mContext is set before the subclass's onCreate body runs, and the
 * screen stays registered with ActivityManager while it lives.
 */
public class BaseActivity extends FragmentActivity {
    protected Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set right after super, so anything the subclass calls after its own super.onCreate can
        // use mContext.
        mContext = this;
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the list drops this screen before the framework tears
        // it down.
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 隐藏软键盘
     */
    public void hintKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // With no focused view there is no window token to use, so nothing happens.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘，输入落在获得焦点的控件上
     */
    public void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            // SHOW_IMPLICIT marks the request as not explicitly made by the user.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
