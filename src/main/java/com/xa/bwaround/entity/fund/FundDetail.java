/*
 * Bean for one money movement tied to an order: id, related order id, FundDetailType, BigDecimal
 * amount, creation time and remark, with getters and setters only. Unlike Order, it does not
 * implement Serializable.
 */
package com.xa.bwaround.entity.fund;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 资金详单
 */
public class FundDetail {

	private String fundDetailId;
	private String orderId;
	private FundDetailType type;
	/**
	 * BigDecimal keeps the exact amount; it stays null until set, so arithmetic on it before then
	 * throws NullPointerException.
	 */
	private BigDecimal money;
	/**
	 * Stored by reference, so the returned Date is the one this record holds.
	 */
	private Date createTime;
	private String remark;

	public String getFundDetailId() {
		return fundDetailId;
	}

	public void setFundDetailId(String fundDetailId) {
		this.fundDetailId = fundDetailId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public FundDetailType getType() {
		return type;
	}

	public void setType(FundDetailType type) {
		this.type = type;
	}

	public BigDecimal getMoney() {
		return money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
