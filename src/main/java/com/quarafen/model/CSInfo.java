/*
 * Plain holder for one customer service person, filled through setters and reached as the kefu
 * field of JS_Status.Data. The checked flag defaults to false until setChecked is called.
 */
package com.quarafen.model;

/**
 * A customer service person.
 */
public class CSInfo {
	private String id;
	private String no; // 工号
	private String path; // 头像
	private String qq;
	private boolean checked;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNo() {
		return no;
	}
	public void setNo(String no) {
		this.no = no;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
