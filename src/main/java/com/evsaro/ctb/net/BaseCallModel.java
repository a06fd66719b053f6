/*
 * Generic reply envelope holding errCode, errMsg and a typed data payload.
 */
package com.evsaro.ctb.net;

import java.io.Serializable;

/**
 * desc 網絡訪問
 */

public class BaseCallModel<T> implements Serializable {
    public int errCode;
    public String errMsg;
    public T data;
}
