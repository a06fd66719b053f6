/*
 * Carries one integer error code, read and written through its accessors and zero until set.
 */
package com.evsaro.ctb.net;

import java.io.Serializable;

/**
 * BaseCallBack 读取的返回体。
 */
public class BaseResponse implements Serializable {
    private int errCode;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
