/*
 * Plain data holder for one purchase record: rate, start and end period, total and purchase
 * amounts, time, copies, unit price and the isSell value. Every field has a getter and setter that
 * store and return it as is. There is no validation, no derived value and no link between fields,
 * so buyPrice times buyCopies is never checked against buyValue.
 */
package com.quarafen.model;

public class YiRuDetailInfo {
	private double caApr;// 合同利率 (type = double)
	private int creditStartPeriod;// 履约期
	private int creditEndPeriod;// 最后期限
	private double buyAccount;// 购买投资总额
	private double buyValue;// 购买金额
	private long addTime;// 购买日期
	private int buyCopies;// 购买份数
	private double buyPrice;// 购买单价
	private int isSell;
	
	
	/**
	 * Only this pair of accessors is final, so a subclass can override every other getter and
	 * setter but not these two.
	 */
	public final int getIsSell() {
		return isSell;
	}
	public final void setIsSell(int isSell) {
		this.isSell = isSell;
	}

	public double getCaApr() {
		return caApr;
	}
	public void setCaApr(double caApr) {
		this.caApr = caApr;
	}
	public int getCreditStartPeriod() {
		return creditStartPeriod;
	}
	public void setCreditStartPeriod(int creditStartPeriod) {
		this.creditStartPeriod = creditStartPeriod;
	}
	public int getCreditEndPeriod() {
		return creditEndPeriod;
	}
	public void setCreditEndPeriod(int creditEndPeriod) {
		this.creditEndPeriod = creditEndPeriod;
	}
	public double getBuyAccount() {
		return buyAccount;
	}
	public void setBuyAccount(double buyAccount) {
		this.buyAccount = buyAccount;
	}
	public double getBuyValue() {
		return buyValue;
	}
	public void setBuyValue(double buyValue) {
		this.buyValue = buyValue;
	}
	public long getAddTime() {
		return addTime;
	}
	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}
	public int getBuyCopies() {
		return buyCopies;
	}
	public void setBuyCopies(int buyCopies) {
		this.buyCopies = buyCopies;
	}
	public double getBuyPrice() {
		return buyPrice;
	}
	public void setBuyPrice(double buyPrice) {
		this.buyPrice = buyPrice;
	}

}
