/*
 * Holds one customer's profile as a Serializable bean in which every field but one is a String,
 * including the confirmation flags, scores and timestamps; the exception is a nested
 * CustomerAccountVo. Each field has a matching getter and setter that only reads or assigns it,
 * with no validation, conversion or cross-field update, so null and any text are stored as given.
 * Serializing an instance succeeds only if the CustomerAccountVo it holds is serializable or null.
 * No serialVersionUID is declared, so the serialization id is computed from the class shape, and
 * adding, removing or retyping a field makes earlier serialized copies unreadable.
 */
package com.evsaro.ctb.login.bean;

import com.evsaro.ctb.home.bean.CustomerAccountVo;

import java.io.Serializable;

public class Customer implements Serializable {

	/**用户盐值分数*/
	private String saltScore;
	
	/**用户专业配置名称*/
	private String professionConfName;
	
	/**
	 * Stored apart from schoolConfId, and no setter here touches the other field, so a name and an
	 * id that are set separately can disagree.
	 */
	private String schoolConfName;
	
	/**
	 * The only non-String field; the getter hands back the same object that was set, so changes
	 * made through it also alter this Customer's data.
	 */
	private CustomerAccountVo customerAccountVo;

	/** 诚信 */
	private String honest;

	/** 感恩 */
	private String love;

	/**
	 * Kept as plain text and returned unchanged; nothing in this class checks or refreshes it.
	 */
	private String token;
	/** 支付宝标志 */
	private String alipayConfirmed;
	/** 支付宝帐号 */
	private String alipayNo;
	/** 生日 */
	private String birthDay;
	/** 城市 */
	private String city;
	/** 公司标识 */
	private String companyConfirmed;
	/** 公司执照url */
	private String companyLicenseUrl;
	/** 工作标识 */
	private String companyWorkUrl;
	/** 国家 */
	private String country;
	/**
	 * Creation and edit details, including the times in createTime and lastEditTime, are held as
	 * raw strings; no date parsing or formatting happens here.
	 */
	private String createBy;
	private String createTime;
	/**
	 * customerId and id are two separate fields with their own accessors; setting one never
	 * changes the other.
	 */
	private String customerId;
	private String description;
	/** 邮箱标志 */
	private String emailConfirmed;
	/** 邮箱 */
	private String emailNo;
	/** 性别 */
	private String gender;
	/** 等级 */
	private String grade;
	private String headUrl;
	private String id;
	/**
	 * Like the other Confirmed fields, this is a String rather than a boolean, so a check must
	 * compare text with equals, and a field that was never set reads as null.
	 */
	private String identityConfirmed;
	private String identityNo;
	private String industryConfId;
	/**
	 * Despite the plural name this is one String; the class neither splits nor joins it, so any
	 * list format is kept exactly as set.
	 */
	private String interestConfIds;
	private String invitor;
	private String invitorCode;
	private String lastEditBy;
	private String lastEditTime;
	/** 地址 */
	private String location;
	private String mobileNo;
	/**
	 * Bean tools that map properties by getter name see this field as moneyPasword, and the same
	 * holds for pasword, so renaming either field's accessors changes the property name those
	 * tools expect.
	 */
	private String moneyPasword;
	/** 资金密码标志 */
	private String moneyPaswordConfirmed;
	/** 民族 */
	private String nation;
	/** 新用户标志 */
	private String newUserConfirmed;
	/** 昵称 */
	private String nickName;
	/**
	 * param1 to param6 are generic text slots with no meaning assigned in this class; each is read
	 * and written only through its own accessor pair.
	 */
	private String param1;
	private String param2;
	private String param3;
	private String param4;
	private String param5;
	private String param6;
	/** 密码 */
	private String pasword;
	/**
	 * payType, plat, status, statusDel and type are unchecked strings; this class defines no
	 * allowed values for them.
	 */
	private String payType;
	/** 手机标志 */
	private String phoneConfirmed;
	private String plat;
	/** 专业配置ID  */
	private String professionConfId;
	/** 大学配置ID */
	private String schoolConfId;
	/** 芝麻标志 */
	private String sesameConfirmed;
	/** 芝麻分数 */
	private String sesameScore;
	private String status;
	private String statusDel;
	private String type;
	/** 微信标志 */
	private String weixinConfirmed;
	/** 微信昵称 */
	private String weixinNickname;
	/** 微信号码 */
	private String weixinNo;
	/** 微信用户ID */
	private String weixinUserId;

	/**
	 * Scores such as this one and sesameScore are kept as strings, so a numeric comparison needs
	 * the caller to parse them first, and parsing a null or non-numeric value fails.
	 */
	public String getSaltScore() {
		return saltScore;
	}
	public void setSaltScore(String saltScore) {
		this.saltScore = saltScore;
	}

	public String getProfessionConfName() {
		return professionConfName;
	}

	public void setProfessionConfName(String professionConfName) {
		this.professionConfName = professionConfName;
	}

	public String getSchoolConfName() {
		return schoolConfName;
	}

	public void setSchoolConfName(String schoolConfName) {
		this.schoolConfName = schoolConfName;
	}

	public CustomerAccountVo getCustomerAccountVo() {
		return customerAccountVo;
	}
	/**
	 * Accepts null and stores the reference as given; whether this Customer can later be
	 * serialized depends on the object stored here.
	 */
	public void setCustomerAccountVo(CustomerAccountVo customerAccountVo) {
		this.customerAccountVo = customerAccountVo;
	}
	public String getHonest() {
		return honest;
	}

	public void setHonest(String honest) {
		this.honest = honest;
	}

	public String getLove() {
		return love;
	}

	public void setLove(String love) {
		this.love = love;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAlipayConfirmed() {
		return alipayConfirmed;
	}

	public void setAlipayConfirmed(String alipayConfirmed) {
		this.alipayConfirmed = alipayConfirmed;
	}

	public String getAlipayNo() {
		return alipayNo;
	}

	public void setAlipayNo(String alipayNo) {
		this.alipayNo = alipayNo;
	}

	/**
	 * birthDay has no date type, so any format the sender used passes through unchanged.
	 */
	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCompanyConfirmed() {
		return companyConfirmed;
	}

	public void setCompanyConfirmed(String companyConfirmed) {
		this.companyConfirmed = companyConfirmed;
	}

	public String getCompanyLicenseUrl() {
		return companyLicenseUrl;
	}

	public void setCompanyLicenseUrl(String companyLicenseUrl) {
		this.companyLicenseUrl = companyLicenseUrl;
	}

	public String getCompanyWorkUrl() {
		return companyWorkUrl;
	}

	public void setCompanyWorkUrl(String companyWorkUrl) {
		this.companyWorkUrl = companyWorkUrl;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEmailConfirmed() {
		return emailConfirmed;
	}

	public void setEmailConfirmed(String emailConfirmed) {
		this.emailConfirmed = emailConfirmed;
	}

	public String getEmailNo() {
		return emailNo;
	}

	public void setEmailNo(String emailNo) {
		this.emailNo = emailNo;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * grade is text, so ordering grades by this value compares characters, not numbers: "10" sorts
	 * before "9" because '1' comes before '9'.
	 */
	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdentityConfirmed() {
		return identityConfirmed;
	}

	public void setIdentityConfirmed(String identityConfirmed) {
		this.identityConfirmed = identityConfirmed;
	}

	public String getIdentityNo() {
		return identityNo;
	}

	public void setIdentityNo(String identityNo) {
		this.identityNo = identityNo;
	}

	public String getIndustryConfId() {
		return industryConfId;
	}

	public void setIndustryConfId(String industryConfId) {
		this.industryConfId = industryConfId;
	}

	public String getInterestConfIds() {
		return interestConfIds;
	}

	public void setInterestConfIds(String interestConfIds) {
		this.interestConfIds = interestConfIds;
	}

	public String getInvitor() {
		return invitor;
	}

	public void setInvitor(String invitor) {
		this.invitor = invitor;
	}

	public String getInvitorCode() {
		return invitorCode;
	}

	public void setInvitorCode(String invitorCode) {
		this.invitorCode = invitorCode;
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

	/**
	 * location, city and country are separate strings, and none is built from the others.
	 */
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getMoneyPasword() {
		return moneyPasword;
	}

	public void setMoneyPasword(String moneyPasword) {
		this.moneyPasword = moneyPasword;
	}

	public String getMoneyPaswordConfirmed() {
		return moneyPaswordConfirmed;
	}

	public void setMoneyPaswordConfirmed(String moneyPaswordConfirmed) {
		this.moneyPaswordConfirmed = moneyPaswordConfirmed;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getNewUserConfirmed() {
		return newUserConfirmed;
	}

	public void setNewUserConfirmed(String newUserConfirmed) {
		this.newUserConfirmed = newUserConfirmed;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getParam1() {
		return param1;
	}

	public void setParam1(String param1) {
		this.param1 = param1;
	}

	public String getParam2() {
		return param2;
	}

	public void setParam2(String param2) {
		this.param2 = param2;
	}

	public String getParam3() {
		return param3;
	}

	public void setParam3(String param3) {
		this.param3 = param3;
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

	public String getPasword() {
		return pasword;
	}

	public void setPasword(String pasword) {
		this.pasword = pasword;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPhoneConfirmed() {
		return phoneConfirmed;
	}

	public void setPhoneConfirmed(String phoneConfirmed) {
		this.phoneConfirmed = phoneConfirmed;
	}

	public String getPlat() {
		return plat;
	}

	public void setPlat(String plat) {
		this.plat = plat;
	}

	public String getProfessionConfId() {
		return professionConfId;
	}

	public void setProfessionConfId(String professionConfId) {
		this.professionConfId = professionConfId;
	}

	public String getSchoolConfId() {
		return schoolConfId;
	}

	public void setSchoolConfId(String schoolConfId) {
		this.schoolConfId = schoolConfId;
	}

	public String getSesameConfirmed() {
		return sesameConfirmed;
	}

	public void setSesameConfirmed(String sesameConfirmed) {
		this.sesameConfirmed = sesameConfirmed;
	}

	public String getSesameScore() {
		return sesameScore;
	}

	public void setSesameScore(String sesameScore) {
		this.sesameScore = sesameScore;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The four weixin fields are independent; changing weixinUserId through its setter leaves
	 * weixinNo, weixinNickname and weixinConfirmed as they were.
	 */
	public String getWeixinConfirmed() {
		return weixinConfirmed;
	}

	public void setWeixinConfirmed(String weixinConfirmed) {
		this.weixinConfirmed = weixinConfirmed;
	}

	public String getWeixinNickname() {
		return weixinNickname;
	}

	public void setWeixinNickname(String weixinNickname) {
		this.weixinNickname = weixinNickname;
	}

	public String getWeixinNo() {
		return weixinNo;
	}

	public void setWeixinNo(String weixinNo) {
		this.weixinNo = weixinNo;
	}

	public String getWeixinUserId() {
		return weixinUserId;
	}

	/**
	 * Every setter in this class returns void, so calls cannot be chained in builder style.
	 */
	public void setWeixinUserId(String weixinUserId) {
		this.weixinUserId = weixinUserId;
	}
}
