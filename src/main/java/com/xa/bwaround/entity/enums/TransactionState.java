/*
 * Lists four transaction states, each with a final Chinese state name that getStateName returns.
 */
package com.xa.bwaround.entity.enums;

/** 
 *交易状态
 *
 */
public enum TransactionState {

	UNDER_WAY("进行中"), 
	CANCEL("取消"), 
	SUCCESS("成功"),
	REFUNDMENT("退款"),;

	private final String stateName;

	public String getStateName() {
		return stateName;
	}

	private TransactionState(String stateName) {
		this.stateName = stateName;
	}

}
