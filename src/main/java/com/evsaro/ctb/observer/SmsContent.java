package com.evsaro.ctb.observer;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the SMS inbox for the login code. The login screens only hold a field of this type and
 * never register one, so it carries no reading of its own.
 */
public class SmsContent extends ContentObserver {
    public SmsContent(Handler handler) {
        super(handler);
    }
}
