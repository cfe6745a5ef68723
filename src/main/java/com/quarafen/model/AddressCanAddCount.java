package com.quarafen.model;

/**
 * How many addresses a user has and may have.
 */
public class AddressCanAddCount {
	private int nowCount;
	private int totalCount;
	public int getNowCount() {
		return nowCount;
	}
	public void setNowCount(int nowCount) {
		this.nowCount = nowCount;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
