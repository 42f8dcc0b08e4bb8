/*
 * Pairs a user name with a raw message string; no parsing or checking happens here, so the caller
 * must decode the message.
 */
package com.xa.bwaround.entity.evaluate;

/**
 * 评价，message 为 EvaluateModel 的 json 文本
 */
public class Evaluate {

	private String userName;
	private String message;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
