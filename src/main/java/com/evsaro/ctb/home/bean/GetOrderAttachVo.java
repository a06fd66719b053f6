/*
 * Serializable attachment record that pairs the attachment's name, URL, type and param4 with
 * upload bookkeeping: a state, a progress number and a local file path.
 */
package com.evsaro.ctb.home.bean;

import java.io.Serializable;

public class GetOrderAttachVo implements Serializable {
    private String attachName;
    private String attachUrl;
    private String type;
    private String param4;
    /**
     * The state is a free string; no value is checked here.
     */
    private String uploadState;
    /**
     * An int that stays 0 until it is set; no range is enforced here.
     */
    private int currentProgress;
    /**
     * Kept apart from attachUrl, so a record can hold both a local path and a URL at once.
     */
    private String filePath;

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParam4() {
        return param4;
    }

    public void setParam4(String param4) {
        this.param4 = param4;
    }

    public String getUploadState() {
        return uploadState;
    }

    public void setUploadState(String uploadState) {
        this.uploadState = uploadState;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
