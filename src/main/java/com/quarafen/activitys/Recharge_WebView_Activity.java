/*
 * Loads the recharge page in a BaseWebView and treats the start of loading return_url as the end
 * of the payment. When that URL starts loading, it waits two seconds and then either asks the
 * server for the order's status through getRechargeResult, if an order number was passed, or
 * refreshes third-party password info through Tools. Both paths close the screen, and the paths
 * that succeed set a result first. The title bar shows the loaded page's title cut to ten
 * characters, and an SSL error cancels the load.
 */
package com.quarafen.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.tools.Tools;
import com.quarafen.utils.L;
import com.quarafen.view.BaseWebView;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class Recharge_WebView_Activity extends BasicActivity{

	private BaseWebView webView;
	private TextView actionbar_tv_name;
	private String barname;
	private Intent intent;
	private String url;
	private String urlPara;
	// onCreate overwrites this with the intent extra, which may be null, so doOnPageStart checks
	// for both null and empty.
	private String return_url = "";
	private String out_trade_no;

	@SuppressLint({ "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		intent	= getIntent();
		try {
			out_trade_no = intent.getStringExtra("out_trade_no");
		} catch(Exception e){
			out_trade_no = null;
		}
		url = intent.getStringExtra("url");
		urlPara = intent.getStringExtra("urlPara");
		return_url = intent.getStringExtra("return_url");
		initBarView();
		initWebView();
	}

	@SuppressLint("NewApi") 
	private void initWebView() {
		webView = (BaseWebView)findViewById(R.id.invite_webview);

		/** 网页开始加载事件监听通知接口 **/
		webView.setOnMyPageStartedListener(new BaseWebView.MyPageStartedListener() {
			@Override
			public void doOnPageStart(WebView view, final String url, Bitmap favicon) {
				// Only a URL exactly equal to return_url triggers the result check.
				if (return_url != null && !return_url.equals("") && return_url.equals(url)){
					if(out_trade_no != null && !out_trade_no.equals("")){
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								getRechargeResult(out_trade_no);
							}
						}, 2*1000);
					}else{
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									Tools.thirdPartPwdInfo(Recharge_WebView_Activity.this, new Tools.RequestUserDataInterface() {

										@Override
										public void requestUserDataInterface(boolean isSuccess) {
											// The result follows the Tools callback's flag, and
											// the screen closes either way.
											if (isSuccess){
												setResult(RESULT_OK);
												L.e("成功", "RESULT_OK");
											}else{
												setResult(RESULT_CANCELED);
												L.e("失败", "RESULT_CANCELED");
											}
											finish();
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 2000);
					}
				}
			}
		});

		webView.setOnPageFinishedListener(new BaseWebView.PageFinishedListener() {

			@Override
			public void doAfterFinished(WebView view, String url) {
				String t= view.getTitle();
				if(t!= null && !t.equals("")){
					// A 14-character title shows its first 10 characters plus "..."; a null or
					// empty title leaves the bar text unchanged.
					if (t.length() > 10){
						t = t.substring(0, 10) + "...";
					}
					actionbar_tv_name.setText(t);
				}
			}
		});

		webView.setOnMyReceivedSslErrorListener(new BaseWebView.MyReceivedSslErrorListener() {
			
			@Override
			public void doAfterReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书无效时停止加载
				handler.cancel();
			}
		});

		L.e("url="+url);
		L.e("urlPara="+urlPara);

		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.loadUrl(url+"?"+urlPara);
	}


	public static String gbEncoding(final String gbString) {
	    char[] utfBytes = gbString.toCharArray();
	    String unicodeBytes = "";
	    for (int byteIndex = 0; byteIndex < utfBytes.length; byteIndex++) {
	        String hexB = Integer.toHexString(utfBytes[byteIndex]);
	        while (hexB.length() < 4) {
	            hexB = "0" + hexB;
	        }
	        unicodeBytes = unicodeBytes + "\\u" + hexB;
	    }
	    return unicodeBytes;
	}  

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initBarView(){
		Button actionbar_btn_left = (Button) findViewById(R.id.actionbar_btn_left);
		actionbar_btn_left.setVisibility(View.VISIBLE);
		actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
		actionbar_btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		// barname is not assigned in this class, so the title comes from doAfterFinished once a
		// page has loaded.
		actionbar_tv_name.setText(barname);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.clearCache(true); // 关闭网页，清除缓存
		webView = null;
	}

	// Queries the order's status. On success, user data is refreshed through Tools, whose callback
	// sets RESULT_OK and finishes whatever its flag says, and a toast reports the parsed
	// tradeStatus. A failed request or a thrown exception shows an error toast and finishes
	// without setting a result.
	public void getRechargeResult(String orderNumb){
		try {
			User_HttpProtocol.getInstance(Recharge_WebView_Activity.this).getRechargeResult(orderNumb,new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
					//请求成功
					if (isSucc){
						Request_Bean requestBean = (Request_Bean) result;
						Tools.requestUserData(Recharge_WebView_Activity.this, new Tools.RequestUserDataInterface() {
							@Override
							public void requestUserDataInterface(boolean isSuccess) {
								setResult(RESULT_OK);
								finish();
							}
						});
						try {
							JSONObject json = new JSONObject(requestBean.getData().toString());
							if (!json.isNull("tradeStatus")) {
								String jStr_useAmount = (String) json.get("tradeStatus");
								// A tradeStatus other than these three codes shows no toast.
								if (jStr_useAmount.equals("00")) {// 00充值成功、55充值中、99充值失败
									myApplication.showToastInfo("充值成功");
								} else if (jStr_useAmount.equals("55")) {
									myApplication.showToastInfo("充值中");
								} else if (jStr_useAmount.equals("99")) {
									myApplication.showToastInfo("充值失败");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						myApplication.showToastInfo("获取充值结果失败");
						finish();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			myApplication.showToastInfo("交易出错");
			finish();
		}
	}
}
