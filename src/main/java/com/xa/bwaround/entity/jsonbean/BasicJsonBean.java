/*
 * Holds the success flag shared by JSON result beans; a null argument to the setter stores false.
 */
package com.xa.bwaround.entity.jsonbean;

/**
 * json类的公共部分：是否成功
 */
public class BasicJsonBean {
	protected boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = Boolean.TRUE.equals(success);
	}
}
