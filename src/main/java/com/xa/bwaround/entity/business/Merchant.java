/*
 * Serializable bean describing one merchant: id, full and short name, address, phone, creation
 * time, profile text and icon, all exposed through getters and setters with no logic. Being
 * Serializable lets an instance be passed whole, for example as an Intent extra.
 */
package com.xa.bwaround.entity.business;

import java.io.Serializable;
import java.util.Date;

/**
 * 商家
 */
public class Merchant implements Serializable {

	private String merchantId;
	private String merchantName;
	private String shortName;
	private String address;
	private String phone;
	/**
	 * Kept by reference, so the Date returned by getCreateTime is the same object this merchant
	 * holds.
	 */
	private Date createTime;
	private String profile;
	/**
	 * A plain string; nothing here loads or checks it.
	 */
	private String icon;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

}
