/*
 * Holds the next repayment time as a long; CreditYiChuDetail_Bean nests this class.
 */
package com.quarafen.model;

public class CreditDetail {
	
	/**
	 * 下次还款时间
	 */
	private long nextRepaymentTime;

	public long getNextRepaymentTime() {
		return nextRepaymentTime;
	}

	public void setNextRepaymentTime(long nextRepaymentTime) {
		this.nextRepaymentTime = nextRepaymentTime;
	}
	
	
}
