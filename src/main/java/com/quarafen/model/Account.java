/*
 * Holds a user's usable balances, namely interest, returned capital, recharge and award, as
 * doubles, plus a separately stored total string and the user id. No method here computes one
 * value from the others.
 */
package com.quarafen.model;

public class Account {

	/**
	 * 可用利息
	 */
	private double interestUsable;
	/**
	 * 可用本金
	 */
	private double returnCapitalUsable;
	
	/**
	 * 可用充值
	 */
	private double rechargeUsable;
	
	/**
	 * 可用的总金额
	 */
	private String accountUsableStr;
	
	/**
	 * Returns the stored text as it was set; it is not derived from the numeric balances.
	 */
	public final String getAccountUsableStr() {
		return accountUsableStr;
	}

	public final void setAccountUsableStr(String accountUsableStr) {
		this.accountUsableStr = accountUsableStr;
	}

	/**
	 * 可用奖励
	 */
	private double awardUsale;
	
	/**
	 * 用户id
	 */
	private int userId;
	
	public double getAwardUsale() {
		return awardUsale;
	}

	public void setAwardUsale(double awardUsale) {
		this.awardUsale = awardUsale;
	}

	public double getInterestUsable() {
		return interestUsable;
	}

	public void setInterestUsable(double interestUsable) {
		this.interestUsable = interestUsable;
	}

	public double getReturnCapitalUsable() {
		return returnCapitalUsable;
	}

	public void setReturnCapitalUsable(double returnCapitalUsable) {
		this.returnCapitalUsable = returnCapitalUsable;
	}

	public double getRechargeUsable() {
		return rechargeUsable;
	}

	public void setRechargeUsable(double rechargeUsable) {
		this.rechargeUsable = rechargeUsable;
	}

	/**
	 * The int overload widens to double, so setRechargeUsable(5) stores 5.0; both overloads write
	 * the same field.
	 */
	public void setRechargeUsable(int rechargeUsable) {
		this.rechargeUsable = rechargeUsable;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
	
}
