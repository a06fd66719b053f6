/*
 * A serializable data holder for one task order: it keeps its state in private fields and exposes
 * each through a plain getter and setter pair. Most values, including amounts, counts,
 * coordinates, flags and times, are kept as text, while participant ids, linked get-order records
 * and attachments are kept as lists. No method checks, converts or links one field to another, so
 * callers decide the meaning and format of every value. Nothing here fixes an order of calls: any
 * property can be set or read at any time, and one that was never set reads back as null.
 */
package com.evsaro.ctb.home.bean;

import com.evsaro.ctb.login.bean.Customer;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so Java supplies the no-argument one and every field starts as null.
 * Serializing an instance succeeds only if the Customer, GetOrderVo and TaskOrderAttachVo objects
 * it refers to at that moment can be serialized as well.
 */
public class TaskOrderVo implements Serializable {
	
	/**
	 * Kept as free text with no range or format check; any numeric use needs parsing by the
	 * caller.
	 */
	private String angle;

	/**
	 * The list passed to the setter is stored as that same object, so later changes made by the
	 * caller show up in this bean too.
	 */
	private List<String> circuseeCustomerIds;

	/**
	 * Flags in this class are strings, so tests must compare text (for example "1".equals(flag))
	 * rather than numbers or booleans.
	 */
	private String circuseeFlag;

	/** 加密的头像数量  */
	private String circuseeHeadCount;

	/** 加密头像地址  */
	private String circuseeHeadUrl;
	
	/** 未加密的头像数量  */
	private String circuseeRealCount;

	/** 未加密头像地址  */
	private String circuseeRealHeadUrls;
	
	/** 转让的头像数量  */
	private String transferHeadCount;

	/** 转让的加密头像地址  */
	private String transferHeadUrl;
	
	/** 转让的未加密头像数量  */
	private String transferRealCount;

	/** 转让的未加密头像地址  */
	private String transferRealHeadUrls;

	/**
	 * Audit fields are stored exactly as given; no timestamp is filled in automatically.
	 */
	private String createBy;

	private String createTime;

	/** 匿名头像花费 */
	private String cryptonymFee;

	/** 是否支付匿名头像 */
	private String cryptonymFlag;
	
	/** 卖家是否对接单用户评价0未评价 1已经评价*/
	private String circuseeEvaluateFlag;
	
	/** 接单人对卖家的评分 评分 1-5*/
	private String circuseeEvaluateScore;

	/** 买家匿名头像 */
	private String cryptonymHeadUrl;

	/**
	 * customerId and customerVo are independent fields: setting one does not change the other, so
	 * a caller that sets only the id gets null back from getCustomerVo.
	 */
	private String customerId;

	private Customer customerVo;

	/**
	 * Money values are strings, so adding or comparing them means parsing first; a null or empty
	 * value fails a BigDecimal or Double parse.
	 */
	private String discountPrice;

	private String disputeFlag;

	private String fee;

	/**
	 * Because the field name already begins with "get", its accessors are named getGetCustomerIds
	 * and setGetCustomerIds.
	 */
	private List<String> getCustomerIds;

	/**
	 * Holds the get-order records linked to this task order; the list is stored and returned by
	 * reference, not copied.
	 */
	private List<GetOrderVo> getOrderVos;

	/**
	 * id and taskOrderId are separate fields, and no method keeps their values in step.
	 */
	private String id;

	/**
	 * The check flag and the check time below are set independently; setting one leaves the other
	 * as it was.
	 */
	private String innerCheckbillFlag;

	private String innerCheckbillTime;

	private String issueFlag;

	private String lastEditBy;

	private String lastEditTime;

	/**
	 * Latitude and longitude are plain strings with no range check; a distance calculation must
	 * parse both and handle null.
	 */
	private String latitude;

	private String longitude;

	private String orderCreateTime;

	private String orderDesc;

	/**
	 * orderFlag, orderType and ownerFlag are opaque codes here; this class defines no constants or
	 * allowed values for them.
	 */
	private String orderFlag;

	private String orderTitle;

	private String orderType;
	
	private String ownerFlag;

	/**
	 * paidAmount, payAmount, promotionAmount and refundAmount are unrelated fields; no method
	 * computes one from another or checks that they add up.
	 */
	private String paidAmount;

	private String payAmount;

	private String payChannelType;

	private String payOrderId;

	private String payOrigin;

	/**
	 * Stored as text like the other times, so any expiry comparison needs the caller to parse it
	 * in a shared format.
	 */
	private String payTimeoutTime;

	private String promotionAmount;

	private String reason;

	private String receiptId;

	private String receiptUrl;

	private String refundAmount;

	private String requestTime;

	/**
	 * status, statusDel and statusOther are three independent codes; statusName, declared further
	 * down, is not derived from any of them.
	 */
	private String status;

	private String statusDel;

	private String statusOther;

	private String taskCity;

	private String taskEndTime;

	/**
	 * Attachment records are stored and returned by reference, so the caller owns the list and any
	 * change to it.
	 */
	private List<TaskOrderAttachVo> taskOrderAttachVos;

	private String taskOrderId;

	private String taskPosition;
	
	//任务单结束标志
	private String taskOrderEndFlag;
	
	//拆分参数字段
	private String param4;
	
	/**
	 * Has no comment of its own and, like the other numbered param fields, carries no fixed
	 * meaning in this class.
	 */
	private String param5;
	
	//挂单剩余数量
	private String surplus;
	
	//交易成功后的评分信息
	private String selfCircuseeEvaluateScore;
	
	/**
	 * Kept as text; nothing ties it to surplus or checks its format.
	 */
	private String surplusAcceptTime;
	
	//纠纷阶段
	private String disputeStage;
	
	//保留备用
	private String param6;
	
	/**
	 * Set independently of disputeFlag and disputeStage; clearing a dispute does not reset this
	 * text.
	 */
	private String disputeRejectReason;
	
    /**
     * The four share fields hold title and content text pairs; none is built from order data here.
     */
    private String shareCircuseeContent;
    
    private String shareCircuseeTitle;
    
    private String shareGetOrderContent;
    
    private String shareGetOrderTitle;
    
    //能接单的用户ID
    private List<String> eligibleGetCustomerIds;
    
    //已评论标志 1已评论
    private String evaluateFlag;
    
    /**
     * 当前买家查看到要卖的任务单
     * 对应的成交单id
     */
    private String presentCustomerCircuseeOrderId;
    
    /**
     * Each accessor below reads or writes exactly one field with no validation, so passing null to
     * a setter clears that value.
     */
    public String getSelfCircuseeEvaluateScore() {
		return selfCircuseeEvaluateScore;
	}

	public void setSelfCircuseeEvaluateScore(String selfCircuseeEvaluateScore) {
		this.selfCircuseeEvaluateScore = selfCircuseeEvaluateScore;
	}

	public String getEvaluateFlag() {
		return evaluateFlag;
	}

	public void setEvaluateFlag(String evaluateFlag) {
		this.evaluateFlag = evaluateFlag;
	}

	public String getParam6() {
		return param6;
	}

	public void setParam6(String param6) {
		this.param6 = param6;
	}

	public String getDisputeRejectReason() {
		return disputeRejectReason;
	}

	public void setDisputeRejectReason(String disputeRejectReason) {
		this.disputeRejectReason = disputeRejectReason;
	}

	public String getShareCircuseeContent() {
		return shareCircuseeContent;
	}

	public void setShareCircuseeContent(String shareCircuseeContent) {
		this.shareCircuseeContent = shareCircuseeContent;
	}

	public String getShareCircuseeTitle() {
		return shareCircuseeTitle;
	}

	public void setShareCircuseeTitle(String shareCircuseeTitle) {
		this.shareCircuseeTitle = shareCircuseeTitle;
	}

	public String getShareGetOrderContent() {
		return shareGetOrderContent;
	}

	public void setShareGetOrderContent(String shareGetOrderContent) {
		this.shareGetOrderContent = shareGetOrderContent;
	}

	public String getShareGetOrderTitle() {
		return shareGetOrderTitle;
	}

	public void setShareGetOrderTitle(String shareGetOrderTitle) {
		this.shareGetOrderTitle = shareGetOrderTitle;
	}

	/**
	 * Returns the stored list itself, so a caller that adds or removes ids changes this bean's
	 * state.
	 */
	public List<String> getEligibleGetCustomerIds() {
		return eligibleGetCustomerIds;
	}

	public void setEligibleGetCustomerIds(List<String> eligibleGetCustomerIds) {
		this.eligibleGetCustomerIds = eligibleGetCustomerIds;
	}

	public String getSurplusAcceptTime() {
		return surplusAcceptTime;
	}

	public void setSurplusAcceptTime(String surplusAcceptTime) {
		this.surplusAcceptTime = surplusAcceptTime;
	}

	public String getPresentCustomerCircuseeOrderId() {
		return presentCustomerCircuseeOrderId;
	}

	/**
	 * Stores the given id as is; nothing checks that it points to an existing record.
	 */
	public void setPresentCustomerCircuseeOrderId(
			String presentCustomerCircuseeOrderId) {
		this.presentCustomerCircuseeOrderId = presentCustomerCircuseeOrderId;
	}

	public String getCircuseeEvaluateFlag() {
		return circuseeEvaluateFlag;
	}

	public void setCircuseeEvaluateFlag(String circuseeEvaluateFlag) {
		this.circuseeEvaluateFlag = circuseeEvaluateFlag;
	}

	public String getCircuseeEvaluateScore() {
		return circuseeEvaluateScore;
	}

	public void setCircuseeEvaluateScore(String circuseeEvaluateScore) {
		this.circuseeEvaluateScore = circuseeEvaluateScore;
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

	public String getTaskOrderEndFlag() {
		return taskOrderEndFlag;
	}

	public void setTaskOrderEndFlag(String taskOrderEndFlag) {
		this.taskOrderEndFlag = taskOrderEndFlag;
	}

	public String getCryptonymHeadUrl() {
		return cryptonymHeadUrl;
	}

	public void setCryptonymHeadUrl(String cryptonymHeadUrl) {
		this.cryptonymHeadUrl = cryptonymHeadUrl;
	}

	/**
	 * Counts are strings, so "3" and "03" are different values unless the caller parses them.
	 */
	public String getCircuseeHeadCount() {
		return circuseeHeadCount;
	}

	public void setCircuseeHeadCount(String circuseeHeadCount) {
		this.circuseeHeadCount = circuseeHeadCount;
	}

	public String getCircuseeHeadUrl() {
		return circuseeHeadUrl;
	}

	public void setCircuseeHeadUrl(String circuseeHeadUrl) {
		this.circuseeHeadUrl = circuseeHeadUrl;
	}

	public String getCircuseeRealCount() {
		return circuseeRealCount;
	}

	public void setCircuseeRealCount(String circuseeRealCount) {
		this.circuseeRealCount = circuseeRealCount;
	}

	public String getCircuseeRealHeadUrls() {
		return circuseeRealHeadUrls;
	}

	public void setCircuseeRealHeadUrls(String circuseeRealHeadUrls) {
		this.circuseeRealHeadUrls = circuseeRealHeadUrls;
	}

	public String getTransferHeadCount() {
		return transferHeadCount;
	}

	public void setTransferHeadCount(String transferHeadCount) {
		this.transferHeadCount = transferHeadCount;
	}

	public String getTransferHeadUrl() {
		return transferHeadUrl;
	}

	public void setTransferHeadUrl(String transferHeadUrl) {
		this.transferHeadUrl = transferHeadUrl;
	}

	public String getTransferRealCount() {
		return transferRealCount;
	}

	public void setTransferRealCount(String transferRealCount) {
		this.transferRealCount = transferRealCount;
	}

	public String getTransferRealHeadUrls() {
		return transferRealHeadUrls;
	}

	public void setTransferRealHeadUrls(String transferRealHeadUrls) {
		this.transferRealHeadUrls = transferRealHeadUrls;
	}

	public String getDisputeStage() {
		return disputeStage;
	}

	public void setDisputeStage(String disputeStage) {
		this.disputeStage = disputeStage;
	}

	public String getSurplus() {
		return surplus;
	}

	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}

	public String getAngle() {
		return angle;
	}

	public void setAngle(String angle) {
		this.angle = angle;
	}

	/**
	 * statusName is declared after these accessors; Java allows fields anywhere in a class, so the
	 * order has no effect on behavior.
	 */
	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	/** 交易状态名称 */
	private String statusName;

	/**
	 * The list is handed out without copying; callers that must not share it should copy it
	 * themselves.
	 */
	public List<String> getCircuseeCustomerIds() {
		return circuseeCustomerIds;
	}

	public void setCircuseeCustomerIds(List<String> circuseeCustomerIds) {
		this.circuseeCustomerIds = circuseeCustomerIds;
	}

	public String getCircuseeFlag() {
		return circuseeFlag;
	}

	public void setCircuseeFlag(String circuseeFlag) {
		this.circuseeFlag = circuseeFlag;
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

	public String getCryptonymFee() {
		return cryptonymFee;
	}

	public void setCryptonymFee(String cryptonymFee) {
		this.cryptonymFee = cryptonymFee;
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

	/**
	 * Returns whatever Customer object was last set, or null; it is never looked up from
	 * customerId.
	 */
	public Customer getCustomerVo() {
		return customerVo;
	}

	public void setCustomerVo(Customer customerVo) {
		this.customerVo = customerVo;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getDisputeFlag() {
		return disputeFlag;
	}

	public void setDisputeFlag(String disputeFlag) {
		this.disputeFlag = disputeFlag;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	/**
	 * Under the JavaBeans naming rules this accessor pair exposes a property called
	 * getCustomerIds, which bean introspection and mapping tools will use.
	 */
	public List<String> getGetCustomerIds() {
		return getCustomerIds;
	}

	public void setGetCustomerIds(List<String> getCustomerIds) {
		this.getCustomerIds = getCustomerIds;
	}

	/**
	 * Same naming pattern as getGetCustomerIds: the bean property here is getOrderVos.
	 */
	public List<GetOrderVo> getGetOrderVos() {
		return getOrderVos;
	}

	public void setGetOrderVos(List<GetOrderVo> getOrderVos) {
		this.getOrderVos = getOrderVos;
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

	public String getOrderFlag() {
		return orderFlag;
	}

	public void setOrderFlag(String orderFlag) {
		this.orderFlag = orderFlag;
	}

	public String getOrderTitle() {
		return orderTitle;
	}

	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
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

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getReceiptId() {
		return receiptId;
	}

	public void setReceiptId(String receiptId) {
		this.receiptId = receiptId;
	}

	public String getReceiptUrl() {
		return receiptUrl;
	}

	public void setReceiptUrl(String receiptUrl) {
		this.receiptUrl = receiptUrl;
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

	public String getTaskCity() {
		return taskCity;
	}

	public void setTaskCity(String taskCity) {
		this.taskCity = taskCity;
	}

	public String getTaskEndTime() {
		return taskEndTime;
	}

	public void setTaskEndTime(String taskEndTime) {
		this.taskEndTime = taskEndTime;
	}

	public List<TaskOrderAttachVo> getTaskOrderAttachVos() {
		return taskOrderAttachVos;
	}

	/**
	 * Keeps the caller's list object rather than a copy, matching the other list setters in this
	 * class.
	 */
	public void setTaskOrderAttachVos(
			List<TaskOrderAttachVo> taskOrderAttachVos) {
		this.taskOrderAttachVos = taskOrderAttachVos;
	}

	public String getTaskOrderId() {
		return taskOrderId;
	}

	public void setTaskOrderId(String taskOrderId) {
		this.taskOrderId = taskOrderId;
	}

	public String getTaskPosition() {
		return taskPosition;
	}

	/**
	 * Stores the position text as given; it is not checked against latitude, longitude or
	 * taskCity.
	 */
	public void setTaskPosition(String taskPosition) {
		this.taskPosition = taskPosition;
	}

}
