package com.quarafen.http;

public enum ResulCodeEnum {

	/**
	 * 服务器请求失败
	 */
	RESULT_CODE_CONNECTION_FAIL,
	/**
	 * 网络请求失败
	 */
	RESULT_CODE_NONETWORK_FAIL,
	/**
	 * 正常返回，错误参数，第三库返回错误
	 */
	RESULT_CODE_RETURN_ERROR,
	/**
	 * 请求成功
	 */
	RESULT_CODE_SUCCEED,
	/**
	 * 无网络连接
	 */
	RESULT_CODE_NONETWORK,
	/**
	 * 未登陆
	 */
	RESULT_CODE_NOT_LOGIN,
	/***
	 * access_token 验证失败/超时, 需要刷新access_token
	 */
	RESULT_CODE_ACCESS_TOKEN_TIMEOUT,
	/***
	 * refresh_token 验证失败/超时
	 */
	RESULT_CODE_REFRESH_TOKEN_TIMEOUT,
	/**
	 * 请求被取消
	 */
	RESULT_CODE_CANCELLED;
}
