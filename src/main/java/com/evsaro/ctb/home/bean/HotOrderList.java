/*
 * BaseCallModel reply whose data is a HotOrder, exposed with plain getters.
 */
package com.evsaro.ctb.home.bean;

import com.evsaro.ctb.net.BaseCallModel;

public class HotOrderList extends BaseCallModel<HotOrder> {
    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public HotOrder getData() {
        return data;
    }
}
