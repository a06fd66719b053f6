/*
 * BaseCallModel reply whose data is a single TaskOrderVo, exposed with plain getters.
 */
package com.evsaro.ctb.home.bean;

import com.evsaro.ctb.net.BaseCallModel;

public class TaskOrderDetail extends BaseCallModel<TaskOrderVo> {
    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public TaskOrderVo getData() {
        return data;
    }
}
