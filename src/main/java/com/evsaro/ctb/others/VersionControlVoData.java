/*
 * Response wrapper with a VersionControlVo payload, exposing the inherited errCode, errMsg and
 * data through getters.
 */
package com.evsaro.ctb.others;

import com.evsaro.ctb.net.BaseCallModel;

public class VersionControlVoData extends BaseCallModel<VersionControlVo> {
    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public VersionControlVo getData() {
        return data;
    }
}
