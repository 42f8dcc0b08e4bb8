/*
 * Serializable bean for one user account. It holds identity and contact strings, a boolean status,
 * a ClientUserType, a merchant id, profile details, flags and four Dates, each with a getter and
 * setter and no logic. A type arriving as text can be converted with Tools.getEnumType, which
 * needs the exact constant name. Booleans and sex start as false or 0, and objects start null
 * until set.
 */
package com.xa.bwaround.entity.user;

import com.xa.bwaround.entity.enums.ClientUserType;
import java.io.Serializable;
import java.util.Date;

/**
 * 用户
 */
public class ClientUser implements Serializable {

	private String userId;
	private String userName;
	private String nickName;
	private String realName;
	private String email;
	private String mobile;
	private String password;
	/**
	 * Defaults to false when it is never set.
	 */
	private boolean status;
	/**
	 * Tools.getEnumType builds this with valueOf, which throws IllegalArgumentException for an
	 * unknown name and NullPointerException for null.
	 */
	private ClientUserType type;
	private String merchantId;
	private String icon;
	/**
	 * An int that defaults to 0 when no value is set.
	 */
	private int sex;
	private Date birthday;
	private String degree;
	private String job;
	private String income;
	/**
	 * Defaults to false when it is never set.
	 */
	private boolean single;
	/**
	 * This and the other Date fields are held by reference and are null until set, so callers
	 * should check for null before formatting.
	 */
	private Date createTime;
	private Date lastTime;
	private Date cancelTime;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public ClientUserType getType() {
		return type;
	}

	public void setType(ClientUserType type) {
		this.type = type;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public boolean isSingle() {
		return single;
	}

	public void setSingle(boolean single) {
		this.single = single;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getLastTime() {
		return lastTime;
	}

	public void setLastTime(Date lastTime) {
		this.lastTime = lastTime;
	}

	public Date getCancelTime() {
		return cancelTime;
	}

	public void setCancelTime(Date cancelTime) {
		this.cancelTime = cancelTime;
	}

}
