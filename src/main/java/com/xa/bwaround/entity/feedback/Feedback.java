/*
 * Serializable base class that Praise and Topic extend, so both share the feedback id, user id and
 * user name fields and their accessors.
 */
package com.xa.bwaround.entity.feedback;

import java.io.Serializable;

/**
 * 反馈（帖子、评论、赞）的公共部分
 */
public class Feedback implements Serializable {

	private String feedbackId;
	private String userId;
	private String userName;

	public String getFeedbackId() {
		return feedbackId;
	}

	public void setFeedbackId(String feedbackId) {
		this.feedbackId = feedbackId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
