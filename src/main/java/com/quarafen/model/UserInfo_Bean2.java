/*
 * Holds the VIP screen's user data: the head picture, the usable balance, the user name and a
 * nested Vip_UserInfo_Bean.
 */
package com.quarafen.model;

/**
 * User info shown on the VIP screen.
 */
public class UserInfo_Bean2 {
	private String headPortrait;
	private double accountUsable; // 可用余额
	private String userName;
	/**
	 * Null until set, so a call such as getUserVip().getVipType() needs a null check first.
	 * accountUsable likewise reads 0.0 when unset.
	 */
	private Vip_UserInfo_Bean userVip;
	public String getHeadPortrait() {
		return headPortrait;
	}
	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
	public double getAccountUsable() {
		return accountUsable;
	}
	public void setAccountUsable(double accountUsable) {
		this.accountUsable = accountUsable;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public Vip_UserInfo_Bean getUserVip() {
		return userVip;
	}
	public void setUserVip(Vip_UserInfo_Bean userVip) {
		this.userVip = userVip;
	}
}
