/*
 * Runs the sign-up screen: the user enters a phone number, requests an SMS code, enters a password
 * and accepts the user agreement, then the register button validates these and sends them to
 * User_HttpProtocol.checkMobileCode. Requesting the SMS code disables the code button and, once
 * the server accepts, starts a two-minute countdown. A Timer thread drives it and posts each tick
 * to the iniTime handler on the main thread. A successful registration stores the login info and a
 * cached user entry, opens the gesture-password screen and closes this one with result
 * FINISH_LOGIN. onDestroy clears the timer and any pending handler messages.
 */
package com.quarafen.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.UserLog_Bean;
import com.quarafen.model.User_Cache_Bean;
import com.quarafen.tools.Tools;
import com.quarafen.utils.L;
import com.quarafen.utils.UserInfoCacheUtils;
import com.quarafen.view.BasePwdEditText;
import com.quarafen.view.ClearEditText;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.util.MD5;

public class Register_Activity extends BasicActivity implements  View.OnClickListener{	

	ClearEditText mobileEdit, authCodeEdit;
	BasePwdEditText passWord;
	ClearEditText passWordEdit;
	ClearEditText referrerEdit;
	CheckBox userAgreementCheck;
	TextView getAuthCode;
	/**
	 * Result code given to setResult after a successful registration, so the screen that started
	 * this one can tell registration finished.
	 */
	protected static final int FINISH_LOGIN = 1;
	
	private boolean isShowImgCode = true;//True:表示开启图形验证码，false表示为关闭图形验证码
	private LinearLayout ll_codeImg_container;
	private ImageView iv_getCodeImg;
	private EditText et_codeImg_input;
	/**
	 * Time in milliseconds of the last accepted register click; zero means no click has been
	 * accepted yet.
	 */
	private Long clickTime = (long) 0;
	/**
	 * Extra "openInfo" from the starting intent, passed unchanged to the registration request; it
	 * is null when the intent has no such extra.
	 */
	private String openInfo;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_user_register);
		openInfo = getIntent().getStringExtra("openInfo");
		initViewTitle();
		initView();
	}
	
	/**
	 * 加载标题栏资源
	 */
	private void initViewTitle(){
		Button titleLeft = (Button) findViewById(R.id.actionbar_btn_left);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View paramView) {
				finish();
			}});
	}
	
	/**
	 * 加载内容资源
	 */
	private void initView(){
		findViewById(R.id.activityRegister_login).setOnClickListener(this);
		findViewById(R.id.activityRegister_registerBtn).setOnClickListener(this);
		findViewById(R.id.activityRegister_userAgreement).setOnClickListener(this);
		mobileEdit = (ClearEditText) findViewById(R.id.activityRegister_mobile);
		authCodeEdit = (ClearEditText) findViewById(R.id.activityRegister_authCode);
		getAuthCode = (TextView) findViewById(R.id.activityRegister_getAuthCode);
		getAuthCode.setOnClickListener(this);
		passWord = (BasePwdEditText) findViewById(R.id.activityRegister_passWord);
		referrerEdit = (ClearEditText) findViewById(R.id.activityRegister_referrerMobile);
		userAgreementCheck = (CheckBox) findViewById(R.id.activityRegister_userAgreementCheck);
	}
	
	/**
	 * 获取图形验证码
	 */
	private void requestImgCode(){
		User_HttpProtocol.getInstance(Register_Activity.this).getImgCode(new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if(isSucc){
					Request_Bean bean = (Request_Bean) o;
					if(isShowImgCode){
						String imgCode = "";
						Bitmap bitmap = Tools.stringtoBitmap(imgCode);
						iv_getCodeImg.setImageBitmap(bitmap);
					}
				}else{
					myApplication.showToastInfo(o.toString());
				}
			}
		});
	}
	
	/**
	 * 进行注册请求
	 */
	private void requestData(final String mobile, final String passWord,
			final String authCode,final String superior,String openInfo){
		// The server checks the SMS code and registers in one call; passWord here is already the
		// upper-case MD5 hex of what the user typed.
		User_HttpProtocol.getInstance(Register_Activity.this).checkMobileCode(mobile,
				passWord, authCode,superior,openInfo, new ResultListener() {
					@Override
					public void onResult(boolean isSucc, ResulCodeEnum code,
							Object o) {
						if (isSucc) {
							try {
								Request_Bean bean = (Request_Bean) o;
								// The server message is shown before parsing, so it appears even
								// if the steps below throw.
								myApplication.showToastInfo(bean.getMsg());
								// The response data is parsed into the login bean, then the mobile
								// is set from the submitted number rather than taken from the
								// response.
								UserLog_Bean userLoginBean = JSONObject.parseObject(bean.getData().toString(), UserLog_Bean.class); 
								userLoginBean.setMobile(mobile);
								Tools.saveUserLoginInfo(userLoginBean, Register_Activity.this);
                                TalkingDataAppCpa.onRegister(userLoginBean.getUid());
                                //存入用户数据
                                User_Cache_Bean userInfo = new User_Cache_Bean();
                                userInfo.setUid(userLoginBean.getUid());
                                userInfo.setPhone(mobileEdit.getText().toString());
                                // passWord is a 32-character MD5 hex string here, so this keeps
                                // the seven characters at indices 5 through 11.
                                userInfo.setPassWord(passWord.substring(5, 12));
                                userInfo.setGestureCode("");
                                List<User_Cache_Bean> cacheList = UserInfoCacheUtils.getUserInfoList(Register_Activity.this);
                                // A null cache list is replaced by an empty one so the first
                                // registered user can still be stored; the new entry is appended
                                // without looking for one with the same uid.
                                if(null == cacheList){
                                	cacheList = new ArrayList<User_Cache_Bean>();
                                }
                                cacheList.add(userInfo);
                                UserInfoCacheUtils.saveUserInfoList(Register_Activity.this,cacheList);
								//注册成功去设置手势密码，并去账户页面
								Intent intent = new Intent(Register_Activity.this,Gesture_Activity.class);
								intent.putExtra("isVerify", false);
								intent.putExtra("isReset", false);
								intent.putExtra("ToRealName", true);
								startActivity(intent);
								// setResult must come before finish for the caller to receive
								// FINISH_LOGIN.
								setResult(FINISH_LOGIN);
								finish();
								L.e("注册页面", "finished");
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							myApplication.showToastInfo(o.toString());
						}
					}
				});
	}
	
	
	/**
	 * 获取短信验证码
	 * 
	 * @param phone
	 */
	private void requestSendMsg(final String phone) {
		User_HttpProtocol.getInstance(this).sendActivateOrCode(phone,
				new ResultListener() {

					@Override
					public void onResult(boolean isSucc, ResulCodeEnum code,
							Object o) {
						if (isSucc) {
							Request_Bean bean = (Request_Bean) o;
							myApplication.showToastInfo(bean.getMsg());
							// The countdown starts only if none is running, so a second successful
							// send does not create a second Timer; the button stays disabled from
							// onClick until setLavetime re-enables it at zero.
							if(!isTimerRun){
								getAuthCode.setEnabled(false);
								runTimer();				
							}
						} else {
							// On failure the button disabled in onClick is re-enabled so the user
							// can retry.
							getAuthCode.setEnabled(true);
							myApplication.showToastInfo(o.toString());
						}
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.activityRegister_login:
			finish();
			break;
		case R.id.activityRegister_getAuthCode:
			String phone = mobileEdit.getText().toString();
			if(Tools.checkPhoneNumber(phone)){
				// Disabled before the request so repeated taps cannot send several SMS requests
				// while the reply is pending.
				getAuthCode.setEnabled(false);
				requestSendMsg(phone);
			}else{
				myApplication.showToastInfo("手机号输入有误");
			}
			break;
		case R.id.activityRegister_userAgreement:
			Dialog dialog = new UserRegisterProtocalDialog(this, R.style.dialog, "http://oldwx.company.example/agreement.html");
			dialog.show();

	        WindowManager windowManager = getWindowManager();
	        Display display = windowManager.getDefaultDisplay();
	        // The window attributes are changed after show(): the dialog is pinned to the bottom,
	        // as wide as the display and 180 pixels shorter than it.
	        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	        lp.gravity = Gravity.BOTTOM;
	        lp.width = display.getWidth(); //设置宽度
	        //高度也可采用绝对值，或定义成dimens也可
	        lp.height = (display.getHeight()-180);
	        dialog.getWindow().setAttributes(lp);
			break;
		case R.id.activityRegister_registerBtn:
			// A click within 1000 ms of the last accepted one is dropped. For example, after an
			// accepted click at t, a click at t+400 returns early without updating clickTime, so a
			// click at t+1100 is accepted.
			if (clickTime == 0) {
				clickTime = System.currentTimeMillis();
			} else {
				Long newTime = System.currentTimeMillis();
				if (newTime - clickTime < 1000) {
					return;
				}
				clickTime = newTime;
			}
			String userName = mobileEdit.getText().toString();
			if(Tools.checkPhoneNumber(userName)){
				String authCode = authCodeEdit.getText().toString();
				// The code must be non-empty and at least four characters; shorter input gets the
				// format message below.
				if(authCode!=null&&!authCode.equals("")&&authCode.length()>=4){
					String pwd_1 = passWord.getContent();
					// Only a minimum trimmed length of 8 is checked here; any further format rule
					// is left to Tools.checkPassWord.
					if(pwd_1.equals("")||pwd_1.trim().length()<8){
						myApplication.showToastInfo("请输入密码长度在8-16位");
						return;
					}
					if(Tools.checkPassWord(pwd_1)){
						//同意条款
						if(!userAgreementCheck.isChecked()){
							myApplication.showToastInfo("请选择同意《示例金融用户协议》");
							return;
						}
						String superior = referrerEdit.getText().toString();
						if(pwd_1!=null&&!pwd_1.equals("")){
							// The password is sent as upper-case MD5 hex, not as typed.
							String MD5Pwd = MD5.md5(pwd_1).toUpperCase();
							pwd_1 = MD5Pwd;
					    }
						requestData(userName, pwd_1, authCode,superior,openInfo);
					}else{
						myApplication.showToastInfo("密码格式不正确，请重试");
					}
				}else{
					if(authCode==null||authCode.equals("")){
						myApplication.showToastInfo("请输入您收到的短信验证码");
					}else{
						myApplication.showToastInfo("验证码格式有误");
					}
				}
			}else{
				if(userName==null||userName.equals("")){
					myApplication.showToastInfo("请输入您的手机号");
				}else{
					myApplication.showToastInfo("手机号输入有误");
				}		
			}
			break;
		}
		
	}
	
	
	/*
	 * 倒计时
	 */
	private int time;
	/**
	 * Created on the thread that builds the activity, so handleMessage runs on the main thread and
	 * can touch views; the timer thread only decrements time and posts an empty message here.
	 */
	Handler iniTime = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setLavetime(time);
		};
	};
	private Timer timer = null;
	private boolean isTimerRun = false;
	private void runTimer() {
		timer = new Timer();
		isTimerRun = true;
		// 120 seconds; the first tick comes after one second, so the label shows 120s, 119s and
		// onward, and at 0 setLavetime stops the timer.
		time = 60 * 2;
		getAuthCode.setTextColor(getResources().getColor(android.R.color.darker_gray));
		setLavetime(time);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				time--;
				iniTime.sendEmptyMessage(0);
			}
		}, 1000, 1000);
	}
	private void setLavetime(int time) {
		// Positive values show the remaining seconds. Zero or less cancels and clears the timer
		// and resets isTimerRun so a later send can start a new countdown. It also restores the
		// button's color, text and enabled state.
		if (time > 0) {
			getAuthCode.setText(getString(R.string.register_codeagain) + "(" + time + "s)");
		} else {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			isTimerRun = false;
			getAuthCode.setTextColor(getResources().getColor(R.color.app_color));
			getAuthCode.setText(getText(R.string.register_codeagain_down));
			getAuthCode.setEnabled(true);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//倒计时取消
		if(timer!=null){
			timer.cancel();
			timer = null;
		}	
		iniTime.removeCallbacksAndMessages(null);
	}
}
