/*
 * Holds its own errCode, errMsg and data fields with getters and setters; data is a list of
 * AreaDataVo trees.
 */
package com.evsaro.ctb.login.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Bare reply for the area list, not a BaseCallModel (see ApiService.getListArea).
 */
public class MapOfListOfAreaDataVo implements Serializable {
    /**
     * Stays 0 when the reply carries no code.
     */
    private int errCode;
    private String errMsg;
    private List<AreaDataVo> data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List<AreaDataVo> getData() {
        return data;
    }

    public void setData(List<AreaDataVo> data) {
        this.data = data;
    }
}
