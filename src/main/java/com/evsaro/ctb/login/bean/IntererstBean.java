/*
 * BaseCallModel reply whose data is a list of InterestItem, exposed with plain getters.
 */
package com.evsaro.ctb.login.bean;

import com.evsaro.ctb.net.BaseCallModel;

import java.util.List;

public class IntererstBean extends BaseCallModel<List<InterestItem>> {
    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<InterestItem> getData() {
        return data;
    }
}
