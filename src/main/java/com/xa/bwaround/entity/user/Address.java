/*
 * Serializable bean for one delivery address: id, recipient name, phone, province, city, county,
 * detail text and a default flag. The region parts are plain strings, not the Provinces, City or
 * Area objects, and nothing here checks them.
 */
package com.xa.bwaround.entity.user;

import java.io.Serializable;

/**
 * 收货地址，userName 为收货人
 */
public class Address implements Serializable {

	private String addressId;
	private String userName;
	private String phone;
	private String province;
	private String city;
	private String county;
	private String detail;
	/**
	 * The accessor pair isIsdefault/setIsdefault makes the JavaBeans property name isdefault;
	 * renaming either one renames that property for any tool that reads beans by accessors.
	 */
	private boolean isdefault;

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public boolean isIsdefault() {
		return isdefault;
	}

	public void setIsdefault(boolean isdefault) {
		this.isdefault = isdefault;
	}

}
