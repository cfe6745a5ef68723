/*
 * Holds the loan details behind a creditor right as plain fields filled through setters, with no
 * checks or derived values of its own. The int codes in the class comment are read by other code;
 * Tools.APR is one such reader and turns timeLimit into years from borrowTimeType.
 */
package com.quarafen.model;

/**
 * The borrow a creditor right belongs to. borrowTimeType 0 月标 / 1 天标, style 1..3 还款方式.
 */
public class BorrowInfo {
	private String name;
	private int borrowTimeType;
	/**
	 * Read as days when borrowTimeType is 1 and as months otherwise. For a 30-day loan Tools.APR
	 * uses 30 / 365.0, and for a six-month loan it uses 6 / 12.0 = 0.5.
	 */
	private int timeLimit;
	private int period;
	private int style;
	private String advanceCase;
	private String ovedueCase;
	private String interestWay;
	private String interestWayStr;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getBorrowTimeType() {
		return borrowTimeType;
	}
	public void setBorrowTimeType(int borrowTimeType) {
		this.borrowTimeType = borrowTimeType;
	}
	public int getTimeLimit() {
		return timeLimit;
	}
	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}
	public int getPeriod() {
		return period;
	}
	public void setPeriod(int period) {
		this.period = period;
	}
	public int getStyle() {
		return style;
	}
	public void setStyle(int style) {
		this.style = style;
	}
	public String getAdvanceCase() {
		return advanceCase;
	}
	public void setAdvanceCase(String advanceCase) {
		this.advanceCase = advanceCase;
	}
	public String getOvedueCase() {
		return ovedueCase;
	}
	public void setOvedueCase(String ovedueCase) {
		this.ovedueCase = ovedueCase;
	}
	public String getInterestWay() {
		return interestWay;
	}
	public void setInterestWay(String interestWay) {
		this.interestWay = interestWay;
	}
	public String getInterestWayStr() {
		return interestWayStr;
	}
	public void setInterestWayStr(String interestWayStr) {
		this.interestWayStr = interestWayStr;
	}
}
