package com.welrolio.myipcviewer.model;

import java.io.Serializable;

/**
 * One FAQ entry; content and imageUrls start null and are built up while parsing.
 */
public class FaqItem implements Serializable {
	/**
	 * Kept at 1. Changing it makes items serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	/**
	 * Null until parsing adds text, so readers must handle null.
	 */
	private String content;
	/**
	 * Comma-separated image addresses.
	 */
	private String imageUrls;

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

	public String getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(String imageUrls) {
		this.imageUrls = imageUrls;
	}
}
