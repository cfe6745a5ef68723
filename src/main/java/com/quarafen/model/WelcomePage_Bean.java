/*
 * Holds a single image address string for a welcome page, null until set.
 */
package com.quarafen.model;

public class WelcomePage_Bean {
	public String getCommon_image() {
		return common_image;
	}

	public void setCommon_image(String common_image) {
		this.common_image = common_image;
	}

	private String common_image;
}
