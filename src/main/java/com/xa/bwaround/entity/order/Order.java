/*
 * Serializable bean for one order. It groups the chosen items, a ChooseState, BigDecimal money and
 * freight, the creation time and the merchant and user names, with getters and setters and no
 * logic. The chooses list starts empty and getChooses returns it live; setChooses swaps in the
 * given list as it is.
 */
package com.xa.bwaround.entity.order;

import com.xa.bwaround.entity.choose.Choose;
import com.xa.bwaround.entity.choose.ChooseState;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单
 */
public class Order implements Serializable {

	private String orderId;
	/**
	 * Empty, not null, until replaced, so an order with no items iterates zero times.
	 */
	private List<Choose> chooses = new ArrayList<Choose>();
	/**
	 * Shares the ChooseState type with the choose package, so an order and its items use the same
	 * state values.
	 */
	private ChooseState state;
	/**
	 * Starts null like freight; if both are set, Tools.jiaFa(money, freight) adds them, e.g. 37.50
	 * and 5.00 give 42.50, while a null operand throws NullPointerException.
	 */
	private BigDecimal money;
	private BigDecimal freight;
	private Date createTime;
	private String merchantName;
	private String userName;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public List<Choose> getChooses() {
		return chooses;
	}

	public void setChooses(List<Choose> chooses) {
		this.chooses = chooses;
	}

	public ChooseState getState() {
		return state;
	}

	public void setState(ChooseState state) {
		this.state = state;
	}

	public BigDecimal getMoney() {
		return money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	public BigDecimal getFreight() {
		return freight;
	}

	public void setFreight(BigDecimal freight) {
		this.freight = freight;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
