/*
 * Names the withdrawal order states, review ones and then transfer ones, each with a Chinese
 * remark; setRemark changes it for every use of that constant.
 */
package com.xa.bwaround.entity.enums;

/**
 * @ClassName: DrawingOrderState 
 * @Description: 提款订单状态
 */
public enum DrawingOrderState {
	NONEAPPLY("待审核"),OKAPPLY("审核成功"),//审核状态
	ERRORAPPLY("审核失败"),NONETRANSFER("待转账"),//转账状态
	OKTRANSFER("转账成功"),ERRORTRANSFER("转账失败");
	private String remark;
	 DrawingOrderState(String remark){
		this.remark=remark;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
