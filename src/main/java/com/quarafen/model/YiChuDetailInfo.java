/*
 * Describes one transfer listing of an investment: ids linking it to a tender, the transfer price,
 * number of copies and total value, the period range covered, accrued interest, fees, rate and
 * several times. Every time field is a long, including the ones whose names end in Str. status is
 * a String code.
 */
package com.quarafen.model;

public class YiChuDetailInfo {
	private String id;
	private String tenderId;
	private String clId;
	private double creditPrice;//转让价格
	private int creditCopies;//转让份数
	private double creditDis;
	/**
	 * Together with creditEndPeriod this forms a period range. Both values are stored exactly as
	 * given, with no ordering check.
	 */
	private int creditStartPeriod;
	private int creditEndPeriod;
	private double haveInsterest;
	private double creditAccount;
	private int caType;
	private double sellFee;
	/**
	 * A long timestamp, stored independently of buyEndTimeStr; setting one does not update the
	 * other.
	 */
	private long buyEndTime;
	private long borrowEndPeriodRepayTime;
	private double borrowApr;
	/**
	 * Despite the Str suffix this is a long, not formatted text, so any display string must be
	 * built by the caller.
	 */
	private long buyEndTimeStr;
	private double creditValue;//转让总价
	/**
	 * Also a long despite the Str suffix; 0 until set.
	 */
	private long selloutTimeStr;
	
	/**
	 * A String code, so compare with equals. It is null when unset, unlike the numeric fields,
	 * which default to 0.
	 */
	private String status;//1待转让
	
	

	/**
	 * The status and sellout accessors sit before the older ones; the order has no effect on
	 * behaviour.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getSelloutTimeStr() {
		return selloutTimeStr;
	}

	public void setSelloutTimeStr(long selloutTimeStr) {
		this.selloutTimeStr = selloutTimeStr;
	}

	public double getCreditValue() {
		return creditValue;
	}

	public void setCreditValue(double creditValue) {
		this.creditValue = creditValue;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTenderId() {
		return tenderId;
	}

	public void setTenderId(String tenderId) {
		this.tenderId = tenderId;
	}

	public double getCreditPrice() {
		return creditPrice;
	}

	public void setCreditPrice(double creditPrice) {
		this.creditPrice = creditPrice;
	}

	public int getCreditCopies() {
		return creditCopies;
	}

	public void setCreditCopies(int creditCopies) {
		this.creditCopies = creditCopies;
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

	public double getCreditDis() {
		return creditDis;
	}

	public void setCreditDis(double creditDis) {
		this.creditDis = creditDis;
	}

	public double getBorrowApr() {
		return borrowApr;
	}

	public void setBorrowApr(double borrowApr) {
		this.borrowApr = borrowApr;
	}

	public String getClId() {
		return clId;
	}

	public void setClId(String clId) {
		this.clId = clId;
	}

	public long getBuyEndTimeStr() {
		return buyEndTimeStr;
	}

	public void setBuyEndTimeStr(long buyEndTimeStr) {
		this.buyEndTimeStr = buyEndTimeStr;
	}

	/**
	 * Omits status, so two records that differ only in status print the same text.
	 */
	@Override
	public String toString() {
		return "YiChuDetailInfo [id=" + id + ", tenderId=" + tenderId + ", clId=" + clId + ", creditPrice=" + creditPrice
				+ ", creditCopies=" + creditCopies + ", creditDis=" + creditDis + ", creditStartPeriod="
				+ creditStartPeriod + ", creditEndPeriod=" + creditEndPeriod + ", haveInsterest=" + haveInsterest
				+ ", creditAccount=" + creditAccount + ", caType=" + caType + ", sellFee=" + sellFee + ", buyEndTime="
				+ buyEndTime + ", borrowEndPeriodRepayTime=" + borrowEndPeriodRepayTime + ", borrowApr=" + borrowApr
				+ ", buyEndTimeStr=" + buyEndTimeStr + ", creditValue=" + creditValue + ", selloutTimeStr=" + selloutTimeStr
				+ "]";
	}

	
}
