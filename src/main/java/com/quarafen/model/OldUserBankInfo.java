/*
 * Holds an old system user's card as three Strings. Unlike UserBankCard_Bean it has no branch or
 * region fields and is not Serializable.
 */
package com.quarafen.model;

/**
 * The bank card of an old system user.
 */
public class OldUserBankInfo {
	private String id;
	private String bankName;
	private String hideBankNo;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getHideBankNo() {
		return hideBankNo;
	}
	public void setHideBankNo(String hideBankNo) {
		this.hideBankNo = hideBankNo;
	}
}
