package com.quarafen.model;

/**
 * Version check reply: what changed and where the apk is.
 */
public class Updata_Version {
	private String refreshContent;
	private String refreshUrl;
	public String getRefreshContent() {
		return refreshContent;
	}
	public void setRefreshContent(String refreshContent) {
		this.refreshContent = refreshContent;
	}
	public String getRefreshUrl() {
		return refreshUrl;
	}
	public void setRefreshUrl(String refreshUrl) {
		this.refreshUrl = refreshUrl;
	}
}
