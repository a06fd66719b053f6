/*
 * Holds one version-control record as a plain serializable bean. It has seventeen private String
 * fields, each with a getter and setter that read or assign the field directly, with no checks or
 * conversion. Every value, including times, flags and the version itself, is kept as text, so any
 * comparison or numeric use has to parse the string first. Implementing Serializable lets
 * instances go through Java serialization.
 */
package com.evsaro.ctb.others;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or renaming fields changes that id, and previously serialized instances will no longer
 * deserialize.
 */
public class VersionControlVo implements Serializable{
	private String appUrl;

	private String channelNameId;

	private String createBy;

	private String createTime;

	private String devicetype;

	private String id;

	private String lastEditBy;

	private String lastEditTime;

	private String lastReleaseTime;

	private String msgContent;

	/**
	 * The version is a String, so comparing it as text orders "10" before "9". It has to be parsed
	 * before any numeric comparison.
	 */
	private String nowVersion;

	private String status;

	private String statusDel;

	private String updateContent;

	/**
	 * Kept as raw text, like status and statusDel; this class does not interpret what the value
	 * means.
	 */
	private String updateForce;

	private String updateTime;

	/**
	 * Held separately from id; the two are set independently, and nothing here keeps them in step.
	 */
	private String versionControlId;

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getChannelNameId() {
		return channelNameId;
	}

	public void setChannelNameId(String channelNameId) {
		this.channelNameId = channelNameId;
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

	public String getDevicetype() {
		return devicetype;
	}

	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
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

	public String getLastReleaseTime() {
		return lastReleaseTime;
	}

	public void setLastReleaseTime(String lastReleaseTime) {
		this.lastReleaseTime = lastReleaseTime;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getNowVersion() {
		return nowVersion;
	}

	public void setNowVersion(String nowVersion) {
		this.nowVersion = nowVersion;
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

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public String getUpdateForce() {
		return updateForce;
	}

	public void setUpdateForce(String updateForce) {
		this.updateForce = updateForce;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getVersionControlId() {
		return versionControlId;
	}

	public void setVersionControlId(String versionControlId) {
		this.versionControlId = versionControlId;
	}
}
