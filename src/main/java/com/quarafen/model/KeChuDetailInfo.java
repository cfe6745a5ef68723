/*
 * Holds one record as plain fields: three string ids, an int type, and numeric values
 * (creditValue, creditCopies, apr, fee, cipalInterest). Each field is exposed through a getter and
 * a setter that do no checking. toString prints every field for logging.
 */
package com.quarafen.model;

public class KeChuDetailInfo {
	private String id;
	private String tenderId;
	private String buyCreditId;
	private int type;
	private double creditValue;
	private int creditCopies;
	private double apr;
	private double fee;
	private double cipalInterest;
	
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
	public String getBuyCreditId() {
		return buyCreditId;
	}
	public void setBuyCreditId(String buyCreditId) {
		this.buyCreditId = buyCreditId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public double getCreditValue() {
		return creditValue;
	}
	public void setCreditValue(double creditValue) {
		this.creditValue = creditValue;
	}
	public int getCreditCopies() {
		return creditCopies;
	}
	public void setCreditCopies(int creditCopies) {
		this.creditCopies = creditCopies;
	}
	public double getApr() {
		return apr;
	}
	public void setApr(double apr) {
		this.apr = apr;
	}
	public double getFee() {
		return fee;
	}
	public void setFee(double fee) {
		this.fee = fee;
	}
	public double getCipalInterest() {
		return cipalInterest;
	}
	public void setCipalInterest(double cipalInterest) {
		this.cipalInterest = cipalInterest;
	}
	@Override
	public String toString() {
		// Unset strings print as "null". Doubles use Java's default formatting, so an apr of 10
		// prints as 10.0 and a fee of 0.5 prints as 0.5.
		return "KeChuDetailInfo [id=" + id + ", tenderId=" + tenderId
				+ ", buyCreditId=" + buyCreditId + ", type=" + type
				+ ", creditValue=" + creditValue + ", creditCopies="
				+ creditCopies + ", apr=" + apr + ", fee=" + fee
				+ ", cipalInterest=" + cipalInterest + "]";
	}
	
}
