/*
 * Serializable label that holds an id, a Chinese name and an English name, plus a selected flag.
 */
package com.evsaro.ctb.home.bean;

import java.io.Serializable;

public class LabelVo implements Serializable {
    private String labelId;
    private String labelNameCn;
    private String labelNameEn;
    /**
     * The selected flag starts false and is changed only through setSelected; it is not part of
     * the label's data fields.
     */
    private boolean selected;

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelNameCn() {
        return labelNameCn;
    }

    public void setLabelNameCn(String labelNameCn) {
        this.labelNameCn = labelNameCn;
    }

    public String getLabelNameEn() {
        return labelNameEn;
    }

    public void setLabelNameEn(String labelNameEn) {
        this.labelNameEn = labelNameEn;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
