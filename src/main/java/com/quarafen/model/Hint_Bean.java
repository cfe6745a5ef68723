package com.quarafen.model;

/**
 * A hint text shown on recharge / withdraw.
 */
public class Hint_Bean {
	private String content;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
