/*
 * Filled from the login or register reply and handed to Tools.saveUserLoginInfo. That method
 * copies uid, both tokens, both timestamps and isOldUser into the sp_name preferences and sets the
 * application's user id; mobile is the one field it does not store.
 */
package com.quarafen.model;

/**
 * Login / register reply: the user and the tokens saved after signing in.
 */
public class UserLog_Bean {
	private String uid;
	private String mobile;
	private String access_token;
	private String refresh_token;
	/**
	 * Both timestamps are longs stored with putLong. Expire minus generate gives the token
	 * lifetime: 7201000 - 1000 = 7200000 ms.
	 */
	private long access_token_expire_timestamp;
	private long access_token_generate_timestamp;
	/**
	 * An int that reads 0 whenever it is never set, which counts as not an old system user.
	 */
	private int isOldUser; // 1 老系统用户
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAccess_token() {
		return access_token;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	public String getRefresh_token() {
		return refresh_token;
	}
	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}
	public long getAccess_token_expire_timestamp() {
		return access_token_expire_timestamp;
	}
	public void setAccess_token_expire_timestamp(long access_token_expire_timestamp) {
		this.access_token_expire_timestamp = access_token_expire_timestamp;
	}
	public long getAccess_token_generate_timestamp() {
		return access_token_generate_timestamp;
	}
	public void setAccess_token_generate_timestamp(long access_token_generate_timestamp) {
		this.access_token_generate_timestamp = access_token_generate_timestamp;
	}
	public int getIsOldUser() {
		return isOldUser;
	}
	public void setIsOldUser(int isOldUser) {
		this.isOldUser = isOldUser;
	}
}
