package com.quarafen.http;

public interface ResultUploadListener {

	/***
	 * @param success
	 *            是否成功
	 * @param codes
	 *            返回码 自定义
	 * @param obj
	 *            success成功时，返回对应的对象 失败返回失败原因
	 */
	public void onResult(boolean success, ResulCodeEnum codes, Object obj);

	/***
	 * @param total
	 *            文件的总大小
	 * @param current
	 *            已传输的大小
	 * @param isUploading
	 *            是否上传中
	 * @param objCode
	 *            自定义code
	 */
	public void onLoading(long total, long current, boolean isUploading,
			String objCode);

	/***
	 * 结束 可能成功，可能失败
	 * 
	 * @param isSuccess
	 */
	public void onFinish(boolean isSuccess,String objCode);

}
