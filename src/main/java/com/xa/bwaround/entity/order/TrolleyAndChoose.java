/*
 * Pairs one trolley id with the ids of the items chosen from it, for submitting an order.
 */
package com.xa.bwaround.entity.order;

import java.util.List;

/**
 * 下单时提交的购物车编号及其选中的精选商品编号
 */
public class TrolleyAndChoose {

	private String trolleyId;
	/**
	 * Unlike most list fields in these beans it has no initial value, so it is null until
	 * setChooseIds is called.
	 */
	private List<String> chooseIds;

	public String getTrolleyId() {
		return trolleyId;
	}

	public void setTrolleyId(String trolleyId) {
		this.trolleyId = trolleyId;
	}

	public List<String> getChooseIds() {
		return chooseIds;
	}

	public void setChooseIds(List<String> chooseIds) {
		this.chooseIds = chooseIds;
	}

}
