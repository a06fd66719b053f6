/*
 * BaseCallModel reply whose data is a single String, exposed with plain getters.
 */
package com.evsaro.ctb.login.bean;

import com.evsaro.ctb.net.BaseCallModel;

public class CodeBean extends BaseCallModel<String> {
    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getData() {
        return data;
    }
}
