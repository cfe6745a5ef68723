/*
 * Holds an order number, three URL-related strings and a return URL, with no logic: each setter
 * stores its argument and each getter returns it.
 */
package com.quarafen.model;

public class Recharge_Bean {
    private String out_trade_no; // 订单号

    public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getUrlPara() {
		return urlPara;
	}

	public void setUrlPara(String urlPara) {
		this.urlPara = urlPara;
	}

	public String getUrlStr() {
		return urlStr;
	}

	public void setUrlStr(String urlStr) {
		this.urlStr = urlStr;
	}

	public String getUrlStr_android() {
		return urlStr_android;
	}

	public void setUrlStr_android(String urlStr_android) {
		this.urlStr_android = urlStr_android;
	}

	/**
	 * These fields are declared after the accessors that use them. Java resolves fields regardless
	 * of their order in the class body, so moving them changes nothing.
	 */
	private String urlPara;  // 服务器返回字符串   构造 (urlString+ "?" + postStr + "b={})" ) 字符串
    private String urlStr; // 服务器返回字符串 构造 (urlString+ postStr) 字符串
    private String urlStr_android; //服务器返回安卓 请求路径
    
    private String return_url; // 网页跳转的参数

	public String getReturn_url() {
		return return_url;
	}

	public void setReturn_url(String return_url) {
		this.return_url = return_url;
	}
}
