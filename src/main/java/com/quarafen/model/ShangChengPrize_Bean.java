/*
 * Holds one points record for a user account: the amount before and after a change, a consumption
 * status and an income-or-expense type. Every value is read and written through final accessors,
 * with no checks on the values.
 */
package com.quarafen.model;

public class ShangChengPrize_Bean {
	
	private String account;//用户名
	private String addTime;//创建时间
	private String id;//id
	/**
	 * Balance before the change. It is kept as a String like afterAmount, so any difference
	 * between the two must be computed by the caller after parsing.
	 */
	private String beforeAmount;
	private String afterAmount;//积分
	private int consumeStatus;//消费状态
	private int useType;//收支类型   2表示收入    1表示支出
	
	public final String getAccount() {
		return account;
	}
	public final void setAccount(String account) {
		this.account = account;
	}
	public final String getAddTime() {
		return addTime;
	}
	public final void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
			
	public final String getBeforeAmount() {
		return beforeAmount;
	}
	public final void setBeforeAmount(String beforeAmount) {
		this.beforeAmount = beforeAmount;
	}
	public final String getAfterAmount() {
		return afterAmount;
	}
	public final void setAfterAmount(String afterAmount) {
		this.afterAmount = afterAmount;
	}
	public final int getConsumeStatus() {
		return consumeStatus;
	}
	public final void setConsumeStatus(int consumeStatus) {
		this.consumeStatus = consumeStatus;
	}
	public final int getUseType() {
		return useType;
	}
	public final void setUseType(int useType) {
		this.useType = useType;
	}
	
	
}
