/*
 * Keeps one old system fund record as Strings, so the amount and the totals are display text and
 * any sum needs parsing first. The row also carries one boolean, showYear, which is not part of
 * the record and is set on it afterwards through setShowYear.
 */
package com.quarafen.model;

/**
 * One old system fund record with the account totals; showYear marks the first row of a year.
 */
public class FundRecord_Old_List_Bean {
	private String addTime;
	private String typename;
	private String money;
	private String total;
	private String use_money;
	private String no_use_money;
	private String collection;
	/**
	 * Defaults to false, so no row counts as the first of its year until setShowYear(true) is
	 * called on it.
	 */
	private boolean showYear;
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getUse_money() {
		return use_money;
	}
	public void setUse_money(String use_money) {
		this.use_money = use_money;
	}
	public String getNo_use_money() {
		return no_use_money;
	}
	public void setNo_use_money(String no_use_money) {
		this.no_use_money = no_use_money;
	}
	public String getCollection() {
		return collection;
	}
	public void setCollection(String collection) {
		this.collection = collection;
	}
	public boolean isShowYear() {
		return showYear;
	}
	public void setShowYear(boolean showYear) {
		this.showYear = showYear;
	}
}
