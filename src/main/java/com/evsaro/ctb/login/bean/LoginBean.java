package com.evsaro.ctb.login.bean;

import com.evsaro.ctb.net.BaseCallModel;

public class LoginBean extends BaseCallModel<Customer> {
    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public Customer getData() {
        return data;
    }
}
