/*
 * Lists five fund detail kinds, each with a remark; because enum constants are shared, setRemark
 * changes the remark everywhere.
 */
package com.xa.bwaround.entity.enums;

/**
 * 资金详单状态
 */
public enum FundDetailType {
	FUND("购买"),CANCEL("退款"),//购买-退款
	DRAWING("用户提款"),DRAWINGFAIL("提款失败返还资金"),//用户提款-提款失败
	ANNUALFEE("商家年费付费");//商家提交年费时会有
	
	private String remark;//中文解释
	FundDetailType(String remark){
		this.remark=remark;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
