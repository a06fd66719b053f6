/*
 * Serializable record of one push message. It holds identifiers (pushMsgId, orderObjId,
 * billWaterId), three free parameters param4 to param6, and the title, content, createTime and
 * readFlag. Every field is a String with a matching getter and setter and no validation, so
 * createTime stays as text and readFlag must be compared as a string.
 */
package com.evsaro.ctb.push.bean;

import java.io.Serializable;

public class PushMsgVo implements Serializable {
    /**
     * Null until set; no field here is required or checked.
     */
    private String pushMsgId;
    private String orderObjId;
    private String billWaterId;
    private String param4;
    private String param5;
    private String param6;
    // Shown by BangNoticeAdapter; readFlag "2" is read.
    private String title;
    private String content;
    private String createTime;
    /**
     * A String, not a number, so compare it with equals.
     */
    private String readFlag;

    public String getPushMsgId() {
        return pushMsgId;
    }

    public void setPushMsgId(String pushMsgId) {
        this.pushMsgId = pushMsgId;
    }

    public String getOrderObjId() {
        return orderObjId;
    }

    public void setOrderObjId(String orderObjId) {
        this.orderObjId = orderObjId;
    }

    public String getBillWaterId() {
        return billWaterId;
    }

    public void setBillWaterId(String billWaterId) {
        this.billWaterId = billWaterId;
    }

    public String getParam4() {
        return param4;
    }

    public void setParam4(String param4) {
        this.param4 = param4;
    }

    public String getParam5() {
        return param5;
    }

    public void setParam5(String param5) {
        this.param5 = param5;
    }

    public String getParam6() {
        return param6;
    }

    public void setParam6(String param6) {
        this.param6 = param6;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }
}
