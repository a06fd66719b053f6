/*
 * A mutable event holder; what stays 0 and message stays null until their setters run.
 */
package com.evsaro.ctb;

/**
 * EventBus 消息：what 区分事件，message 附带文字或 json。
 */
public class MessageEvent {
    private int what;
    private String message;

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
