/*
 * Title and selected flag for one filter menu row; SelectChildAdapter reads both when it binds a
 * row. The flag starts false.
 */
package com.evsaro.ctb.home.bean;

import java.io.Serializable;

public class SelectBean implements Serializable {
    private String title;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
