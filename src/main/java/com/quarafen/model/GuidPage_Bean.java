package com.quarafen.model;

/**
 * One guide page image.
 */
public class GuidPage_Bean {
	private String icon;
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
}
