/*
 * Holds a user's profile and account settings: usable balance, names, phone, avatar, sex,
 * birthday, a video application status, pending email and phone changes, and flags showing which
 * bindings are in place. The boolean flags use isSet_… getters. set_realName and
 * set_receiver_address are ints instead, so they can carry more than two states. Every field keeps
 * its Java default (0, false or null) until the matching setter is called.
 */
package com.quarafen.model;

public class UserInfo_Bean {
	private double usableAccount;
	private String nickName;
	private String mobilePhone;
	private String headPortrait;
	private String sex;
	private String birthday;
	/**
	 * Read and written as a double with no range check; this class does not interpret its values.
	 */
	private double resultFlag;
	private int videoApplicationStatus;
	
	/**
	 * The accessors for videoApplicationStatus appear before the remaining field declarations. The
	 * field reads 0 when never set.
	 */
	public final int getVideoApplicationStatus() {
		return videoApplicationStatus;
	}

	public final void setVideoApplicationStatus(int videoApplicationStatus) {
		this.videoApplicationStatus = videoApplicationStatus;
	}

	/**
	 * Defaults to false, so a user whose data never sets it reads as not verified.
	 */
	private boolean set_email;//邮箱认证
	
	private String userName;//显示真实姓名
	
	/**
	 * Pending new email address, held apart from any current email. This class keeps no current
	 * email field at all.
	 */
	private String data_email;//修改后的邮箱
	private String data_mobilePhone;//修改后的手机号
	private boolean set_QQ;
	private boolean set_WeiXin;
	private boolean set_microblog;
	private boolean set_emergency_Contact;
	private boolean set_paypwd;
	
	/**
	 * 认证状态
	 */
	private int set_realName;
	/**
	 * An int like set_realName, so it can hold more than two states; it reads 0 when unset.
	 */
	private int set_receiver_address;
	/**
	 * A String code, so compare with equals. It is null, not "0", when never set.
	 */
	private String vipType;//1  表示是传统会员  0  表示VIP会员

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getVipType() {
		return vipType;
	}

	public void setVipType(String vipType) {
		this.vipType = vipType;
	}

	/**
	 * Accessors follow the field name literally, giving isSet_email and setSet_email. Renaming any
	 * set_ field means renaming both of its accessors.
	 */
	public boolean isSet_email() {
		return set_email;
	}

	public void setSet_email(boolean set_email) {
		this.set_email = set_email;
	}

	public String getData_email() {
		return data_email;
	}

	public void setData_email(String data_email) {
		this.data_email = data_email;
	}

	public String getData_mobilePhone() {
		return data_mobilePhone;
	}

	public void setData_mobilePhone(String data_mobilePhone) {
		this.data_mobilePhone = data_mobilePhone;
	}

	public boolean isSet_QQ() {
		return set_QQ;
	}

	public void setSet_QQ(boolean set_QQ) {
		this.set_QQ = set_QQ;
	}

	public boolean isSet_WeiXin() {
		return set_WeiXin;
	}

	public void setSet_WeiXin(boolean set_WeiXin) {
		this.set_WeiXin = set_WeiXin;
	}

	public boolean isSet_microblog() {
		return set_microblog;
	}

	public void setSet_microblog(boolean set_microblog) {
		this.set_microblog = set_microblog;
	}

	public boolean isSet_emergency_Contact() {
		return set_emergency_Contact;
	}

	public void setSet_emergency_Contact(boolean set_emergency_Contact) {
		this.set_emergency_Contact = set_emergency_Contact;
	}
	

	public boolean isSet_paypwd() {
		return set_paypwd;
	}

	public void setSet_paypwd(boolean set_paypwd) {
		this.set_paypwd = set_paypwd;
	}

	
	
	public int getSet_realName() {
		return set_realName;
	}

	public void setSet_realName(int set_realName) {
		this.set_realName = set_realName;
	}

	public int getSet_receiver_address() {
		return set_receiver_address;
	}

	public void setSet_receiver_address(int set_receiver_address) {
		this.set_receiver_address = set_receiver_address;
	}

	public double getUsableAccount() {
		return usableAccount;
	}

	public void setUsableAccount(double usableAccount) {
		this.usableAccount = usableAccount;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public double getResultFlag() {
		return resultFlag;
	}

	public void setResultFlag(double resultFlag) {
		this.resultFlag = resultFlag;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	/**
	 * Prints every field. videoApplicationStatus, userName and vipType are placed last, out of
	 * declaration order.
	 */
	@Override
	public String toString() {
		return "UserInfo_Bean [usableAccount=" + usableAccount + ", nickName=" + nickName + ", mobilePhone="
				+ mobilePhone + ", headPortrait=" + headPortrait + ", sex=" + sex + ", birthday=" + birthday
				+ ", resultFlag=" + resultFlag + ", set_email=" + set_email + ", data_email=" + data_email
				+ ", data_mobilePhone=" + data_mobilePhone + ", set_QQ=" + set_QQ + ", set_WeiXin=" + set_WeiXin
				+ ", set_microblog=" + set_microblog + ", set_emergency_Contact=" + set_emergency_Contact
				+ ", set_paypwd=" + set_paypwd + ", set_realName=" + set_realName + ", set_receiver_address="
				+ set_receiver_address + ", videoApplicationStatus=" + videoApplicationStatus + ", userName=" + userName
				+ ", vipType=" + vipType + "]";
	}

	

}
