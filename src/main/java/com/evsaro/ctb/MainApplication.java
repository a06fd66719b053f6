/*
 * Sets up logging, the download manager and the feedback SDK once for the process, before any
 * screen starts.
 */
package com.evsaro.ctb;

import android.app.Application;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class MainApplication extends Application {
    //true: H5 页面取 AppConfig.BASE_H5_URL；false: 取 AppConfig.H5_LOCATION_SPACE
    public static boolean H5FromServer = true;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.addLogAdapter(new AndroidLogAdapter());
        FileDownloader.setup(this);
        FeedbackAPI.init(this);
    }
}
