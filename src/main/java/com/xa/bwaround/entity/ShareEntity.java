/*
 * Plain bean carrying the fields of one share (title and its link, body text, image path, site
 * name and its link), with getters and setters and no checks; every field stays null until it is
 * set.
 */
package com.xa.bwaround.entity;

/**
 * 分享内容
 */
public class ShareEntity {

	private String title;
	private String titleUrl;
	private String contentText;
	/**
	 * A path string only; nothing here checks that a file exists at that path.
	 */
	private String imgPath;
	private String site;
	private String siteUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public String getContentText() {
		return contentText;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

}
