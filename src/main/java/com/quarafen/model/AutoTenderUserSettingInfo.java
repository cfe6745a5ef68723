/*
 * Holds one user's auto-tender configuration in text form. Most limits come in groups of an enable
 * flag plus up and down bounds, for month terms, day terms and annual rate. types carries the
 * selectable product types as AutoTenderProductType objects, while borrowTypes keeps a separate
 * string. Nothing here ties the two together, parses any value or checks one field against
 * another.
 */
package com.quarafen.model;

import java.util.List;

public class AutoTenderUserSettingInfo {

	/**
	 * 用户自动投标设置id
	 */
	private String id;
	
	/**
	 * 用户的可用投资金额
	 */
	private String usableAmount;
	
	/**
	 *自动投资开关,0现实否(仅提示界面)，1展示是（进入填写自动投资页面）
	 */
	private String status;
	
	/**
	 * 自动投资上限(最大值)
	 */
	private String tenderAccount;
	
	/**
	 * Enable flag paired with borrowStyle, following the same flag-plus-value pattern as the term
	 * and rate groups.
	 */
	private String borrowStyleEnable;
	
	/**
	 * 常规标的
	 */
	private String borrowStyle;
	
	/**
	 * 标的期限（月）.是否生效
	 */
	private String timelimitMonthEnable;
	
	/**
	 * 标的期限（月）.最大值
	 */
	private String timelimitMonthUp;
	
	/**
	 * 标的期限（月）.最小值
	 */
	private String timelimitMonthDown;	
	
	/**
	 * 标的期限（天）.是否生效
	 */
	private String timelimitDayEnable;
	
	/**
	 * 标的期限（天）.最大值
	 */
	private String timelimitDayUp;
	
	/**
	 * 标的期限（天）.最小值
	 */
	private String timelimitDayDown;
	
	/**
	 * 年利率.是否生效
	 */
	private String aprEnable;
	
	/**
	 * 年利率.最大值
	 */
	private String aprUp;
	
	/**
	 * 年利率.最小值
	 */
	private String aprDown;
	
	/**
	 * String form of the borrow types, kept apart from the types list and never derived from it.
	 */
	private String borrowTypes;
	
	/**
	 * Stored and returned by reference, so changes made to the list from getTypes show up in this
	 * object.
	 */
	private List<AutoTenderProductType> types;

	private String validRank;
	
	
	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getUsableAmount() {
		return usableAmount;
	}


	public void setUsableAmount(String usableAmount) {
		this.usableAmount = usableAmount;
	}


	public String getStatus() {
		return status;
	}


	public void setStatus(String status) {
		this.status = status;
	}


	/**
	 * Upper limit on the auto-tender amount, kept as a string like usableAmount; no comparison
	 * between the two is made here.
	 */
	public String getTenderAccount() {
		return tenderAccount;
	}


	public void setTenderAccount(String tenderAccount) {
		this.tenderAccount = tenderAccount;
	}


	public String getBorrowStyleEnable() {
		return borrowStyleEnable;
	}


	public void setBorrowStyleEnable(String borrowStyleEnable) {
		this.borrowStyleEnable = borrowStyleEnable;
	}


	public String getBorrowStyle() {
		return borrowStyle;
	}


	public void setBorrowStyle(String borrowStyle) {
		this.borrowStyle = borrowStyle;
	}


	/**
	 * Enable flags are plain strings, so callers decide which text means on and which means off.
	 */
	public String getTimelimitMonthEnable() {
		return timelimitMonthEnable;
	}


	public void setTimelimitMonthEnable(String timelimitMonthEnable) {
		this.timelimitMonthEnable = timelimitMonthEnable;
	}


	/**
	 * Up and down bounds are independent strings; nothing checks that down is at most up, so "3"
	 * and "12" can be set in either order.
	 */
	public String getTimelimitMonthUp() {
		return timelimitMonthUp;
	}


	public void setTimelimitMonthUp(String timelimitMonthUp) {
		this.timelimitMonthUp = timelimitMonthUp;
	}


	public String getTimelimitMonthDown() {
		return timelimitMonthDown;
	}


	public void setTimelimitMonthDown(String timelimitMonthDown) {
		this.timelimitMonthDown = timelimitMonthDown;
	}


	public String getTimelimitDayEnable() {
		return timelimitDayEnable;
	}


	public void setTimelimitDayEnable(String timelimitDayEnable) {
		this.timelimitDayEnable = timelimitDayEnable;
	}


	public String getTimelimitDayUp() {
		return timelimitDayUp;
	}


	public void setTimelimitDayUp(String timelimitDayUp) {
		this.timelimitDayUp = timelimitDayUp;
	}


	public String getTimelimitDayDown() {
		return timelimitDayDown;
	}


	public void setTimelimitDayDown(String timelimitDayDown) {
		this.timelimitDayDown = timelimitDayDown;
	}


	/**
	 * Same flag-plus-bounds pattern as the month and day groups, applied to the annual rate.
	 */
	public String getAprEnable() {
		return aprEnable;
	}


	public void setAprEnable(String aprEnable) {
		this.aprEnable = aprEnable;
	}


	public String getAprUp() {
		return aprUp;
	}


	public void setAprUp(String aprUp) {
		this.aprUp = aprUp;
	}


	public String getAprDown() {
		return aprDown;
	}


	public void setAprDown(String aprDown) {
		this.aprDown = aprDown;
	}


	public String getBorrowTypes() {
		return borrowTypes;
	}


	public void setBorrowTypes(String borrowTypes) {
		this.borrowTypes = borrowTypes;
	}

	public List<AutoTenderProductType> getTypes() {
		return types;
	}


	public void setTypes(List<AutoTenderProductType> types) {
		this.types = types;
	}


	/**
	 * Declared final, so subclasses cannot override the validRank accessors.
	 */
	public final String getValidRank() {
		return validRank;
	}


	public final void setValidRank(String validRank) {
		this.validRank = validRank;
	}


	/**
	 * Prints types through each element's toString, so every product type shows all of its fields,
	 * including picUrl.
	 */
	@Override
	public String toString() {
		return "AutoTenderUserSettingInfo [id=" + id + ", usableAmount=" + usableAmount + ", status=" + status + ", tenderAccount=" + tenderAccount
				+ ", borrowStyleEnable=" + borrowStyleEnable + ", borrowStyle=" + borrowStyle + ", timelimitMonthEnable=" + timelimitMonthEnable + ", timelimitMonthUp=" + timelimitMonthUp
				+ ", timelimitMonthDown=" + timelimitMonthDown + ", timelimitDayEnable=" + timelimitDayEnable + ", timelimitDayUp=" + timelimitDayUp + ", timelimitDayDown=" + timelimitDayDown
				+ ", aprEnable=" + aprEnable + ", aprUp=" + aprUp + ", aprDown=" + aprDown + ", borrowTypes=" + borrowTypes + ", types=" + types + ", validRank=" + validRank + "]";
	}
	
}
