/*
 * Plain bean for one push notification: an id, a PushType, title and content, an optional related
 * order id, a read flag and a creation time, each with a getter and setter and no logic.
 */
package com.xa.bwaround.entity.Push;

import java.util.Date;

/**
 * 推送消息
 */
public class PushMessage {

	private String pushMessageId;
	private PushType type;
	private String title;
	private String content;
	private String orderId;
	/**
	 * Starts false, so a message built without calling setRead(true) counts as unread.
	 */
	private boolean read;
	/**
	 * Kept by reference: getCreateTime returns the same Date object, so changing it changes this
	 * message.
	 */
	private Date createTime;

	public String getPushMessageId() {
		return pushMessageId;
	}

	public void setPushMessageId(String pushMessageId) {
		this.pushMessageId = pushMessageId;
	}

	public PushType getType() {
		return type;
	}

	public void setType(PushType type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
