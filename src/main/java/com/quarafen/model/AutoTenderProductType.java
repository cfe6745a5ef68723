/*
 * Describes one borrowing product type offered for auto-tender settings, and keeps every limit
 * (APR, period, lowest amount) as a string. Equality and hashing use only id and name. Two
 * instances with the same id and name therefore count as one in sets and list lookups, even when
 * their limits or picture differ.
 */
package com.quarafen.model;

public class AutoTenderProductType {

	/**
	 *  借款类型名称
	 */
	private String name;
	/**
	 * 借款类型相关标识
	 */
	private String enable;
	/**
	 * 借款类型的Lowest Apr
	 */
	private String lowestApr;
	/**
	 * 借款类型的Most Apr
	 */
	private String mostApr;
	/**
	 * 借款类型的Lowest Period
	 */
	private String lowestPeriod;
	/**
	 * 借款类型的Most Period
	 */
	private String mostPeriod;
	/**
	 * 借款类型的Lowest Account
	 */
	private String lowestAccount;
	/**
	 * 借款类型的id
	 */
	private String id;
	
	/**
	 * 借款类型的时间类型（日，月）
	 */
	private String borrowTimeType;
	
	/**
	 * Image address for the type; it plays no part in equality.
	 */
	private String picUrl;
	
	/**
	 * Any object that is not an AutoTenderProductType, including null, gives false. Because the
	 * comparison calls equals on this object's id and name, a null id or name here throws
	 * NullPointerException, while a null on the other object just gives false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean isEquals = false;
		
		if(o instanceof AutoTenderProductType){
			AutoTenderProductType newObj = (AutoTenderProductType) o;
			isEquals = (this.getId().equals(newObj.getId())) && (this.getName().equals(newObj.getName()));
		}
		
		return isEquals;
	}

	/**
	 * Built from id and name only, to agree with equals.
	 */
	@Override
	public int hashCode() {
		// A null field counts as 0; for example, id null and name "x" give 31 * 0 +
		// "x".hashCode().
		int result = id == null ? 0 : id.hashCode();
		return 31 * result + (name == null ? 0 : name.hashCode());
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getLowestApr() {
		return lowestApr;
	}

	public void setLowestApr(String lowestApr) {
		this.lowestApr = lowestApr;
	}

	public String getMostApr() {
		return mostApr;
	}

	public void setMostApr(String mostApr) {
		this.mostApr = mostApr;
	}

	public String getLowestPeriod() {
		return lowestPeriod;
	}

	public void setLowestPeriod(String lowestPeriod) {
		this.lowestPeriod = lowestPeriod;
	}

	public String getMostPeriod() {
		return mostPeriod;
	}

	public void setMostPeriod(String mostPeriod) {
		this.mostPeriod = mostPeriod;
	}

	public String getLowestAccount() {
		return lowestAccount;
	}

	public void setLowestAccount(String lowestAccount) {
		this.lowestAccount = lowestAccount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBorrowTimeType() {
		return borrowTimeType;
	}

	public void setBorrowTimeType(String borrowTimeType) {
		this.borrowTimeType = borrowTimeType;
	}

	/**
	 * Lists every field, including picUrl, which equals ignores.
	 */
	@Override
	public String toString() {
		return "AutoTenderProductType [name=" + name + ", enable=" + enable + ", lowestApr=" + lowestApr + ", mostApr=" + mostApr + ", lowestPeriod=" + lowestPeriod + ", mostPeriod=" + mostPeriod
				+ ", lowestAccount=" + lowestAccount + ", id=" + id + ", borrowTimeType=" + borrowTimeType + ", picUrl=" + picUrl + "]";
	}
	
}
