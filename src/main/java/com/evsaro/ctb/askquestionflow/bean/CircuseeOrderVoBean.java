/*
 * Narrows BaseCallModel to CircuseeOrderVo and exposes its inherited errCode, errMsg and data
 * through getters.
 */
package com.evsaro.ctb.askquestionflow.bean;

import com.evsaro.ctb.net.BaseCallModel;

public class CircuseeOrderVoBean extends BaseCallModel<CircuseeOrderVo> {
    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public CircuseeOrderVo getData() {
        return data;
    }
}
