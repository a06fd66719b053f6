/*
 * Serializable holder for three strings from a payment response, read and written through plain
 * getters and setters that do no validation.
 */
package com.evsaro.ctb.pay.bean;

import java.io.Serializable;

public class AlipayResponseVo implements Serializable {
    private String orderInfo;//订单支付信息
    private String payOrderChannelId;//通道渠道号
    private String payOrderId;//支付订单ID

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getPayOrderChannelId() {
        return payOrderChannelId;
    }

    public void setPayOrderChannelId(String payOrderChannelId) {
        this.payOrderChannelId = payOrderChannelId;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }


}
