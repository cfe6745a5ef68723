/*
 * Holds integer message codes as shared constants; the values run consecutively from 2451 to 2457,
 * so each one is distinct.
 */
package com.quarafen.http.codes;

public class HandlerCodes {

	// 定期理债转让
	public static final int CREDIT_CANCLE_SUCCESS = 2451;
	public static final int CREDIT_TRANSFER_SUCCESS = 2452;
	// 定期理债数据请求失败
	public static final int REQUEST_DATA_FAILURE = 2453;
	public static final int VIP_REAL_PAY = 2454;
	public static final int HASINVEST_RETURN_REQUEST = 2455;
	// 产品介绍
	public static final int REQUEST_PRODUCT_FAILED = 2456;

	public static final int REQUEST_COUNT_SUCCESS = 2457;

}
