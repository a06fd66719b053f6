package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng push's PushAgent. The served push 6.0.1 fails bytecode verification under
 * Robolectric (VerifyError in PushAgent), and the push service can't be had here, so a device
 * never gets registered: alias calls answer failure through their callback.
 */
public class PushAgent {
    private static PushAgent sInstance;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void setAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        callBack.onMessage(false, "push service unavailable");
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        callBack.onMessage(false, "push service unavailable");
    }
}
