/*
 * Holds one cached account's uid, phone, password and gesture code. equals and hashCode use the
 * phone alone, so sets and maps treat entries with the same phone as one account.
 */
package com.quarafen.model;

/**
 * A cached login account (kept as JSON in the preferences). Two entries are the same account when
 * their phone is the same.
 */
public class User_Cache_Bean {
	private String uid;
	private String phone;
	private String passWord;
	private String gestureCode;
	public User_Cache_Bean() {
	}
	public User_Cache_Bean(String uid, String phone, String passWord) {
		this.uid = uid;
		this.phone = phone;
		this.passWord = passWord;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPassWord() {
		return passWord;
	}
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
	public String getGestureCode() {
		return gestureCode;
	}
	public void setGestureCode(String gestureCode) {
		this.gestureCode = gestureCode;
	}
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof User_Cache_Bean)) {
			return false;
		}
		// uid, password and gesture code are ignored, so two entries with the same phone and
		// different passwords are equal. Two null phones are equal as well.
		String other = ((User_Cache_Bean) o).phone;
		return phone == null ? other == null : phone.equals(other);
	}
	@Override
	public int hashCode() {
		// The same phone always gives the same hash, which matches equals. HashSet.add of a newer
		// entry with an existing phone returns false and keeps the old entry.
		return phone == null ? 0 : phone.hashCode();
	}
}
