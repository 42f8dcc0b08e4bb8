/*
 * Feedback subclass for a post: text content, a long count, an icon string and a list of Comment
 * items. The list starts empty and getComments returns it live, so appending to it changes this
 * topic.
 */
package com.xa.bwaround.entity.feedback;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子
 */
public class Topic extends Feedback {

	private String content;
	private long count;
	private String icon;
	/**
	 * Starts empty rather than null, so a topic with no comments can be looped over directly.
	 */
	private List<Comment> comments = new ArrayList<Comment>();

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

}
