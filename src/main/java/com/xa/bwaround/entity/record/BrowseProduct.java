/*
 * Bean for one browsed product: id, name, a BigDecimal price, a long count and an icon string. It
 * is not Serializable, and every field stays null or 0 until set.
 */
package com.xa.bwaround.entity.record;

import java.math.BigDecimal;

/**
 * 浏览记录
 */
public class BrowseProduct {

	private String productId;
	private String productName;
	private BigDecimal oprice;
	/**
	 * A long that defaults to 0.
	 */
	private long count;
	private String icon;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public BigDecimal getOprice() {
		return oprice;
	}

	public void setOprice(BigDecimal oprice) {
		this.oprice = oprice;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

}
