package com.quarafen.model;

/**
 * Envelope of every server reply: code 1 is success, msg the message, data the payload (its toString() is parsed as JSON).
 */
public class Request_Bean {
	private int code;
	private String msg;
	private Object data;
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
	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}
}
