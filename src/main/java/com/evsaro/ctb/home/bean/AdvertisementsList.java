/*
 * Reply model whose data is a list of Advertisements, with getters for the errCode, errMsg and
 * data fields inherited from BaseCallModel.
 */
package com.evsaro.ctb.home.bean;

import com.evsaro.ctb.net.BaseCallModel;

import java.util.List;

public class AdvertisementsList extends BaseCallModel<List<Advertisements>> {
    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<Advertisements> getData() {
        return data;
    }
}
