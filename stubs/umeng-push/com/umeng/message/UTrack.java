package com.umeng.message;

/**
 * Stand-in for Umeng push's UTrack (see PushAgent): only its alias callback type.
 */
public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
