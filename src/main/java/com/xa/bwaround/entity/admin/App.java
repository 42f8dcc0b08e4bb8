/*
 * Holds one client app version record as a plain bean: an id, a version id, the client hardware
 * type, an integer internal version, a string outside version, a forbidden flag and a description.
 * Each field is read and written through its own getter and setter, with no checks.
 */
package com.xa.bwaround.entity.admin;

public class App {
	private String appId;//编号
	private String versionId;//服务器端统一定义的版本标识id号。硬件平台+网络模式+版本		
	private String hardwareType;//客户端型号：android、ios
	/**
	 * Starts at 1, and the outside version starts at "1.0", until a setter replaces them; nothing
	 * in this class keeps the two in step.
	 */
	private int internalVersion = 1;// 内部版本号。用户自定义的版本标识
	private String outsideVersion = "1.0";// 外部版本号
	private boolean forbidden = false;// 禁用该版本的标志，默认不禁用
	private String description;// 功能描述
	
	public String getVersionId() {
		return versionId;
	}
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}
	public String getHardwareType() {
		return hardwareType;
	}
	public void setHardwareType(String hardwareType) {
		this.hardwareType = hardwareType;
	}
	public int getInternalVersion() {
		return internalVersion;
	}
	public void setInternalVersion(int internalVersion) {
		this.internalVersion = internalVersion;
	}
	public String getOutsideVersion() {
		return outsideVersion;
	}
	public void setOutsideVersion(String outsideVersion) {
		this.outsideVersion = outsideVersion;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public boolean isForbidden() {
		return forbidden;
	}
	public void setForbidden(boolean forbidden) {
		this.forbidden = forbidden;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
