/*
 * Serializable interest entry that holds two ids, a Chinese name and a selected flag.
 */
package com.evsaro.ctb.login.bean;

import java.io.Serializable;

public class InterestItem implements Serializable {
    private String id;
    /**
     * Kept as a field separate from id, so both ids travel with the item.
     */
    private String interestConfId;
    private String interestNameCn;
    /**
     * The selected flag starts false and is changed only through setSelected.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInterestConfId() {
        return interestConfId;
    }

    public void setInterestConfId(String interestConfId) {
        this.interestConfId = interestConfId;
    }

    public String getInterestNameCn() {
        return interestNameCn;
    }

    public void setInterestNameCn(String interestNameCn) {
        this.interestNameCn = interestNameCn;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
