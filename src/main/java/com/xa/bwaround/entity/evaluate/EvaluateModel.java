/*
 * Bean holding review text and an int star level, which is 0 when no level is set.
 */
package com.xa.bwaround.entity.evaluate;

/**
 * 评价内容及星级
 */
public class EvaluateModel {

	private String message;
	private int level;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

}
