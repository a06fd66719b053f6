/*
 * Response wrapper carrying an AlipayResponseVo as data, with getters for the inherited errCode,
 * errMsg and data.
 */
package com.evsaro.ctb.pay.bean;

import com.evsaro.ctb.net.BaseCallModel;

public class AlipayBean extends BaseCallModel<AlipayResponseVo> {
    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public AlipayResponseVo getData() {
        return data;
    }
}
