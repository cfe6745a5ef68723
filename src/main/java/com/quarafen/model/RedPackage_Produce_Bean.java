/*
 * Holds one red packet as display text: a name, two time strings and an amount string. No parsing
 * or formatting is done here.
 */
package com.quarafen.model;

public class RedPackage_Produce_Bean {
	private String rpName;
	private String addTimeStr;
	private String validTimeStr;
	private String rpMoney;

	/**
	 * toString prints all four fields in declaration order and shows unset ones as the text null.
	 */
	@Override
	public String toString() {
		return "RedPackage_Produce_Bean [rpName=" + rpName + ", addTimeStr="
				+ addTimeStr + ", validTimeStr=" + validTimeStr + ", rpMoney="
				+ rpMoney + "]";
	}

	public String getRpName() {
		return rpName;
	}

	public void setRpName(String rpName) {
		this.rpName = rpName;
	}

	public String getAddTimeStr() {
		return addTimeStr;
	}

	public void setAddTimeStr(String addTimeStr) {
		this.addTimeStr = addTimeStr;
	}

	public String getValidTimeStr() {
		return validTimeStr;
	}

	public void setValidTimeStr(String validTimeStr) {
		this.validTimeStr = validTimeStr;
	}

	public String getRpMoney() {
		return rpMoney;
	}

	public void setRpMoney(String rpMoney) {
		this.rpMoney = rpMoney;
	}

}
