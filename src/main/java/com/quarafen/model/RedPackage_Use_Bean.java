/*
 * Holds one red packet usage row as four display strings for time, type, amount and status, with
 * no logic.
 */
package com.quarafen.model;

public class RedPackage_Use_Bean {
	private String addTimeStr;
	private String typeStr;
	private String account;
	private String statusStr;

	/**
	 * toString labels statusStr as status, so the printed key differs from the field and accessor
	 * names.
	 */
	@Override
	public String toString() {
		return "RedPackage_Use_Bean [addTimeStr=" + addTimeStr + ", typeStr="
				+ typeStr + ", account=" + account + ", status=" + statusStr
				+ "]";
	}

	public String getAddTimeStr() {
		return addTimeStr;
	}

	public void setAddTimeStr(String addTimeStr) {
		this.addTimeStr = addTimeStr;
	}

	public String getTypeStr() {
		return typeStr;
	}

	public void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}
}
