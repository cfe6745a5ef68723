/*
 * Holds one repayment of an investment: the amount as a double, two long times and the status
 * code. The primitive fields default to 0 when never set, so a row whose actual time was not given
 * reads repaymentYesTime as 0.
 */
package com.quarafen.model;

/**
 * One repayment of an investment. status 0 未收款 / 1 已收款 / 2 债权 / 3 代偿待收.
 */
public class HasInvestRetunList_Bean {
	private double repaymentAccount;
	private long repaymentTime;
	private long repaymentYesTime; // 实际回款时间
	private int status;
	public double getRepaymentAccount() {
		return repaymentAccount;
	}
	public void setRepaymentAccount(double repaymentAccount) {
		this.repaymentAccount = repaymentAccount;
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
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
