/*
 * Records one VIP period of a user: start and end time strings, how the VIP was gained, its
 * duration, the duration unit and the price.
 */
package com.quarafen.model;

public class VipUserLog_Bean {

	private String startTime;//开始时间
	private String endTime;//结束时间
	private int vipGainWay;// 获取方式   1系会员    2购买会员 
	private String vipTime;//vip时长
	/**
	 * An int here, while VipInfo_Bean2 keeps its unit as a String. Moving a value between the two
	 * classes needs parsing or formatting.
	 */
	private int    vipTimeUnit;
	private String vipPrice;//花费多少钱
	
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public int getVipGainWay() {
		return vipGainWay;
	}
	public void setVipGainWay(int vipGainWay) {
		this.vipGainWay = vipGainWay;
	}
	public String getVipTime() {
		return vipTime;
	}
	public void setVipTime(String vipTime) {
		this.vipTime = vipTime;
	}
	
	
	public int getVipTimeUnit() {
		return vipTimeUnit;
	}
	public void setVipTimeUnit(int vipTimeUnit) {
		this.vipTimeUnit = vipTimeUnit;
	}
	public String getVipPrice() {
		return vipPrice;
	}
	public void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}
	
	
}
