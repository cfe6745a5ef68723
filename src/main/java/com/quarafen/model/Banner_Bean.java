package com.quarafen.model;

/**
 * A banner: picture and the link it opens.
 */
public class Banner_Bean {
	private String picPath;
	private String linkPath;
	public String getPicPath() {
		return picPath;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	public String getLinkPath() {
		return linkPath;
	}
	public void setLinkPath(String linkPath) {
		this.linkPath = linkPath;
	}
}
