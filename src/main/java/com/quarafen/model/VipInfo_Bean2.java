/*
 * Holds one VIP purchase option: an id, a price, a duration, a duration unit and a picture
 * address, with every value kept as a String.
 */
package com.quarafen.model;

public class VipInfo_Bean2 {
   
	private String id;
	private String vipPrice;//花费多少钱
	private String vipTime;//vip时长
	/**
	 * Compare codes with equals, since they are Strings. vipTime is read against this unit, so
	 * vipTime "3" with unit "2" means three months.
	 */
	private String vipTimeUnit;//vip时长单位     // 1代表”天“   2代表”月“
	private String picPhone;//图片地址  
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getVipPrice() {
		return vipPrice;
	}
	public void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}
	public String getVipTime() {
		return vipTime;
	}
	public void setVipTime(String vipTime) {
		this.vipTime = vipTime;
	}
	public String getVipTimeUnit() {
		return vipTimeUnit;
	}
	public void setVipTimeUnit(String vipTimeUnit) {
		this.vipTimeUnit = vipTimeUnit;
	}
	public String getPicPhone() {
		return picPhone;
	}
	public void setPicPhone(String picPhone) {
		this.picPhone = picPhone;
	}
	
	
}
