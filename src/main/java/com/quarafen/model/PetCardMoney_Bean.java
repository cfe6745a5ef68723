/*
 * Holds card money figures: two int amounts and three double amounts, with no arithmetic between
 * them and no toString.
 */
package com.quarafen.model;

public class PetCardMoney_Bean {
	private int petCardAccount;// 宠卡金额
	private int srAccount;// 宠卡 收益
	private double mdAccount; // 券码金额
	private double accountBalance;// 宠卡余额:宠卡金额,
									// 券码金额，收益显示在前端计算
	private double interest; // 预计收益

	public double getInterest() {
		return interest;
	}

	public void setInterest(double interest) {
		this.interest = interest;
	}

	/**
	 * These int overloads widen to double before storing, so setAccountBalance(5) and
	 * setAccountBalance(5.0) leave the same value. A call with an int argument binds here, and one
	 * with a double binds to the later overload.
	 */
	public void setAccountBalance(int accountBalance) {
		this.accountBalance = accountBalance;
	}

	public void setMdAccount(int mdAccount) {
		this.mdAccount = mdAccount;
	}

	public int getPetCardAccount() {
		return petCardAccount;
	}

	public void setPetCardAccount(int petCardAccount) {
		this.petCardAccount = petCardAccount;
	}

	public int getSrAccount() {
		return srAccount;
	}

	public void setSrAccount(int srAccount) {
		this.srAccount = srAccount;
	}

	public double getMdAccount() {
		return mdAccount;
	}

	public void setMdAccount(double mdAccount) {
		this.mdAccount = mdAccount;
	}

	public double getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(double accountBalance) {
		this.accountBalance = accountBalance;
	}
}
