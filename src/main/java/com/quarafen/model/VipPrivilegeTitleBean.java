package com.quarafen.model;

/**
 * One column title of the VIP privilege table.
 */
public class VipPrivilegeTitleBean {
	private String icon;
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
}
