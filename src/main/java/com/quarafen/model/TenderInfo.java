package com.quarafen.model;

/**
 * The tender of a creditor right.
 */
public class TenderInfo {
	private long addTime;
	public long getAddTime() {
		return addTime;
	}
	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}
}
