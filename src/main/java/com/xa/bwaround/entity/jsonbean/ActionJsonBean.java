/*
 * Adds a result code and a message to the success flag inherited from BasicJsonBean.
 */
package com.xa.bwaround.entity.jsonbean;

/**
 * json类，操作的返回结果：{"success":true,"code":"200","message":"..."}
 */
public class ActionJsonBean extends BasicJsonBean {
	/**
	 * A String, so compare with "200", not the number 200.
	 */
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
