/*
 * Connects JavaScript in the hosting web page to native Android actions. The page calls the
 * @JavascriptInterface methods. These read the stored uid, start User_HttpProtocol or xUtils
 * requests, or pass page values to listeners that the activity registered. Results go back to the
 * page when a Runnable posted to mHandler loads a javascript: URL, such as binduserDoSignIn(...)
 * or bindkefu(...), into the activity's WebView. Sign state and the customer-service fields
 * (currentCSId, haveRecorde, kefu, result) live on MyWebView_Activity and are read and written
 * here. Nearly every method dereferences mActivity, so only instances built with the
 * three-argument constructor can serve bridge calls.
 */
package com.quarafen.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.activitys.MyWebView_Activity;
import com.quarafen.activitys.UserLogin_Activity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.tools.Tools;
import com.quarafen.utils.BaseUtils;
import com.quarafen.utils.L;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.utils.WebViewDialogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JSInterface {
	/**
	 * Static, so it is shared by every instance. refreshMaintain sets it true only when the status
	 * JSON carries a non-empty "url", and every other outcome of that request sets it false.
	 */
	static boolean isShow=false;
	private MyWebView_Activity mActivity;
	private Handler mHandler;
	public WebViewDialogUtils mUtils;
	private LoadProductInstructionListener Loadlistener;
	private RiskCtrlDiologListener riskCtrlListener;
	private ScoreAwardListener scoreAwardListener;
	
	public JSInterface(Activity mActivity,Handler mHandler,WebViewDialogUtils mUtils){
		// The cast requires the passed Activity to be a MyWebView_Activity; any other Activity
		// throws ClassCastException here.
		this.mActivity=(MyWebView_Activity) mActivity;
		this.mHandler=mHandler;
		this.mUtils=mUtils;
		
	}
	/**
	 * Leaves mActivity, mHandler and mUtils null, so the bridge methods that use them cannot run
	 * on such an instance.
	 */
	public JSInterface(){
		
	}
	
	@JavascriptInterface
	public String getUserID(){
		// Reads the stored uid with "" as the default. When it is null or empty, toLogin starts
		// the login screen and finishes this activity, and the empty value is still returned to
		// the page.
		String uid=SharedPreferencesUtil.getString(GlobalConfig.sp_name, "uid", "",mActivity);
		if(TextUtils.isEmpty(uid)){
			toLogin();
		}
		return uid;
	}
	
	@JavascriptInterface
	public void userSign(){
		// The activity's isSign becomes true only after a successful sign request, so repeated
		// calls from the page show a toast instead of sending the request again.
		if(mActivity.isSign){
			Toast.makeText(mActivity, "已签到", Toast.LENGTH_LONG).show();
		}else {
			sendUserSignInfo();
		}
		
	}
	
	@JavascriptInterface
	private void sendUserSignInfo() {

		// On success the response bean is serialized with fastjson and passed to the page's
		// binduserDoSignIn function. That WebView call and the isSign update are both posted to
		// mHandler, so the flag changes only once the result has been delivered to the page. On
		// failure a network-error toast is shown.
		User_HttpProtocol.getInstance(mActivity).UserDoSign(
				new ResultListener() {
					public void onResult(boolean isSucc, ResulCodeEnum code,
							Object o) {
						if (isSucc) {	
							Request_Bean bean = (Request_Bean) o;
							final String signInfo = JSONObject.toJSONString(bean);
							mHandler.post(new Runnable() {
								public void run() {
									mActivity.getPartner_web().loadUrl("javascript:binduserDoSignIn("+ signInfo+ ")");
									mActivity.isSign=true;
								}
							});
						} else {
							Toast.makeText(mActivity, "网络异常", Toast.LENGTH_LONG).show();
							System.out.println("请求失败" + o.toString());
						}
					}
				});

	}
	
	/**
	 * 
	 * 跳转借款
	 *
	 */
	public interface LoadProductInstructionListener{
		 void LoadProductInstruction(String borrowId);
	}
	
	/**
	 * Holds a single listener; a later call replaces the earlier one.
	 */
	public void setOnLoadProductInstructionListener(LoadProductInstructionListener Loadlistener){
		this.Loadlistener=Loadlistener;
	}
	
	@JavascriptInterface
	public void productInstruction(String borrowId){
		// With no listener registered, the borrowId sent by the page is dropped without any
		// feedback.
		if (Loadlistener!=null) {
			Loadlistener.LoadProductInstruction(borrowId);
		}
	}
	@JavascriptInterface
	public void transferAgreement(){
	}
	@JavascriptInterface
	public void setProjectDetailActivity(String projectNumber){
	
	}
	/*
	 * 风控
	 */
	public interface RiskCtrlDiologListener{
		 void onRiskCtrlDiologClick(String result);
	}
	
	public void setOnRiskCtrlDiologListener(RiskCtrlDiologListener listener){
		this.riskCtrlListener=listener;
	}
	
	@JavascriptInterface
	public void setRiskCtrlDiolog(final String result){
		// Logs the raw string from the page, then forwards it unchanged to the registered
		// listener, if there is one.
		L.e("result",result);
		if (riskCtrlListener!=null) {
			riskCtrlListener.onRiskCtrlDiologClick(result);
		}
	}
	
	/**
	 *积分奖励
	 */
	public interface  ScoreAwardListener{
		void onSetScoreAward(String result);
	}
	
	public void setOnScoreAwardListener(ScoreAwardListener scoreAwardListener){
		this.scoreAwardListener=scoreAwardListener;
	}
	
	@JavascriptInterface
	public void getScoreAward() {
		// getUserID already redirects to login when no uid is stored, so the award request is sent
		// only when a uid exists.
		String uid = getUserID();
		if(uid!=null&& uid.length()>0){
			User_HttpProtocol.getInstance(mActivity).scoreAward(new ResultListener() {
				public void onResult(boolean isSucc, ResulCodeEnum code,
						Object o) {
					// The bean is serialized to JSON and handed to scoreAwardListener. An
					// exception from the cast or the serialization is caught and printed, so in
					// that case the listener is simply not called.
					if (isSucc) {
						try{
							Request_Bean bean=(Request_Bean)o;
							String result=JSONObject.toJSONString(bean);
							if (scoreAwardListener!=null) {
								scoreAwardListener.onSetScoreAward(result);
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					} else {
						Toast.makeText(mActivity, "网络异常", Toast.LENGTH_LONG).show();
						System.out.println("请求失败" + o.toString());
					}
				}
			});
		}
	}
	
	@JavascriptInterface
	public void setIsChangeCSDialog() {
		// Copies the activity state into finals that the listener closures capture. There are
		// three cases. When currentCSId <= 0 no agent is chosen yet, so the list dialog is fetched
		// and the picked CSInfo goes to sendCSInfo with hasKefu false. When an agent is chosen but
		// there is no change record, the reason editor opens and the text goes to sendReason with
		// hasKefu true. When an agent is chosen and a record exists, nothing happens.
		final int currentCSId=mActivity.currentCSId;
		final boolean haveRecorde =mActivity.haveRecorde;
		if(currentCSId<=0){//尚未选择客服
			// The listener is installed before requestCSList starts, so it is already in place
			// when the user picks from the dialog.
			this.mUtils.setOnRequestDataListener(new WebViewDialogUtils.OnRequestDataListener() {
				@Override
				public void requestData(Object obj) {
					if(obj instanceof CSInfo){
						sendCSInfo((CSInfo)obj,false);
					}
				}
			});
			requestCSList();
		}else{
			if(!haveRecorde){//没有更换记录时填写更换原因
				this.mUtils.setOnRequestDataListener(new WebViewDialogUtils.OnRequestDataListener() {
					@Override
					public void requestData(Object obj) {
						if(obj instanceof String){
							sendReason(String.valueOf(currentCSId),(String)obj,true);
						}
					}
				});
				// The dialog is shown through mHandler because bridge methods are invoked on a
				// WebView background thread, not the UI thread.
				this.mHandler.post(new Runnable() {
					public void run() {
						mUtils.getEditContentDialog().show();
					}
				});
			}
		}
	}

	/**
	 * Sends the change request for the given agent id with the user's reason. On success it parses
	 * the activity's stored result JSON as a template. It replaces that template's data with the
	 * current kefu, the kefu's id, haveRecorde = hasKefu and verifyResult "5", then passes it to
	 * the page's bindkefu. It then sets the activity's haveRecorde, which makes contactCS refuse
	 * while the change is pending.
	 */
	protected void sendReason(String kfid, String reason, final boolean hasKefu) {
		this.mActivity.showProgressOnTouchDialog("加载中...", false);
		User_HttpProtocol.getInstance(mActivity).changeKeFu(kfid, reason, new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code,
					Object o) {
				mActivity.hideProgressDialog();
				if (isSucc) {
					JS_Status status = JSON.parseObject(mActivity.result,JS_Status.class);
					// Data is a non-static inner class, so a throwaway JS_Status serves as its
					// outer instance.
					JS_Status.Data data=(new JS_Status()).new Data();
					data.setHaveRecorde(hasKefu);
					data.setKefu(mActivity.kefu);
					data.setKfid(mActivity.kefu.getId());
					data.setVerifyResult("5");
					status.setData(data);
					final String result = JSONObject.toJSONString(status);
					mHandler.post(new Runnable() {
						public void run() {
							mActivity.getPartner_web().loadUrl("javascript:bindkefu("+result+")");
						}
					});
					mActivity.haveRecorde=hasKefu;
				} else {
					Toast.makeText(mActivity, "网络异常", Toast.LENGTH_LONG).show();
					System.out.println("请求失败" + o.toString());
				}
				mActivity.hideProgressDialog();
			}
		});
	}
	
	@JavascriptInterface
	public void sendCSInfo(final CSInfo info,final boolean hasKefu) {
		this.mActivity.showProgressOnTouchDialog("加载中...", false);
		User_HttpProtocol.getInstance(mActivity).ReKf(info.getId(), new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code,
					Object o) {
				mActivity.hideProgressDialog();
				if (isSucc) {
					try{
						JS_Status status = JSON.parseObject(mActivity.result,JS_Status.class);
						JS_Status.Data data=(new JS_Status()).new Data();
						data.setHaveRecorde(hasKefu);
						data.setKefu(info);
						data.setKfid(info.getId());
						data.setVerifyResult("5");
						status.setData(data);
						final String result = JSONObject.toJSONString(status);
						mHandler.post(new Runnable() {
							public void run() {
								mActivity.getPartner_web().loadUrl("javascript:bindkefu("+result+")");
							}
						});
						mActivity.kefu=info;
						mActivity.currentCSId = Integer.parseInt(info.getId());
						mActivity.haveRecorde=hasKefu;
						mActivity.requestCsInfo();
					}catch (Exception e){
						e.printStackTrace();
					}
				} else {
					Toast.makeText(mActivity, "网络异常", Toast.LENGTH_LONG).show();
					System.out.println("请求失败" + o.toString());
				}
				mActivity.hideProgressDialog();
			}
		});
	}
	
	/**
	 * Reads the agent list from the "dataList" key of the response data, parses it into CSInfo
	 * objects and shuffles it, so the agents are offered in random order. The selection dialog is
	 * then shown through mHandler.
	 */
	public void requestCSList() {
		this.mActivity.showProgressOnTouchDialog("加载中...", false);
		User_HttpProtocol.getInstance(mActivity).ReKfPre(new ResultListener() {

			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				mActivity.hideProgressDialog();
				if (isSucc) {
					Request_Bean bean = (Request_Bean) o;
					JSONObject jsonObject = JSON.parseObject(bean.getData().toString());
					String dataList = jsonObject.getString("dataList");
					final ArrayList<CSInfo> csList=(ArrayList<CSInfo>) JSON.parseArray(dataList, CSInfo.class);
					Collections.shuffle(csList);
					mHandler.post(new Runnable() {
						public void run() {
							mUtils.getCSInfoDialog(csList).show();;
						}
					});
				} else {
					Toast.makeText(mActivity, "网络异常", Toast.LENGTH_LONG).show();
					System.out.println("请求失败" + o.toString());
				}
				mActivity.hideProgressDialog();
			}
		});
	}
	
	@JavascriptInterface
	public void setShareAwardContent() {
	// page is post-incremented: if page is 1, "1" is requested and page is left at 2, so the next
	// call asks for the following page.
	this.mActivity.getInviteAwardRecord(String.valueOf(this.mActivity.page++), String.valueOf(mActivity.size));
	
	}
	
	
	
	
	 /**
	  * Success and error each show a short toast naming the platform; a cancelled share shows
	  * nothing.
	  */
	 private UMShareListener umShareListener = new UMShareListener() {
	        @Override
	        public void onResult(SHARE_MEDIA platform) {
	            Toast.makeText(mActivity,platform + " 分享成功", Toast.LENGTH_SHORT).show();
	        }
	        @Override
	        public void onError(SHARE_MEDIA platform, Throwable t) {
	            Toast.makeText(mActivity,platform + " 分享失败", Toast.LENGTH_SHORT).show();
	        }
	        @Override
	        public void onCancel(SHARE_MEDIA platform) {
	        }
	    };
	    
	@JavascriptInterface
	public void setInviteFriendDialog(String shareTitle,String shareContent,String shareUrl) {
		String uid=SharedPreferencesUtil.getString(GlobalConfig.sp_name, "uid", "", mActivity);
		// The uid is appended directly to shareUrl, so the URL must end where an id can follow.
		// For example, a shareUrl ending in "uid=" with uid "42" yields a link ending in "uid=42".
		String lastLink=shareUrl+uid;
		L.e("lastLink",lastLink);
		// The image is decoded on the bridge thread. Only opening the share panel is posted to
		// mHandler, because that touches the UI.
		UMImage image = new UMImage(mActivity, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.invite_image));
		mHandler.post(new  Runnable() {
			@Override
			public void run() {
				   new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN
					,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN_FAVORITE)
					.withTitle(shareTitle)
					.withText(shareContent)
					.withTargetUrl(lastLink)
					.withMedia(image)
					.setCallback(umShareListener)
					.open();
			}
		});
		
	}
	
	
	
	@JavascriptInterface
	public void contactCS() {
		// Checks run in order: the QQ package is installed, an agent is chosen (currentCSId > 0),
		// no change is pending (haveRecorde false), and the activity's kefu has a non-empty QQ
		// number. The first check that fails shows a toast and stops the method.
		if (Tools.checkPackage(mActivity, "com.tencent.mobileqq")) {		
			StringBuilder sb = new StringBuilder();
			String csQQ=null;
			CSInfo kefu=mActivity.kefu;
			if(kefu!=null){
				csQQ=kefu.getQq();
			}
			int currentCSId=mActivity.currentCSId;
			boolean haveRecorde=mActivity.haveRecorde;
			if(currentCSId<=0){
				Toast.makeText(mActivity, "请先选择客服", Toast.LENGTH_SHORT).show();
				return;
			}
			if(haveRecorde){
				Toast.makeText(mActivity, "正在更换客服，请稍后", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(csQQ)){
				Toast.makeText(mActivity, "未能获取客服信息，请重试！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Builds the mqqwpa chat URI with the agent's number and opens it with an ACTION_VIEW
			// intent.
			sb.append("mqqwpa://im/chat?chat_type=wpa&uin=")
				.append(csQQ)
				.append("&version=1");
			mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(sb.toString())));
		} else {
			Toast.makeText(mActivity, "请安装QQ客户端重试", Toast.LENGTH_SHORT).show();
		}
	}
	
	@JavascriptInterface
	public int getVersion() {
		return BaseUtils.getVersionCode(mActivity);
	}
	
	@JavascriptInterface
	public void setWeChatDialog(String weChatName) {
		
	}
	
	@JavascriptInterface
	public void setQQDialog(String qqNumber) {
		
	}
	
	@JavascriptInterface
	public void setWeBoDialog(String weBoNumber) {
	}
	
	@JavascriptInterface
	public void setCSPhoneDialog(String csPhone){
		
	}
	@JavascriptInterface
	public void myVip(){
		
	}
	
	@JavascriptInterface
	public void t3rdService() {
		
	}
	@JavascriptInterface
	public void refreshMaintain() {
		// Fetches the server status JSON with xUtils. A non-empty "url" sets isShow true and keeps
		// the activity. A missing or empty url, or a body that fails to parse, sets isShow false
		// and finishes the activity. A network error only sets isShow false.
		RequestParams params = new RequestParams("http://oldjson.lender.example/ServerStatus.json");
		x.http().get(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException arg0) {
					
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					isShow=false;
				}

				@Override
				public void onFinished() {
					
				}

				@Override
				public void onSuccess(String arg0) {
					org.json.JSONObject json;
					try {
						json = new org.json.JSONObject(arg0);
					    if (!json.isNull("url")) {
					    	
							String url =json.getString("url");
							if(url!=null&&!url.equals("")){
								isShow=true;
							}else{
								isShow=false;
								mActivity.finish();
							}
					    }
						else{
							isShow=false;
							mActivity.finish();
						}
					} catch (JSONException e) {
						isShow=false;
						mActivity.finish();
						e.printStackTrace();
					}			    
				}
		
		});
	}
	
	@JavascriptInterface
	public void toLogin() {
		// Passes the current page url and bar_name to UserLogin_Activity as extras, then finishes
		// this activity. Any bridge call that reaches here, including getUserID with no uid, ends
		// the current screen.
		Intent intent = new Intent();
		intent.setClass(mActivity, UserLogin_Activity.class);
		String url  =mActivity.getUrl();
		String bar_name=mActivity.getBar_name();
		intent.putExtra("url", url);
		intent.putExtra("bar_name", bar_name);
		mActivity.startActivity(intent);
		mActivity.finish();
	}
}
