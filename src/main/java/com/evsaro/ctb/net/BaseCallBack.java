/*
 * Raw-typed Retrofit callback that casts HTTP 200 bodies to BaseResponse and passes them on to
 * successful() unless errCode is 58 or 305.
 */
package com.evsaro.ctb.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseCallBack implements Callback {
    @Override
    public void onResponse(Call call, Response response) {

        // Non-200 replies are dropped with no call, as are network failures in onFailure.
        if (response.raw().code() == 200) {
            response((BaseResponse) response.body());
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {

    }

    public void response(BaseResponse response) {
        int code = response.getErrCode();
        if (code == 58 || code == 305) {
            return;
        } else {
            successful(response);
        }
    }

    public void successful(BaseResponse response) {
    }
}
