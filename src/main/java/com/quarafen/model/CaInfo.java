/*
 * Carries what a screen needs to withdraw or lend out a held tender: held interest, the total
 * amount, a fee, the tender and transfer ids, two end times as longs, and creditDis. Each accessor
 * reads or writes its field directly.
 */
package com.quarafen.model;

public class CaInfo {

	/**
	 * 持有利息
	 */
	private double haveInsterest;
	
	/**
	 * 撤出/出借 总额
	 */
	private double creditAccount;
	
	/**
	 * 投标记录id
	 */
	private String tenderId;
	
	/**
	 *  0 可撤回  /  1 可出借
	 */
	
	private int caType;
	
	
	/**
	 * 当前标的 手续费
	 */
	private double sellFee;
	
	
	/**
	 * 投标标的   投标结束时间
	 */
	private long buyEndTime;
	
	/**
	 * 投标标的   借款结束时间
	 */
	private long borrowEndPeriodRepayTime;
	
	
	/**
	 * 转让标的id
	 */
	private String clId;
	
	
	private double creditDis;
	
	public double getHaveInsterest() {
		return haveInsterest;
	}

	public void setHaveInsterest(double haveInsterest) {
		this.haveInsterest = haveInsterest;
	}

	public double getCreditAccount() {
		return creditAccount;
	}

	public void setCreditAccount(double creditAccount) {
		this.creditAccount = creditAccount;
	}

	public String getTenderId() {
		return tenderId;
	}

	public void setTenderId(String tenderId) {
		this.tenderId = tenderId;
	}

	/**
	 * The field doc names only 0 and 1; any other int is stored without a check.
	 */
	public int getCaType() {
		return caType;
	}

	public void setCaType(int caType) {
		this.caType = caType;
	}

	public double getSellFee() {
		return sellFee;
	}

	public void setSellFee(double sellFee) {
		this.sellFee = sellFee;
	}

	/**
	 * Both end times are raw longs; no conversion or formatting happens here.
	 */
	public long getBuyEndTime() {
		return buyEndTime;
	}

	public void setBuyEndTime(long buyEndTime) {
		this.buyEndTime = buyEndTime;
	}

	public long getBorrowEndPeriodRepayTime() {
		return borrowEndPeriodRepayTime;
	}

	public void setBorrowEndPeriodRepayTime(long borrowEndPeriodRepayTime) {
		this.borrowEndPeriodRepayTime = borrowEndPeriodRepayTime;
	}

	public String getClId() {
		return clId;
	}

	public void setClId(String clId) {
		this.clId = clId;
	}

	public double getCreditDis() {
		return creditDis;
	}

	public void setCreditDis(double creditDis) {
		this.creditDis = creditDis;
	}
	
}
