/*
 * Serializable holder for three unread push counts (order, system and total), each stored as a
 * String with plain getters and setters and no parsing or consistency check between them.
 */
package com.evsaro.ctb.mail.bean;

import java.io.Serializable;

public class UnreadPushVo implements Serializable {
    private String orderPushUnread;
    private String systemPushUnread;
    private String unreadTotal;

    public String getOrderPushUnread() {
        return orderPushUnread;
    }

    public void setOrderPushUnread(String orderPushUnread) {
        this.orderPushUnread = orderPushUnread;
    }

    public String getSystemPushUnread() {
        return systemPushUnread;
    }

    public void setSystemPushUnread(String systemPushUnread) {
        this.systemPushUnread = systemPushUnread;
    }

    public String getUnreadTotal() {
        return unreadTotal;
    }

    public void setUnreadTotal(String unreadTotal) {
        this.unreadTotal = unreadTotal;
    }
}
