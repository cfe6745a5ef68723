/*
 * Plain holder for one product type tab, with type, title, icon and text kept as Strings filled
 * through setters and no logic of its own.
 */
package com.quarafen.model;

/**
 * One product type tab.
 */
public class Products_Bean {
	private String type;
	private String title;
	private String icon;
	private String text;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
}
