/*
 * Serializable bean for one product option: an id, a name and its money value, with getters and
 * setters only.
 */
package com.xa.bwaround.entity.business;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商品规格，money 为单价
 */
public class Specification implements Serializable {

	private String id;
	private String name;
	/**
	 * Scale is kept as given, so 12.50 stays 12.50 in later multiplication.
	 */
	private BigDecimal money;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getMoney() {
		return money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

}
