/*
 * Holds one bank card of the user and implements Serializable, so the whole object can travel as
 * an Intent extra to the edit screen. Every field is a String, which keeps the object serializable
 * without further work.
 */
package com.quarafen.model;

import java.io.Serializable;

/**
 * A bank card of the user; passed to the edit screen in an Intent.
 */
public class UserBankCard_Bean implements Serializable {
	/**
	 * An explicit id stops Java from computing one from the class shape. Adding a field therefore
	 * does not by itself make cards serialized earlier fail with InvalidClassException when they
	 * are read back.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String bankName;
	private String hideBankNo;
	private String encryptBankNo;
	private String branch; // 支行
	private String bank; // 银行编码
	private String province;
	private String city;
	private String provinceStr;
	private String cityStr;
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
	public String getEncryptBankNo() {
		return encryptBankNo;
	}
	public void setEncryptBankNo(String encryptBankNo) {
		this.encryptBankNo = encryptBankNo;
	}
	public String getBranch() {
		return branch;
	}
	public void setBranch(String branch) {
		this.branch = branch;
	}
	public String getBank() {
		return bank;
	}
	public void setBank(String bank) {
		this.bank = bank;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getProvinceStr() {
		return provinceStr;
	}
	public void setProvinceStr(String provinceStr) {
		this.provinceStr = provinceStr;
	}
	public String getCityStr() {
		return cityStr;
	}
	public void setCityStr(String cityStr) {
		this.cityStr = cityStr;
	}
}
