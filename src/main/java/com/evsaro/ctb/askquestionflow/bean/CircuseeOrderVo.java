/*
 * Holds one order record as plain fields of text, read and written only through getters and
 * setters. Ids, amounts, flags, times and statuses are all kept as String, so any numeric, date or
 * flag handling falls to the code that uses the object. The no-argument constructor sets nothing,
 * so each getter returns null until its setter has run. Setters store the value passed in as is,
 * with no checks, trimming or parsing, and they accept null.
 */
package com.evsaro.ctb.askquestionflow.bean;

public class CircuseeOrderVo {

    /**
     * Both circuseeCustomerId and customerId are kept, as separate fields with no link between
     * them in this class.
     */
    private String circuseeCustomerId;
    private String circuseeOrderId;
    private String createBy;
    private String createTime;
    private String customerId;
    /**
     * Price and fee values are text, so a value such as "9.90" keeps whatever form the sender
     * used, and callers must parse it before any sum or comparison.
     */
    private String discountPrice;
    private String fee;
    private String id;
    /**
     * The flag and its time are set on their own; nothing here keeps the pair consistent.
     */
    private String innerCheckbillFlag;
    private String innerCheckbillTime;
    private String issueFlag;
    private String lastEditBy;
    private String lastEditTime;
    private String orderCreateTime;
    private String orderDesc;
    private String orderType;
    /**
     * paidAmount, payAmount, promotionAmount and refundAmount are stored apart; this class neither
     * computes one from another nor checks that they agree.
     */
    private String paidAmount;
    private String payAmount;
    private String payChannelType;
    private String payOrderId;
    private String payOrigin;
    private String payTimeoutTime;
    private String promotionAmount;
    private String refundAmount;
    private String requestTime;
    /**
     * status, statusDel and statusOther are three free strings; any check of their values has to
     * be made by the caller, and a null in any of them is allowed.
     */
    private String status;
    private String statusDel;
    private String statusOther;
    private String taskOrderId;

    /**
     * Every field starts as null; the object is filled only through the setters.
     */
    public CircuseeOrderVo() {
    }


    public String getCircuseeCustomerId() {
        return circuseeCustomerId;
    }

    public void setCircuseeCustomerId(String circuseeCustomerId) {
        this.circuseeCustomerId = circuseeCustomerId;
    }

    public String getCircuseeOrderId() {
        return circuseeOrderId;
    }

    public void setCircuseeOrderId(String circuseeOrderId) {
        this.circuseeOrderId = circuseeOrderId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInnerCheckbillFlag() {
        return innerCheckbillFlag;
    }

    public void setInnerCheckbillFlag(String innerCheckbillFlag) {
        this.innerCheckbillFlag = innerCheckbillFlag;
    }

    public String getInnerCheckbillTime() {
        return innerCheckbillTime;
    }

    public void setInnerCheckbillTime(String innerCheckbillTime) {
        this.innerCheckbillTime = innerCheckbillTime;
    }

    public String getIssueFlag() {
        return issueFlag;
    }

    public void setIssueFlag(String issueFlag) {
        this.issueFlag = issueFlag;
    }

    public String getLastEditBy() {
        return lastEditBy;
    }

    public void setLastEditBy(String lastEditBy) {
        this.lastEditBy = lastEditBy;
    }

    public String getLastEditTime() {
        return lastEditTime;
    }

    public void setLastEditTime(String lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayChannelType() {
        return payChannelType;
    }

    public void setPayChannelType(String payChannelType) {
        this.payChannelType = payChannelType;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getPayOrigin() {
        return payOrigin;
    }

    public void setPayOrigin(String payOrigin) {
        this.payOrigin = payOrigin;
    }

    public String getPayTimeoutTime() {
        return payTimeoutTime;
    }

    public void setPayTimeoutTime(String payTimeoutTime) {
        this.payTimeoutTime = payTimeoutTime;
    }

    public String getPromotionAmount() {
        return promotionAmount;
    }

    public void setPromotionAmount(String promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDel() {
        return statusDel;
    }

    public void setStatusDel(String statusDel) {
        this.statusDel = statusDel;
    }

    public String getStatusOther() {
        return statusOther;
    }

    public void setStatusOther(String statusOther) {
        this.statusOther = statusOther;
    }

    public String getTaskOrderId() {
        return taskOrderId;
    }

    /**
     * Like every setter here, this replaces the field with the given reference and returns
     * nothing, so a later call overwrites an earlier one.
     */
    public void setTaskOrderId(String taskOrderId) {
        this.taskOrderId = taskOrderId;
    }
}
