/*
 * Holds one repayment record of a loan: the amount split into capital, interest and extension
 * interest, the borrower name, planned and actual repayment times, a status code, the loan id, the
 * interest style, the period number and a time limit. No field is computed from another.
 * repay_account is stored as given and is never checked against capital, interest or
 * extension_interest. toString prints every field, and each accessor is final, so subclasses can't
 * alter it.
 */
package com.quarafen.model;

public class OldReturnDetail_Bean {
	private String borrow_name; // 标名
	private double repay_account; // 还款总额
	private double capital; // 本金
	private double interest; // 利息
	private double extension_interest; // 延期利息
	private String username; // 借款人
	private long repay_time; // 还款时间
	/**
	 * Left unset, repay_yestime reads as 0, the same value a caller sees when 0 was stored, so
	 * through this class the two cases can't be told apart.
	 */
	private long repay_yestime;//实际还款时间
	private String id; // hashcode
	private int status;//还款状态(0:未还  1:已还 2:延期   3:网站已垫付 )
	/**
	 * borrowId is a String here, while OldHasInvestList_Bean and OldTenderDetail_Bean keep their
	 * loan ids as int, so comparing ids across these beans needs a conversion.
	 */
	private String borrowId;
	private int borrow_style;  //1:按天计息 ；2：按月计息
	private int order; //还款期数
	private int time_limit;
	public final int getTime_limit() {
		return time_limit;
	}
	public final void setTime_limit(int time_limit) {
		this.time_limit = time_limit;
	}
	public final int getOrder() {
		return order;
	}
	public final void setOrder(int order) {
		this.order = order;
	}
	public final int getBorrow_style() {
		return borrow_style;
	}
	public final void setBorrow_style(int borrow_style) {
		this.borrow_style = borrow_style;
	}
	public final String getBorrow_name() {
		return borrow_name;
	}
	public final void setBorrow_name(String borrow_name) {
		this.borrow_name = borrow_name;
	}
	public final double getRepay_account() {
		return repay_account;
	}
	public final void setRepay_account(double repay_account) {
		this.repay_account = repay_account;
	}
	public final double getCapital() {
		return capital;
	}
	public final void setCapital(double capital) {
		this.capital = capital;
	}
	public final double getInterest() {
		return interest;
	}
	public final void setInterest(double interest) {
		this.interest = interest;
	}
	public final double getExtension_interest() {
		return extension_interest;
	}
	public final void setExtension_interest(double extension_interest) {
		this.extension_interest = extension_interest;
	}
	public final String getUsername() {
		return username;
	}
	public final void setUsername(String username) {
		this.username = username;
	}
	public final long getRepay_time() {
		return repay_time;
	}
	public final void setRepay_time(long repay_time) {
		this.repay_time = repay_time;
	}
	public final long getRepay_yestime() {
		return repay_yestime;
	}
	public final void setRepay_yestime(long repay_yestime) {
		this.repay_yestime = repay_yestime;
	}
	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final int getStatus() {
		return status;
	}
	public final void setStatus(int status) {
		this.status = status;
	}
	public final String getBorrowId() {
		return borrowId;
	}
	public final void setBorrowId(String borrowId) {
		this.borrowId = borrowId;
	}
	@Override
	public String toString() {
		return "OldReturnDetail_Bean [borrow_name=" + borrow_name
				+ ", repay_account=" + repay_account + ", capital=" + capital
				+ ", interest=" + interest + ", extension_interest="
				+ extension_interest + ", username=" + username
				+ ", repay_time=" + repay_time + ", repay_yestime="
				+ repay_yestime + ", id=" + id + ", status=" + status
				+ ", borrowId=" + borrowId + ", borrow_style=" + borrow_style
				+ ", order=" + order + ", time_limit=" + time_limit + "]";
	}
}
