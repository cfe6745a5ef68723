/*
 * Mirrors the code/msg/data envelope of Request_Bean, but types data as the nested Data class
 * instead of Object. The customer service reply is therefore read through getters rather than by
 * reparsing data.toString().
 */
package com.quarafen.model;

/**
 * The reply handed to the web page's bindkefu(): the envelope of Request_Bean with the customer
 * service data.
 */
public class JS_Status {
	private int code;
	private String msg;
	private Data data;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * The bound customer service person.
	 */
	public class Data {
		/**
		 * Data is an inner class, not a static one, so each instance is bound to an enclosing
		 * JS_Status. Plain Java code must create it as status.new Data(), and haveRecorde is
		 * spelled that way in its accessors too.
		 */
		private boolean haveRecorde;
		private CSInfo kefu;
		private String kfid;
		private String verifyResult;
		public boolean isHaveRecorde() {
			return haveRecorde;
		}
		public void setHaveRecorde(boolean haveRecorde) {
			this.haveRecorde = haveRecorde;
		}
		public CSInfo getKefu() {
			return kefu;
		}
		public void setKefu(CSInfo kefu) {
			this.kefu = kefu;
		}
		public String getKfid() {
			return kfid;
		}
		public void setKfid(String kfid) {
			this.kfid = kfid;
		}
		public String getVerifyResult() {
			return verifyResult;
		}
		public void setVerifyResult(String verifyResult) {
			this.verifyResult = verifyResult;
		}
	}
}
