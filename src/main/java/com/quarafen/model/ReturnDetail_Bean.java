/*
 * Holds one repayment detail: the loan name and id, the repayment amount split into capital,
 * interest and late interest, the borrower name, period and term, planned and actual times, a
 * String id and a status. Nothing is computed. repaymentAccount is stored as given and never
 * checked against capital, interest or lateInterest. toString prints every field in its own order,
 * with interest and lateInterest right after capital.
 */
package com.quarafen.model;

public class ReturnDetail_Bean {
	private String borrowName;
	private double repaymentAccount;
	private double capital;
	private String borrowUserName;
	private long repaymentTime;
	/**
	 * repaymentYesTime defaults to 0 when unset, so a caller reading 0 can't tell an unset time
	 * from a stored 0 through this class.
	 */
	private long repaymentYesTime;
	private String id;
	/**
	 * period and borrowPeriod are separate ints. Nothing here checks that period stays within
	 * borrowPeriod, so a period of 5 with a borrowPeriod of 3 is accepted as is.
	 */
	private int period; // 借款期数
    private int borrowPeriod; // 借款期限
    private int status;
    private double interest;
    private String borrowId;
    private double lateInterest; // 罚息 利息罚息合计
    
	/**
	 * Only the borrowId accessors are final. The rest can be overridden by a subclass.
	 */
	public final String getBorrowId() {
		return borrowId;
	}

	public final void setBorrowId(String borrowId) {
		this.borrowId = borrowId;
	}

	public String getBorrowName() {
		return borrowName;
	}

	public void setBorrowName(String borrowName) {
		this.borrowName = borrowName;
	}

	public double getRepaymentAccount() {
		return repaymentAccount;
	}

	public void setRepaymentAccount(double repaymentAccount) {
		this.repaymentAccount = repaymentAccount;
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

	public double getLateInterest() {
		return lateInterest;
	}

	public void setLateInterest(double lateInterest) {
		this.lateInterest = lateInterest;
	}

	public String getBorrowUserName() {
		return borrowUserName;
	}

	public void setBorrowUserName(String borrowUserName) {
		this.borrowUserName = borrowUserName;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public int getBorrowPeriod() {
		return borrowPeriod;
	}

	public void setBorrowPeriod(int borrowPeriod) {
		this.borrowPeriod = borrowPeriod;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "ReturnDetail_Bean [borrowName=" + borrowName
				+ ", repaymentAccount=" + repaymentAccount + ", capital="
				+ capital + ", interest=" + interest + ", lateInterest="
				+ lateInterest + ", borrowUserName=" + borrowUserName
				+ ", period=" + period + ", borrowPeriod=" + borrowPeriod
				+ ", repaymentTime=" + repaymentTime + ", repaymentYesTime="
				+ repaymentYesTime + ", id=" + id + ", status=" + status
				+ ", borrowId=" + borrowId + "]";
	}
}
