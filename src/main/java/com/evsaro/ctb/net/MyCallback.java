/*
 * Base callback for BaseCallModel replies that hands only successful results to subclasses and
 * reports every other outcome through EventBus.
 */
package com.evsaro.ctb.net;

import com.evsaro.ctb.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every reply ends in either successful() or an EventBus MessageEvent: what 6 for errCode 58, what
 * 7 for errCode 305, and what 8 for any other failure, with the server's errMsg, the HTTP reply or
 * the error as its message.
 */
public abstract class MyCallback<T extends BaseCallModel> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Only the exact raw status 200 counts, so a 201 or 204 reply also takes the else branch
        // and posts what 8 with the raw response text.
        if (response.raw().code() == 200 ) {
            // errCode 0 is the only value treated as success, so subclasses implementing
            // successful() can read body().data without checking errCode again.
            if (response.body().errCode == 0) {
                //处理返回数据
                successful(response);
            } else if (response.body().errCode == 58) {

                // Events go to EventBus's default instance, so a subscriber must be registered
                // there to see them.
                MessageEvent eventBusMessage = new MessageEvent();
                eventBusMessage.setWhat(6);
                EventBus.getDefault().post(eventBusMessage);

            } else if (response.body().errCode == 305) {

                MessageEvent eventBusMessage = new MessageEvent();
                eventBusMessage.setWhat(7);
                EventBus.getDefault().post(eventBusMessage);

            } else {

                MessageEvent eventBusMessage = new MessageEvent();
                eventBusMessage.setWhat(8);
                eventBusMessage.setMessage(response.body().errMsg);
                EventBus.getDefault().post(eventBusMessage);

            }
        } else {

            MessageEvent eventBusMessage = new MessageEvent();
            eventBusMessage.setWhat(8);
            eventBusMessage.setMessage(response.raw().toString());
            EventBus.getDefault().post(eventBusMessage);

        }
    }


    @Override
    public void onFailure(Call<T> call, Throwable t) {

        MessageEvent eventBusMessage = new MessageEvent();
        eventBusMessage.setWhat(8);
        eventBusMessage.setMessage(t.getMessage());
        EventBus.getDefault().post(eventBusMessage);

    }

    /**
     * Called only from onResponse, with a body whose errCode is 0.
     */
    public abstract void successful(Response<T> response);
}
