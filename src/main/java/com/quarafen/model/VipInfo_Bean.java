/*
 * Holds one VIP plan's month count and price as Strings, so any arithmetic on them needs parsing
 * first.
 */
package com.quarafen.model;

/**
 * One VIP plan: months and price.
 */
public class VipInfo_Bean {
	private String month;
	private String price;
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
