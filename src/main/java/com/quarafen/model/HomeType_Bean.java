/*
 * Plain holder for one home menu entry: the url, the texts, the icon and the isNew flag, all kept
 * as Strings.
 */
package com.quarafen.model;

/**
 * One home menu entry. isNew is "1" for a new entry.
 */
public class HomeType_Bean {
	private String url;
	private String title;
	private String text;
	private String icon;
	/**
	 * This is text, not a boolean: compare it with "1" using equals. Null or any other value means
	 * the entry is not new.
	 */
	private String isNew;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getIsNew() {
		return isNew;
	}
	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
}
