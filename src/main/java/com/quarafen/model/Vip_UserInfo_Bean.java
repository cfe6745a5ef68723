package com.quarafen.model;

/**
 * VIP state of a user. endTime is a millisecond timestamp as a String, vipType "1" 普通会员 / "2" 超级会员.
 */
public class Vip_UserInfo_Bean {
	private String endTime;
	private String vipType;
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getVipType() {
		return vipType;
	}
	public void setVipType(String vipType) {
		this.vipType = vipType;
	}
}
