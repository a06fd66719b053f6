/*
 * Groups a remark text, a picture URL and a list of LabelVo labels into one serializable value;
 * none of the three is checked.
 */
package com.evsaro.ctb.postNotice.bean;

import com.evsaro.ctb.home.bean.LabelVo;

import java.io.Serializable;
import java.util.List;

public class LabelRemarkVo implements Serializable {
    private String labelRemark;
    private String pictureUrl;
    private List<LabelVo> labelVos;

    public String getLabelRemark() {
        return labelRemark;
    }

    public void setLabelRemark(String labelRemark) {
        this.labelRemark = labelRemark;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public List<LabelVo> getLabelVos() {
        return labelVos;
    }

    /**
     * The list is stored as given and the getter returns it, so changes made through either
     * reference show here.
     */
    public void setLabelVos(List<LabelVo> labelVos) {
        this.labelVos = labelVos;
    }
}
