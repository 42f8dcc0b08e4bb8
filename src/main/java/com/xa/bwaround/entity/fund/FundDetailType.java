/*
 * Lists the same five fund detail kinds as the enums package version, but with a different wording
 * for the fee remark; setRemark changes it globally.
 */
package com.xa.bwaround.entity.fund;

/**
 * @ClassName:FundDetailType
 * <br><b>功能：</b>资金详单状态
 */
public enum FundDetailType {
	FUND("购买"),CANCEL("退款"),
	DRAWING("用户提款"),DRAWINGFAIL("提款失败返还资金"),
	
	ANNUALFEE("商家付费");
	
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
