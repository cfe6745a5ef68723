/*
 * Sends the app's HTTP requests through xUtils and turns every outcome into one ResultListener or
 * ResultUploadListener call carrying a ResulCodeEnum. The send methods add the stored uid,
 * version, nonce and an MD5 signature to the body, POST it, and map the server's numeric code to
 * an enum value. Some codes also send a token broadcast or open the login screen. A 4xx/5xx
 * failure from send starts a status check that may open a maintenance web page once, guarded by
 * the static isShow flag. request, download and downloadProgress skip the common parameters and
 * the signature.
 */
package com.quarafen.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.activitys.MyWebView_Activity;
import com.quarafen.activitys.UserLogin_Activity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.base.JSD_Application;
import com.quarafen.http.codes.WebCodes;
import com.quarafen.model.Params_Comparable;
import com.quarafen.model.Request_Bean;
import com.quarafen.tools.Tools;
import com.quarafen.utils.L;
import com.quarafen.utils.MD5;
import com.quarafen.utils.SharedPreferencesUtil;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyHttpUtils {
	/**
	 * Created lazily by getInstance with no locking, so two threads could each build an instance;
	 * the class keeps no per-request state, so either one works.
	 */
	private static MyHttpUtils instance = null;

	private MyHttpUtils() {
	}

	public static MyHttpUtils getInstance() {
		if (instance == null) {
			instance = new MyHttpUtils();
		}
		return instance;
	}

	/**
	 * 增加公共参数 有access_token
	 * 
	 * @param mContext
	 * @param params
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable send(final Context mContext,
			final RequestParams params, final ResultListener resultListener) {
		// 增加access_token
		String token = SharedPreferencesUtil.getString(GlobalConfig.sp_name,
				"access_token", "", mContext);
		// The token goes in before delegating, so paramsSort signs it along with the other body
		// values; an empty stored token is skipped by the signature but still sent.
		params.addBodyParameter("access_token", token);
		return send(mContext, params, resultListener, false);
	}

	/**
	 * 增加公共参数 没有access_token
	 * 
	 * @param mContext
	 * @param params
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable sendSimple(final Context mContext,
			final RequestParams params, final ResultListener resultListener) {
		// Same path as send without the access_token parameter; the request is still signed and
		// gets uid, version and nonce.
		return send(mContext, params, resultListener, false);
	}

	/**
	 * 构建业务请求参数
	 * 
	 * @param mContext
	 * @param params
	 *            URL地址，请求参数等
	 * @param resultListener
	 *            业务相关接口回调
	 */
	public Callback.Cancelable send(final Context mContext,
			final RequestParams params, final ResultListener resultListener,
			boolean isUpCookieStore) {
		// 是否开启网络
		if (!Tools.isConnected(mContext)) {
			// The listener is called at once on the caller's thread and null is returned, so
			// callers that keep the Cancelable must check for null.
			resultListener.onResult(false, ResulCodeEnum.RESULT_CODE_NONETWORK,
					"请检查网络是否开启");
			return null;
		}

		String uid = SharedPreferencesUtil.getString(GlobalConfig.sp_name,
				"uid", "", mContext);

		// 增加公共参数
		params.addBodyParameter("uid", uid);// 用户ID
		params.addBodyParameter("appversion",
				(Tools.getAppVersionCode(mContext)) + "");// 应用版本号
		params.addBodyParameter("api", "1.0.1");// (系统内固定就行了)
		params.addParameter("client", 5);// 客户端
		// A new millisecond count on each call, so two requests signed with the same parameters
		// still get different signatures.
		params.addBodyParameter("nonce", System.currentTimeMillis() + "");// 时间戳(毫秒)
		// Must stay the last parameter added: paramsSort reads the parameters present at this
		// moment, so anything added afterwards is sent but not signed.
		params.addBodyParameter("sign", paramsSort(params));// 签名
		// The Host header is always WebCodes.HOST, whatever host the URI names.
		params.setHeader("Host", WebCodes.HOST);

		return x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
				Log.e(Tag, params.getUri() + "请求被取消");
				resultListener.onResult(false,
						ResulCodeEnum.RESULT_CODE_CANCELLED, "请求已被取消");
			}

			@Override
			public void onError(Throwable e, boolean isOnCallback) {
				Log.e(Tag, params.getUri() + "请求失败" + isOnCallback + "-"
						+ e.getMessage());

				if (e instanceof HttpException) {
					// 网络请求失败 包括服务器端和本地网络错误
					HttpException httpEx = (HttpException) e;

					// 响应码
					int responseCode = httpEx.getCode();

					// 响应信息
					String responseMsg = httpEx.getMessage();

					// 错误信息
					String errorResult = httpEx.getResult();

					Log.e(Tag, "网络请求失败" + isOnCallback + "-" + e.getMessage());
					// The message joins code, message and server body with dashes, e.g. "404-Not
					// Found-" followed by the error body.
					resultListener.onResult(false,
							ResulCodeEnum.RESULT_CODE_NONETWORK_FAIL,
							responseCode + "-" + responseMsg + "-" + errorResult);
					// Any response code of 400 or higher triggers the maintenance check; the
					// listener has already been told of the failure.
					if(responseCode>=400||responseCode>=500){
						requestServerState(mContext);
					}
				} else {
					// 服务器端接口请求失败
					Log.e(Tag, "服务器请求失败" + isOnCallback + "-" + e.getMessage());

					resultListener.onResult(false,
							ResulCodeEnum.RESULT_CODE_CONNECTION_FAIL, "服务器请求失败"
									+ isOnCallback);
				}

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				Log.e(Tag, params.getUri() + "请求成功" + result);
				Request_Bean bean = null;
				try {
					// A body that fastjson cannot parse, or a null body, leaves bean null and
					// falls into the first branch below.
					bean = JSONObject.parseObject(result, Request_Bean.class);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (bean == null) {
					resultListener.onResult(false,
							ResulCodeEnum.RESULT_CODE_RETURN_ERROR,
							"未知错误，请稍后重试");
				} else if (bean.getCode() == 1) {
					// 请求成功
					resultListener.onResult(true,
							ResulCodeEnum.RESULT_CODE_SUCCEED, bean);
				} else if (bean.getCode() == 10011) {
					// Code 10011 and code 10012 send the same broadcast action and differ only in
					// the "type" extra, so a receiver must read that extra to tell an access-token
					// timeout from a refresh-token timeout.
					Intent intent = new Intent();
					intent.setAction("action.update.token");
					intent.putExtra("type", 10011);
					mContext.sendBroadcast(intent);
					resultListener
							.onResult(
									false,
									ResulCodeEnum.RESULT_CODE_ACCESS_TOKEN_TIMEOUT,
									"access_token超时，请重试");
				} else if (bean.getCode() == 10012) {
					Intent intent = new Intent();
					intent.setAction("action.update.token");
					intent.putExtra("type", 10012);
					mContext.sendBroadcast(intent);
					resultListener.onResult(false,
							ResulCodeEnum.RESULT_CODE_REFRESH_TOKEN_TIMEOUT,
							"登录超时，请重新登录");
				} else if (bean.getCode() == 10013) {
					// Code 10013 is reported as a return error with an empty message, so the UI
					// has no text to show for it.
					resultListener.onResult(false,
							ResulCodeEnum.RESULT_CODE_RETURN_ERROR, "");
				} else if (bean.getCode() == 100) {
					// 未登陆
					resultListener.onResult(false,
							ResulCodeEnum.RESULT_CODE_NOT_LOGIN, "您还没有登录");
					// The listener gets NOT_LOGIN before the login screen starts; SINGLE_TOP with
					// CLEAR_TOP reuses an existing login activity and drops the screens above it.
					Intent intent = new Intent(mContext,
							UserLogin_Activity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				} else {
					// Appending "" turns a null server message into the text "null" rather than
					// passing null to the listener.
					resultListener.onResult(false,
							ResulCodeEnum.RESULT_CODE_RETURN_ERROR,
							bean.getMsg() + "");
				}
			}
		});
	}

	/**
	 * 获取签名
	 * 
	 * @param params
	 * @return
	 */
	@SuppressWarnings("static-access")
	private String paramsSort(RequestParams params) {
		// 存储参数
		List<Params_Comparable> packageParams = new LinkedList<Params_Comparable>();

		// Only string parameters are read here, and any parameter whose value is null or empty is
		// left out of the signature.
		List<KeyValue> paramsLinked = params.getStringParams();
		for (int i = 0; i < paramsLinked.size(); i++) {
			if (paramsLinked.get(i).getValueStr()!=null&&!paramsLinked.get(i).getValueStr().equals("")) {
				// Sorting uses Params_Comparable's own compareTo, so that class decides the order
				// the server must reproduce.
				packageParams.add(new Params_Comparable(paramsLinked.get(i).key,paramsLinked.get(i).getValueStr()));
			}
		}
		// 对所有传入的参数按照字段名从小到大排序
		Collections.sort(packageParams);

		return genPackageSign(packageParams);

	}

	/**
	 * 获取签名 md5加密
	 * 
	 * @param params
	 * @return
	 */
	private String genPackageSign(List<Params_Comparable> params) {
		// Builds "k1=v1&k2=v2&key=<GlobalConfig.key>" in list order; for a=1 and b=2 the input is
		// "a=1&b=2&key=" plus the key, and for an empty list it is "key=" plus the key alone.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getKey());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(GlobalConfig.key);

		// getBytes uses the platform default charset, so non-ASCII values are signed in that
		// encoding; the hex digest is lowercased before it is sent.
		String packageSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toLowerCase();
		Log.e("orion", packageSign);
		return packageSign;
	}

	/**
	 * 下载
	 */
	public Callback.Cancelable download(Context mContext,
			final RequestParams params, final ResultListener resultListener) {

		// A plain GET with no connection check and no common or signed parameters; where the file
		// is saved depends on what the caller set in params.
		return x.http().get(params, new Callback.CommonCallback<File>() {

			@Override
			public void onCancelled(CancelledException arg0) {
				Log.e(Tag, params.getUri() + "请求被取消");
				resultListener.onResult(false,
						ResulCodeEnum.RESULT_CODE_CANCELLED, "请求已被取消");
			}

			@Override
			public void onError(Throwable e, boolean isOnCallback) {
				Log.e(Tag, params.getUri() + "请求失败" + isOnCallback + "-"
						+ e.getMessage());

				if (e instanceof HttpException) {
					// 网络请求失败 包括服务器端和本地网络错误
					HttpException httpEx = (HttpException) e;

					// 响应码
					httpEx.getCode();

					// 响应信息
					httpEx.getMessage();

					// 错误信息
					httpEx.getResult();

					// An HttpException and any other error both end as CONNECTION_FAIL, told apart
					// only by the message prefix and the isOnCallback flag.
					resultListener.onResult(false,
							ResulCodeEnum.RESULT_CODE_CONNECTION_FAIL,
							"网络请求失败" + isOnCallback);
				} else {
					// 服务器端接口请求失败

					resultListener.onResult(false,
							ResulCodeEnum.RESULT_CODE_CONNECTION_FAIL, "服务器请求失败"
									+ isOnCallback);
				}

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(File file) {
				Log.e(Tag, params.getUri() + "请求成功" + file);
				// Success passes null instead of the File, so the caller must already know the
				// save location from params.
				resultListener.onResult(true,
						ResulCodeEnum.RESULT_CODE_SUCCEED, null);
			}
		});
	}

	/**
	 * 发送请求
	 * 
	 * @param mContext
	 * @param params
	 *            URL地址，请求参数等
	 * @param resultListener
	 *            业务相关接口回调
	 */
	public Callback.Cancelable request(final Context mContext,
			final RequestParams params, final ResultListener resultListener) {
		// 是否开启网络
		if (!Tools.isConnected(mContext)) {
			resultListener.onResult(false, ResulCodeEnum.RESULT_CODE_NONETWORK,
					"请检查网络是否开启");
			return null;
		}

		// Posts params exactly as given: no uid, nonce, token or signature is added, and no server
		// code is checked.
		return x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
				Log.e(Tag, params.getUri() + "请求被取消");
				resultListener.onResult(false,
						ResulCodeEnum.RESULT_CODE_CANCELLED, "请求已被取消");
			}

			@Override
			public void onError(Throwable e, boolean isOnCallback) {
				Log.e(Tag, params.getUri() + "请求失败" + isOnCallback + "-"
						+ e.getMessage());

				if (e instanceof HttpException) {
					// 网络请求失败 包括服务器端和本地网络错误
					HttpException httpEx = (HttpException) e;

					// 响应码
					int responseCode = httpEx.getCode();

					// 响应信息
					String responseMsg = httpEx.getMessage();

					// 错误信息
					String errorResult = httpEx.getResult();

					Log.e(Tag, "网络请求失败" + isOnCallback + "-" + e.getMessage());
					resultListener.onResult(false,
							ResulCodeEnum.RESULT_CODE_NONETWORK_FAIL,
							responseCode + "-" + responseMsg + "-" + errorResult);
				} else {
					// 服务器端接口请求失败
					Log.e(Tag, "服务器请求失败" + isOnCallback + "-" + e.getMessage());

					resultListener.onResult(false,
							ResulCodeEnum.RESULT_CODE_CONNECTION_FAIL, "服务器请求失败"
									+ isOnCallback);
				}

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				Log.e(Tag, params.getUri() + "请求成功" + result);
				try {
					// Only a null or empty body counts as an error; any other text, including a
					// server error in JSON, is passed on as success with the raw string.
					if (result == null || "".equals(result)) {
						resultListener.onResult(false,
								ResulCodeEnum.RESULT_CODE_RETURN_ERROR,
								"未知错误，请稍后重试");
					} else {
						resultListener.onResult(true,
								ResulCodeEnum.RESULT_CODE_SUCCEED, result);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					resultListener.onResult(false,
							ResulCodeEnum.RESULT_CODE_RETURN_ERROR,
							"未知错误，请稍后重试");
				}
			}
		});
	}

	/**
	 * 带进度的下载
	 * 
	 * @param mContext
	 * @param params
	 *            URL地址，请求参数等
	 * @param resultListener
	 *            业务相关接口回调
	 */
	public Callback.Cancelable downloadProgress(Context mContext,
			final RequestParams params, final String filePath,
			final ResultUploadListener resultListener) {

		return x.http().get(params, new Callback.ProgressCallback<File>() {
			/**
			 * 下载过程中，onLoading 方法将被调用多次
			 * 
			 * @param total
			 *            文件总大小
			 * @param current
			 *            已下载大小
			 * @param isUploading
			 *            是否为上传
			 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// The caller's filePath is passed back as objCode on every progress call, so one
				// listener can track several downloads.
				resultListener.onLoading(total, current, isUploading, filePath);
			}

			@Override
			public void onCancelled(CancelledException arg0) {
				Log.e(Tag, params.getUri() + "请求被取消");
				resultListener.onResult(false,
						ResulCodeEnum.RESULT_CODE_CANCELLED, "请求已被取消");
			}

			@Override
			public void onError(Throwable e, boolean isOnCallback) {
				Log.e(Tag, params.getUri() + "请求失败" + isOnCallback + "-"
						+ e.getMessage());

				if (e instanceof HttpException) {
					// 网络请求失败 包括服务器端和本地网络错误
					HttpException httpEx = (HttpException) e;

					// 响应码
					httpEx.getCode();

					// 响应信息
					httpEx.getMessage();

					// 错误信息
					httpEx.getResult();

					resultListener.onResult(false,
							ResulCodeEnum.RESULT_CODE_CONNECTION_FAIL,
							"网络请求失败" + isOnCallback);
				} else {
					// 服务器端接口请求失败

					resultListener.onResult(false,
							ResulCodeEnum.RESULT_CODE_CONNECTION_FAIL, "服务器请求失败"
									+ isOnCallback);
				}
			}

			@Override
			public void onFinished() {
				// xUtils calls onFinished after success, error or cancel, so onFinish gets
				// isSuccess true even after a failure; callers must rely on onResult for the
				// outcome.
				resultListener.onFinish(true, filePath);
			}

			/**
			 * 文件下载过程完成
			 */
			@Override
			public void onSuccess(File file) {
				Log.e(Tag, params.getUri() + "请求成功" + file);
				resultListener.onResult(true,
						ResulCodeEnum.RESULT_CODE_SUCCEED, null);
			}

			@Override
			public void onStarted() {

			}

			@Override
			public void onWaiting() {

			}
		});
	}

	// 是否弹框
	static boolean isShow = false;

	/**
	 * An instance field, so the static requestServerState cannot use it.
	 */
	private String Tag = "MyHttpUtils";

	/**
	 * 加载服务器状态，是否处于维护状态
	 * 
	 * @param mContext
	 */
	@SuppressWarnings("static-access")
	private static void requestServerState(final Context mContext) {
		// Sent without Tools.isConnected, common parameters or a signature; its outcome never
		// reaches the original caller's listener.
		x.http().get(
				new RequestParams(
						"https://oldjson.p2p-lender.example/ServerStatus.json"),

				// 添加到请求队列
				new Callback.CommonCallback<String>() {

					@Override
					public void onCancelled(CancelledException arg0) {
					}

					@Override
					public void onError(Throwable e, boolean arg1) {
						// A failed status fetch resets the flag so a later 4xx/5xx can try again.
						isShow = false;
					}

					@Override
					public void onFinished() {
					}

					@Override
					public void onSuccess(String arg0) {
						try {
							org.json.JSONObject json = new org.json.JSONObject(arg0);
							// isShow is checked twice, around getString, so a response handled
							// just before this point does not open a second page.
							if (!json.isNull("url") && !isShow) {
								String url = json.getString("url");
								if (url != null && !url.equals("") && !isShow) {
									// Once set, the flag stays true until a later status check
									// fails or returns no url, so the page opens at most once
									// between such resets.
									isShow = true;

									final Intent intent = new Intent(mContext,
											MyWebView_Activity.class);
									// NEW_TASK is needed because mContext may not be an Activity,
									// and Android requires this flag to start an activity from
									// such a context.
									intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("url", url);
									intent.putExtra("bar_name", "");
									intent.putExtra("is_system_maintenance",
											true);
									mContext.startActivity(intent);
								} else {
									isShow = false;
								}
							} else {
								isShow = false;
							}
						} catch (org.json.JSONException e) {
							isShow = false;
							e.printStackTrace();
						}

					}
				});
	}

	public static String getHttpDnsIp(String url) {
		String newUrl = url;
		URL orignalUrl;
		try {
			orignalUrl = new URL(url);

			// 通过HttpDNS获取IP成功，进行URL替换和HOST头设置
			String ip = JSD_Application.httpdns.getIpByHostAsync(orignalUrl
					.getHost());

			// A null IP, or any exception such as a malformed URL, leaves the original URL
			// unchanged.
			if (ip != null) {
				Log.e("通过HTTPDNS获取IP成功，进行URL替换和HOST头设置", "Get IP: " + ip
						+ " for host: " + orignalUrl.getHost()
						+ " from HTTPDNS successfully!");
				// 替换掉URL中的域名
				newUrl = url.replaceFirst(orignalUrl.getHost(), ip);
				Log.e("newUrl:", newUrl);
				L.e("****************", "****************");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newUrl;

	}
}
