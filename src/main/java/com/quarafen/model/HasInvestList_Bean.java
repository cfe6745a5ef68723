/*
 * Holds one investment row as it was filled through setters: the borrow name, an add time kept as
 * a long, the amount as a double and the status code from the class comment.
 */
package com.quarafen.model;

/**
 * One row of my investments. status 0 投标待处理 / 1 投资成功 / 2 投资失败.
 */
public class HasInvestList_Bean {
	private String id;
	private String borrowName;
	private long addTime;
	/**
	 * The amount is a double, so it is a binary fraction; format it for display rather than
	 * comparing it with ==.
	 */
	private double money;
	private int status;
	private String tenderTypePicPath;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBorrowName() {
		return borrowName;
	}
	public void setBorrowName(String borrowName) {
		this.borrowName = borrowName;
	}
	public long getAddTime() {
		return addTime;
	}
	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}
	public double getMoney() {
		return money;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getTenderTypePicPath() {
		return tenderTypePicPath;
	}
	public void setTenderTypePicPath(String tenderTypePicPath) {
		this.tenderTypePicPath = tenderTypePicPath;
	}
}
