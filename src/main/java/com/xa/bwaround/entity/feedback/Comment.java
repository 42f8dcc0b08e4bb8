/*
 * Holds one comment as a bean that extends Feedback: an icon, the content, the id of the commented
 * topic, and the commenter's id and name. None of the setters validate their input, so whatever
 * the caller passes, including null, is stored as is.
 */
package com.xa.bwaround.entity.feedback;

import java.io.Serializable;

/**
 * 评论
 * <br>
 * <b>功能：</b><br>
 * @className:Comment
 */
public class Comment extends Feedback implements Serializable{
	private String icon;
	private String content;//评论内容
	private String topicId;//被评论帖子的编号
	/**
	 * Explicitly null, which is also the default; a comment with no commenter set reports null for
	 * both the id and the name.
	 */
	private String commentuserId=null;//评论者的编号
	private String commentuserName=null;//评论者的姓名

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	
	public String getCommentuserId() {
		return commentuserId;
	}

	public void setCommentuserId(String commentuserId) {
		this.commentuserId = commentuserId;
	}

	public String getCommentuserName() {
		return commentuserName;
	}

	public void setCommentuserName(String commentuserName) {
		this.commentuserName = commentuserName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	
}
