/*
 * Response wrapper whose data is a list of CategoryVo; getters expose the inherited errCode,
 * errMsg and data fields.
 */
package com.evsaro.ctb.postNotice.bean;

import com.evsaro.ctb.net.BaseCallModel;

import java.util.List;

public class CategoryList extends BaseCallModel<List<CategoryVo>> {
    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<CategoryVo> getData() {
        return data;
    }
}
