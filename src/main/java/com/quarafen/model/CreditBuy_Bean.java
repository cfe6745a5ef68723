/*
 * Holds the figures for buying shares of a credit: its id, the shares chosen, the shares on sale,
 * the unit price, the total shares, the most shares that can be bought, the buyer's usable money
 * and the held interest. Each accessor reads or writes its field directly.
 */
package com.quarafen.model;

public class CreditBuy_Bean {

	/**
	 * 买入债权的id
	 */
	private int id;
	
	/**
	 * 购买的份数
	 */
	private int cops;
	
	/**
	 * 每份债权的出售份数
	 */
	private int sellCopies;
	
	/**
	 * 每份债权的单价
	 */
	private double price;
	
	/**
	 * 债权总份数
	 */
	private int creditCopies;
	
	/**
	 * 总的购买份数
	 */
	private int maxCanBuyCops;
	
	/**
	 * 用户的可用金额
	 */
	private double usableAccount;
	
	
	/**
	 * 持有利息
	 */
	private double haveInsterest;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * cops is not checked against maxCanBuyCops or sellCopies, so cops 12 with maxCanBuyCops 10 is
	 * stored as given.
	 */
	public int getCops() {
		return cops;
	}

	public void setCops(int cops) {
		this.cops = cops;
	}

	public int getSellCopies() {
		return sellCopies;
	}

	public void setSellCopies(int sellCopies) {
		this.sellCopies = sellCopies;
	}

	public int getCreditCopies() {
		return creditCopies;
	}

	public void setCreditCopies(int creditCopies) {
		this.creditCopies = creditCopies;
	}

	public int getMaxCanBuyCops() {
		return maxCanBuyCops;
	}

	public void setMaxCanBuyCops(int maxCanBuyCops) {
		this.maxCanBuyCops = maxCanBuyCops;
	}

	/**
	 * The total cost is not computed here; 3 shares at a price of 100.0 come to 300.0 only where a
	 * caller multiplies.
	 */
	public double getPrice() {
		return this.price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getUsableAccount() {
		return usableAccount;
	}

	public void setUsableAccount(double usableAccount) {
		this.usableAccount = usableAccount;
	}

	public double getHaveInsterest() {
		return haveInsterest;
	}

	public void setHaveInsterest(double haveInsterest) {
		this.haveInsterest = haveInsterest;
	}
	
}
