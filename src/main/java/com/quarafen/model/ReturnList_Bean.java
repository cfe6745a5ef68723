/*
 * Holds one repayment row with camelCase fields: the borrow name, the status, three long times,
 * and capital and interest as separate doubles. OldReturnList_Bean is the old system form of the
 * same row, with addtime where this class has tenderTime.
 */
package com.quarafen.model;

/**
 * One row of the repayment list. status 1 已回款.
 */
public class ReturnList_Bean {
	private String id;
	private String borrowName;
	/**
	 * Only the value 1 is named in the class comment; this class does not tell the other values
	 * apart.
	 */
	private int status;
	private long tenderTime;
	private long repaymentTime;
	private long repaymentYesTime;
	/**
	 * The full amount of a row is capital + interest, for example 500.0 + 6.25 = 506.25.
	 */
	private double capital;
	private double interest;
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
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getTenderTime() {
		return tenderTime;
	}
	public void setTenderTime(long tenderTime) {
		this.tenderTime = tenderTime;
	}
	public long getRepaymentTime() {
		return repaymentTime;
	}
	public void setRepaymentTime(long repaymentTime) {
		this.repaymentTime = repaymentTime;
	}
	public long getRepaymentYesTime() {
		return repaymentYesTime;
	}
	public void setRepaymentYesTime(long repaymentYesTime) {
		this.repaymentYesTime = repaymentYesTime;
	}
	public double getCapital() {
		return capital;
	}
	public void setCapital(double capital) {
		this.capital = capital;
	}
	public double getInterest() {
		return interest;
	}
	public void setInterest(double interest) {
		this.interest = interest;
	}
}
