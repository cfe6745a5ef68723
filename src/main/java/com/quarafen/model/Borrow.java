/*
 * Describes one loan project for display: its status, total amount, amount already bid, minimum
 * bid, share size, term type and length, annual rate, loan type and password flag. All of these
 * are ints, and only the name is a String. Every accessor reads or writes its field directly.
 */
package com.quarafen.model;

public class Borrow {
	/**
	 * 当前标的状态
	 */
	private int style;

	/**
	 * 项目总金额
	 */
	private int account;
	/**
	 * 项目通过竞标的总金额
	 */
	private int accountYes;
	/**
	 * 项目竞标的最小金额 
	 */
	private int lowestAccount;
	/**
	 * 项目的名字
	 */
	private String name;
	/**
	 * 每份标的金额
	 */
	private int scales;
	/**
	 * 项目的周期类型(月标还是天标)
	 */
	private int borrowTimeType;
	/**
	 * 年化率
	 */
	private int apr;
	/**
	 * 标的还款时限
	 */
	private int timeLimit;
	/**
	 * 标的类型:0信用标 1抵押/押车标
	 */
	private int type;
	/**
	 * 标的是否有密码:1是 0否
	 */
	private int pwdStatus;
	
	public int getStyle() {
		return style;
	}
	public void setStyle(int style) {
		this.style = style;
	}
	public int getAccount() {
		return account;
	}
	public void setAccount(int account) {
		this.account = account;
	}
	/**
	 * Stored on its own; the remaining amount is not derived here. For example, account 10000 with
	 * accountYes 4000 leaves 6000 only where a caller subtracts.
	 */
	public int getAccountYes() {
		return accountYes;
	}
	public void setAccountYes(int accountYes) {
		this.accountYes = accountYes;
	}
	public int getLowestAccount() {
		return lowestAccount;
	}
	public void setLowestAccount(int lowestAccount) {
		this.lowestAccount = lowestAccount;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getScales() {
		return scales;
	}
	public void setScales(int scales) {
		this.scales = scales;
	}
	public int getBorrowTimeType() {
		return borrowTimeType;
	}
	public void setBorrowTimeType(int borrowTimeType) {
		this.borrowTimeType = borrowTimeType;
	}
	/**
	 * An int, so a fractional rate cannot be held here.
	 */
	public int getApr() {
		return apr;
	}
	public void setApr(int apr) {
		this.apr = apr;
	}
	/**
	 * Read together with borrowTimeType, which says whether timeLimit counts months or days.
	 */
	public int getTimeLimit() {
		return timeLimit;
	}
	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getPwdStatus() {
		return pwdStatus;
	}
	public void setPwdStatus(int pwdStatus) {
		this.pwdStatus = pwdStatus;
	}
	
	
}
