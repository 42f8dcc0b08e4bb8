/*
 * Serializable bean grouping one merchant's selected items under a trolley id. The list starts
 * empty and is returned live, so callers add Choose items straight through getChooses().
 */
package com.xa.bwaround.entity.choose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车（同一商家的精选商品）
 */
public class ChooseTrolley implements Serializable {

	private String trolleyId;
	private String merchantName;
	/**
	 * Declared as ArrayList, which is Serializable, so the bean can be serialized as long as each
	 * Choose is too.
	 */
	private ArrayList<Choose> chooses = new ArrayList<Choose>();

	public String getTrolleyId() {
		return trolleyId;
	}

	public void setTrolleyId(String trolleyId) {
		this.trolleyId = trolleyId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public ArrayList<Choose> getChooses() {
		return chooses;
	}

	public void setChooses(ArrayList<Choose> chooses) {
		this.chooses = chooses;
	}

}
