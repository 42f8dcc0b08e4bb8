/*
 * Lists the four kinds of client user, each paired with a Chinese remark that getRemark returns.
 */
package com.xa.bwaround.entity.enums;

/** 
 * 用户所属类型
 *
 */
public enum ClientUserType {

	VISITOR("游客"), MERCHANT("商家"), MEMBER("会员"), COURIER("快递员");

	public String remark;

	public String getRemark() {
		return remark;
	}

	
	private ClientUserType(String remark) {
		this.remark = remark;
	}
}
