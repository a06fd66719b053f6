package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Stand-in for Alibaba's feedback SDK. Its feedback service can't be had here, so opening the
 * feedback page only tells the user that feedback is not available.
 */
public class FeedbackAPI {
    private static Context sContext;

    public static void init(Application application) {
        sContext = application;
    }

    public static void openFeedbackActivity() {
        Log.i("FeedbackAPI", "feedback service unavailable");
        Toast.makeText(sContext, "意见反馈暂不可用", Toast.LENGTH_SHORT).show();
    }
}
