/*
 * A place held as two strings, title and point; PoiAdapter shows both and matches the title
 * against the current location.
 */
package com.evsaro.ctb.postNotice.bean;

import java.io.Serializable;

public class PointItem implements Serializable {
    private String title;
    private String point;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
