/*
 * One row of an automatic-tender record list: the time added, the project name, the amount and a
 * status text. toString prints all four.
 */
package com.quarafen.model;

public class AutoTenderList_Bean {

	/**
	 * 时间
	 */
	private long addTime;
	/**
	 * 投资的项目名称
	 */
	private String borrowName;
	/**
	 * 投资金额
	 */
	private double money;
	/**
	 * 自动投资状态
	 */
	private String tenderStatusStr;
	
	/**
	 * Returned exactly as stored; no time conversion or formatting happens here.
	 */
	public long getAddTime() {
		return addTime;
	}
	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}
	public String getBorrowName() {
		return borrowName;
	}
	public void setBorrowName(String borrowName) {
		this.borrowName = borrowName;
	}
	public double getMoney() {
		return money;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	/**
	 * The status comes as ready text, so no status codes are interpreted here.
	 */
	public String getTenderStatusStr() {
		return tenderStatusStr;
	}
	public void setTenderStatusStr(String tenderStatusStr) {
		this.tenderStatusStr = tenderStatusStr;
	}
	@Override
	public String toString() {
		return "AutoTenderList_Bean [addTime=" + addTime + ", borrowName=" + borrowName + ", money=" + money + ", tenderStatusStr=" + tenderStatusStr + "]";
	}
	
	
}
