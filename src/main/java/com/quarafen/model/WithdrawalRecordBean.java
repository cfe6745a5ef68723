/*
 * Holds one withdrawal record: a time, the bank name, the credited amount, the fee, the total
 * amount and a trade status. The status is kept as a String code.
 */
package com.quarafen.model;

public class WithdrawalRecordBean {
	private long addtime;  //时间
	private String bankname;
	private double credited;
	private double fee;//手续费
	private double total;//提现金额
	/**
	 * The codes include "-1", so compare them with equals rather than parsing them into the
	 * numbers shown.
	 */
	private String trade_status;//状态 0 提现处理中  1成功提现  -1提现失败
	public long getAddtime() {
		return addtime;
	}
	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	public double getCredited() {
		return credited;
	}
	public void setCredited(double credited) {
		this.credited = credited;
	}
	public double getFee() {
		return fee;
	}
	public void setFee(double fee) {
		this.fee = fee;
	}
	public double getTotal() {
		return total;
	}
	public void setTotal(double total) {
		this.total = total;
	}
	public String getTrade_status() {
		return trade_status;
	}
	public void setTrade_status(String trade_status) {
		this.trade_status = trade_status;
	}
	
	
}
