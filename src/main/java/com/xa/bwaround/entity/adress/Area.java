/*
 * Serializable bean with an id and a name for one district; both stay null until set.
 */
package com.xa.bwaround.entity.adress;

import java.io.Serializable;

/**
 * 区县
 */
public class Area implements Serializable {

	private String id;
	private String name;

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

}
