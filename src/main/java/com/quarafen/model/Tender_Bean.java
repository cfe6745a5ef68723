/*
 * Represents one borrowing item offered for investment: the amounts raised and required, rate,
 * term and term unit, status, type and several display strings. The three amount fields are
 * doubles, but each also has a setter overload taking an int. Callers can therefore pass either
 * whole numbers or fractional values.
 */
package com.quarafen.model;

public class Tender_Bean {

	/**
	 * The borrowStatusStr accessors sit above the field declarations, which Java allows; the field
	 * itself is declared further down.
	 */
	public final String getBorrowStatusStr() {
		return borrowStatusStr;
	}

	public final void setBorrowStatusStr(String borrowStatusStr) {
		this.borrowStatusStr = borrowStatusStr;
	}

	private double account;
	private double accountYes;
	private int apr;
	private int borrowTimeType;// 1 月标;2 天标
	private int id;
	private double lowestAccount;
	private String name;
	private int scales;
	private int status;
	private int timeLimit;// 期限
	private String fixedTime;// 票面期限
	private long currentTime;// 当前时间
	private String pwdStatus;
	private int type;//1     新手标    2   融e借投资标   3净值标  4智选标  5转让标
	
	private String interestWayStr;//计息方式
	private String repayStr;//还款方式
	/**
	 * Holds "1" or "2" as a String, so comparisons must use equals rather than ==.
	 */
	private String isSwingout;//是否可摆脱 1 为可以 2 为否
	private String swingOutTimeStr;//摇摆时间 （自定义）
	
	private String borrowStatusStr;//借款标状态
	

	/**
	 * This int overload widens its argument to double, so setAccount(5000) stores 5000.0. An int
	 * argument selects this overload, and a double argument selects setAccount(double) further
	 * down; both end in the same field.
	 */
	public void setAccount(int account) {
		this.account = account;
	}

	/**
	 * Same int-to-double widening as setAccount(int): setAccountYes(300) stores 300.0.
	 */
	public void setAccountYes(int accountYes) {
		this.accountYes = accountYes;
	}

	public int getApr() {
		return apr;
	}

	public void setApr(int apr) {
		this.apr = apr;
	}

	public int getBorrowTimeType() {
		return borrowTimeType;
	}

	public void setBorrowTimeType(int borrowTimeType) {
		this.borrowTimeType = borrowTimeType;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Same int overload pattern: setLowestAccount(100) stores 100.0, and the double overload
	 * further down writes the same field.
	 */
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	public String getFixedTime() {
		return fixedTime;
	}

	public void setFixedTime(String fixedTime) {
		this.fixedTime = fixedTime;
	}

	public String getPwdStatus() {
		return pwdStatus;
	}

	/**
	 * The parameter is named pwd but is stored in pwdStatus, so no password value is kept under
	 * that name.
	 */
	public void setPwdStatus(String pwd) {
		this.pwdStatus = pwd;
	}

	public int getType() {
		return type;
	}

	/**
	 * Takes the numeric type code listed at the field. Any int is accepted, because nothing here
	 * limits it to those codes.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getInterestWayStr() {
		return interestWayStr;
	}

	public void setInterestWayStr(String interestWayStr) {
		this.interestWayStr = interestWayStr;
	}

	public String getRepayStr() {
		return repayStr;
	}

	public void setRepayStr(String repayStr) {
		this.repayStr = repayStr;
	}

	public String getIsSwingout() {
		return isSwingout;
	}

	public void setIsSwingout(String isSwingout) {
		this.isSwingout = isSwingout;
	}

	public String getSwingOutTimeStr() {
		return swingOutTimeStr;
	}

	public void setSwingOutTimeStr(String swingOutTimeStr) {
		this.swingOutTimeStr = swingOutTimeStr;
	}
	
	

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}
	

	public double getAccount() {
		return account;
	}

	public void setAccount(double account) {
		this.account = account;
	}

	public double getAccountYes() {
		return accountYes;
	}

	public void setAccountYes(double accountYes) {
		this.accountYes = accountYes;
	}

	public double getLowestAccount() {
		return lowestAccount;
	}

	public void setLowestAccount(double lowestAccount) {
		this.lowestAccount = lowestAccount;
	}

	/**
	 * Includes every field; borrowStatusStr comes last even though its accessors are first in the
	 * class.
	 */
	@Override
	public String toString() {
		return "Tender_Bean [account=" + account + ", accountYes=" + accountYes + ", apr=" + apr + ", borrowTimeType="
				+ borrowTimeType + ", id=" + id + ", lowestAccount=" + lowestAccount + ", name=" + name + ", scales="
				+ scales + ", status=" + status + ", timeLimit=" + timeLimit + ", fixedTime=" + fixedTime
				+ ", currentTime=" + currentTime + ", pwdStatus=" + pwdStatus + ", type=" + type + ", interestWayStr="
				+ interestWayStr + ", repayStr=" + repayStr + ", isSwingout=" + isSwingout + ", swingOutTimeStr="
				+ swingOutTimeStr + ", borrowStatusStr=" + borrowStatusStr + "]";
	}

}
