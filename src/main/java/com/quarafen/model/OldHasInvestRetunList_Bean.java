/*
 * Holds one repayment entry of an investment: the expected amount and time, a status code, the
 * received amount and time, and page and size values. There is no logic here. Each setter stores
 * its argument as given, each getter returns it, and toString lists all seven fields in
 * declaration order.
 */
package com.quarafen.model;

public class OldHasInvestRetunList_Bean {
	private int page;
	private double repay_account;
	/**
	 * repay_time and repay_yestime are plain long values whose unit nothing in this class fixes,
	 * and an unset one reads as 0.
	 */
	private long repay_time;
	private int size;
	private int status;  //0：未收       1：已收
	private double repay_yesaccount;  //利息（元）
	private long repay_yestime;  //成功收款日期
	/**
	 * The accessors are final, so subclasses can't change what they read or write.
	 */
	public final int getPage() {
		return page;
	}
	public final void setPage(int page) {
		this.page = page;
	}
	public final double getRepay_account() {
		return repay_account;
	}
	public final void setRepay_account(double repay_account) {
		this.repay_account = repay_account;
	}
	public final long getRepay_time() {
		return repay_time;
	}
	public final void setRepay_time(long repay_time) {
		this.repay_time = repay_time;
	}
	public final int getSize() {
		return size;
	}
	public final void setSize(int size) {
		this.size = size;
	}
	public final int getStatus() {
		return status;
	}
	public final void setStatus(int status) {
		this.status = status;
	}
	public final double getRepay_yesaccount() {
		return repay_yesaccount;
	}
	public final void setRepay_yesaccount(double repay_yesaccount) {
		this.repay_yesaccount = repay_yesaccount;
	}
	public final long getRepay_yestime() {
		return repay_yestime;
	}
	public final void setRepay_yestime(long repay_yestime) {
		this.repay_yestime = repay_yestime;
	}
	@Override
	public String toString() {
		return "OldHasInvestRetunList_Bean [page=" + page + ", repay_account="
				+ repay_account + ", repay_time=" + repay_time + ", size="
				+ size + ", status=" + status + ", repay_yesaccount="
				+ repay_yesaccount + ", repay_yestime=" + repay_yestime + "]";
	}
}
