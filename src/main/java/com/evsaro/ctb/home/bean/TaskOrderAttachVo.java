/*
 * Serializable holder for one attachment URL, null until it is set.
 */
package com.evsaro.ctb.home.bean;

import java.io.Serializable;

public class TaskOrderAttachVo implements Serializable {
    private String attachUrl;

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }
}
