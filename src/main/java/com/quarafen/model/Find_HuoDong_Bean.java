/*
 * Holds one event's texts, picture path and page url as Strings filled through setters, with no
 * parsing of its own.
 */
package com.quarafen.model;

/**
 * One event; content is the page url, times are millisecond timestamps as Strings.
 */
public class Find_HuoDong_Bean {
	private String title;
	private String subhead;
	private String appPicPath;
	/**
	 * Both times are millisecond Strings, which is what Tools.getTimeDate(String) takes. Null or
	 * non-numeric text makes Long.parseLong throw NumberFormatException there, so check the value
	 * before formatting it.
	 */
	private String onlineTime;
	private String nolinetime;
	private String content;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubhead() {
		return subhead;
	}
	public void setSubhead(String subhead) {
		this.subhead = subhead;
	}
	public String getAppPicPath() {
		return appPicPath;
	}
	public void setAppPicPath(String appPicPath) {
		this.appPicPath = appPicPath;
	}
	public String getOnlineTime() {
		return onlineTime;
	}
	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}
	public String getNolinetime() {
		return nolinetime;
	}
	public void setNolinetime(String nolinetime) {
		this.nolinetime = nolinetime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
