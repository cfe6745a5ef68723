/*
 * Holds the next repayment time as a string, unlike CreditDetail, which keeps it as a long.
 */
package com.quarafen.model;

public class CreditDetails {

	/**
	 * 下次还款时间
	 */
	private String nextRepaymentTime;
	

	public String getNextRepaymentTime() {
		return nextRepaymentTime;
	}

	public void setNextRepaymentTime(String nextRepaymentTime) {
		this.nextRepaymentTime = nextRepaymentTime;
	}
	
}
