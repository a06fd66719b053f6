/*
 * Serializable holder for three strings: a scene, a share customer ID and a task order ID. Each is
 * read and written through a plain getter and setter pair, with no checks or default values.
 */
package com.evsaro.ctb.others.bean;

import java.io.Serializable;

public class ForwardVo implements Serializable {
    private String scene;
    private String shareCustomerId;
    private String taskOrderId;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getShareCustomerId() {
        return shareCustomerId;
    }

    public void setShareCustomerId(String shareCustomerId) {
        this.shareCustomerId = shareCustomerId;
    }

    public String getTaskOrderId() {
        return taskOrderId;
    }

    public void setTaskOrderId(String taskOrderId) {
        this.taskOrderId = taskOrderId;
    }
}
