/*
 * Carries one grab-order record tied to a task order as a serializable set of private fields, each
 * with an unchecked getter and setter. Every status and flag is a String code, with its meaning
 * noted beside the field, so callers must compare with equals and allow for null when a value was
 * never set. Lists and nested objects are stored and returned by reference, so changes made
 * through a getter's result show up in this object.
 */
package com.evsaro.ctb.home.bean;

import com.evsaro.ctb.login.bean.Customer;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape.
 * Adding or removing a field makes previously serialized instances fail to load. Serializing also
 * needs Customer and GetOrderAttachVo to be serializable, or a NotSerializableException is thrown.
 */
public class GetOrderVo implements Serializable{

    // 是否候选，0：非候选抢单人，1：抢单成功人
    private String candidateFlag;
    private String createBy;
    private String createTime;
    // 实名：0，匿名：1
    private String cryptonymFlag;
    private String customerId;
    /**
     * Holds the full customer object next to the plain customerId; the two are set separately, and
     * nothing here checks that they refer to the same customer.
     */
    private Customer customerVo;
    // 抢单人是否同意争议解决，0默认，1同意
    private String disputeFlag;
    // 抢单人是否评价，0-未评价，1-评价
    private String evaluateFlag;

    /**
     * Field names beginning with get yield doubled accessors such as getGetAmount; by JavaBeans
     * rules the property is still named getAmount, and any introspection-based mapping uses that
     * key.
     */
    private String getAmount;
    private String getCustomerId;
    /**
     * The getter returns this same list, not a copy, so adding or removing attachments through it
     * changes this record.
     */
    private List<GetOrderAttachVo> getOrderAttachVos;

    /**
     * getOrderId, id and taskOrderId are three separate identifiers; none is derived from another
     * here, so whoever builds the record must fill each one.
     */
    private String getOrderId;
    private String getOrderReply;

    private String getOrderTime;
    private String getPosition;

    private String id;

    /**
     * Coordinates are kept as text, so a caller must parse them before doing any distance work and
     * must handle null or non-numeric values itself.
     */
    private String latitude;
    private String longitude;

    private String lastEditBy;
    private String lastEditTime;

    // 抢单人状态：1:已抢单、2:抢单成功、3:发布人选择抢单人、4:候选人竞价或拒绝、5:任务取消
    private String orderType;
    // 发布人是否选择候选人，0：默认，1：选择
    private String ownerFlag;
    private String reason;
    // 用于重新排序
    private String requestTime;

    // 0：启用/1：删除
    private String status;

    /**
     * statusDel is stored independently of status, and no code here ties the two together.
     */
    private String statusDel;

    private String taskOrderId;
    /**
     * A boolean field named with an is prefix gets the accessors isShow and setShow, so JavaBeans
     * introspection sees the property as show rather than isShow; isSign works the same way and
     * becomes sign.
     */
    private boolean isShow;


    private String myGetOrder;
    /**
     * This field keeps its full name as the property, because its accessors are isIschecked and
     * setIschecked.
     */
    private boolean ischecked;
    private String  transferPersonId;
    private boolean isSign;
    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    public String getTransferPersonId() {
        return transferPersonId;
    }

    public void setTransferPersonId(String transferPersonId) {
        this.transferPersonId = transferPersonId;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public String getMyGetOrder() {
        return myGetOrder;
    }

    public void setMyGetOrder(String myGetOrder) {
        this.myGetOrder = myGetOrder;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getCandidateFlag() {
        return candidateFlag;
    }

    public void setCandidateFlag(String candidateFlag) {
        this.candidateFlag = candidateFlag;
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

    public String getCryptonymFlag() {
        return cryptonymFlag;
    }

    public void setCryptonymFlag(String cryptonymFlag) {
        this.cryptonymFlag = cryptonymFlag;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public Customer getCustomerVo() {
        return customerVo;
    }

    public void setCustomerVo(Customer customerVo) {
        this.customerVo = customerVo;
    }

    public String getDisputeFlag() {
        return disputeFlag;
    }

    public void setDisputeFlag(String disputeFlag) {
        this.disputeFlag = disputeFlag;
    }

    public String getEvaluateFlag() {
        return evaluateFlag;
    }

    public void setEvaluateFlag(String evaluateFlag) {
        this.evaluateFlag = evaluateFlag;
    }

    public String getGetAmount() {
        return getAmount;
    }

    public void setGetAmount(String getAmount) {
        this.getAmount = getAmount;
    }

    public String getGetCustomerId() {
        return getCustomerId;
    }

    public void setGetCustomerId(String getCustomerId) {
        this.getCustomerId = getCustomerId;
    }

    public List<GetOrderAttachVo> getGetOrderAttachVos() {
        return getOrderAttachVos;
    }

    public void setGetOrderAttachVos(List<GetOrderAttachVo> getOrderAttachVos) {
        this.getOrderAttachVos = getOrderAttachVos;
    }

    public String getGetOrderId() {
        return getOrderId;
    }

    public void setGetOrderId(String getOrderId) {
        this.getOrderId = getOrderId;
    }

    public String getGetOrderReply() {
        return getOrderReply;
    }

    public void setGetOrderReply(String getOrderReply) {
        this.getOrderReply = getOrderReply;
    }

    public String getGetOrderTime() {
        return getOrderTime;
    }

    public void setGetOrderTime(String getOrderTime) {
        this.getOrderTime = getOrderTime;
    }

    public String getGetPosition() {
        return getPosition;
    }

    public void setGetPosition(String getPosition) {
        this.getPosition = getPosition;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOwnerFlag() {
        return ownerFlag;
    }

    public void setOwnerFlag(String ownerFlag) {
        this.ownerFlag = ownerFlag;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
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

    public String getTaskOrderId() {
        return taskOrderId;
    }

    public void setTaskOrderId(String taskOrderId) {
        this.taskOrderId = taskOrderId;
    }
}
