/*
 * Holds one old system repayment row with snake_case fields, long times in seconds, and capital
 * and interest kept apart as doubles. ReturnList_Bean carries the same kind of row with camelCase
 * fields.
 */
package com.quarafen.model;

/**
 * One row of the old system repayment list; times are in seconds.
 */
public class OldReturnList_Bean {
	private String id;
	private String borrow_id;
	private String borrow_name;
	private int status;
	/**
	 * These times are in seconds, while Tools.getTimeDate expects milliseconds, so multiply by
	 * 1000 first: 1500 here becomes 1500000. The fields are long, so the product stays in range.
	 */
	private long addtime;
	private long repay_time;
	private long repay_yestime;
	/**
	 * Capital and interest stay separate, so an amount for the whole row must add them: 1000.0 +
	 * 12.5 = 1012.5.
	 */
	private double capital;
	private double interest;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBorrow_id() {
		return borrow_id;
	}
	public void setBorrow_id(String borrow_id) {
		this.borrow_id = borrow_id;
	}
	public String getBorrow_name() {
		return borrow_name;
	}
	public void setBorrow_name(String borrow_name) {
		this.borrow_name = borrow_name;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getAddtime() {
		return addtime;
	}
	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
	public long getRepay_time() {
		return repay_time;
	}
	public void setRepay_time(long repay_time) {
		this.repay_time = repay_time;
	}
	public long getRepay_yestime() {
		return repay_yestime;
	}
	public void setRepay_yestime(long repay_yestime) {
		this.repay_yestime = repay_yestime;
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
