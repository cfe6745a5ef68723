package com.quarafen.http;

public interface ResultListener {

	// success 是否成功
	// codes 返回码 自定义
	// obj success成功时，返回对应的对象 失败返回失败原因
	public void onResult(boolean success, ResulCodeEnum codes, Object obj);

}
