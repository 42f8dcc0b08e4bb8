/*
 * Serializable bean holding a type, code and name, with getters and setters only.
 */
package com.xa.bwaround.entity.system;

import java.io.Serializable;

/**
 * 商品分类
 */
public class Resource implements Serializable {

	/**
	 * Kept as a plain String; nothing here checks it against fixed values.
	 */
	private String type;
	private String code;
	private String name;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
