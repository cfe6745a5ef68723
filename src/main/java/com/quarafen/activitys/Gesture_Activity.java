/*
 * Lets the user set a new gesture unlock pattern or check one against the stored code, in one
 * screen. Intent extras choose the mode: verify mode attaches verifyView, built with the stored
 * code, to the container, and edit mode attaches editView so the pattern is drawn twice. Both
 * views report to one MyGuestureCallBack, which counts failures and moves through the steps. A
 * successful check with isReset, or a correct login password in the forget dialog, switches the
 * same screen to edit mode. Too many wrong gestures or passwords lead to showLoginActivity, which
 * logs the user out.
 */
package com.quarafen.activitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.base.GlobalConfig;
import com.quarafen.base.JSD_Application;
import com.quarafen.base.MainActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.tools.Tools;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.utils.UserInfoCacheUtils;
import com.quarafen.view.ClearEditText;
import com.quarafen.view.GestureContentView;
import com.quarafen.view.GestureDrawline;
import com.quarafen.view.GestureLockIndicator;

import org.xutils.common.util.MD5;

public class Gesture_Activity extends BasicActivity implements View.OnClickListener{
	/**
	 * After this many failed gesture checks the user is logged out; with 5, the first failure
	 * shows 4 tries left.
	 */
	private static int GESTURE_WRONG_TIMES_UP = 5;
	/**
	 * Wrong login passwords allowed in the forget dialog before logout; the third wrong entry
	 * shows 0 left and then logs out.
	 */
	private static int PWD_WRONG_TIMES_UP = 3;
	private GestureContentView 		editView; //绘制手势密码
	private GestureContentView      verifyView; //验证手势密码
	private GestureLockIndicator 	lockIndicator;
	private ClearEditText 			inputPWD;
	private TextView 				userNameView,textTip;
	private TextView 				forgetGesturePWD,otherLogin,reset;
	private FrameLayout guestureContainer;
	private String url,bar_name,guesturePassWord,uid;
	/**
	 * Read from the intent, but isVerify and isReset are also set to false at runtime when the
	 * screen switches to edit mode.
	 */
	private boolean isVerify,isReset,toRealName,fromLogin;
	/**
	 * True until the first valid drawing is taken; the reset link sets it back to true.
	 */
	private boolean isFirstInput = true;
	private String firstPassword = null;
	/**
	 * gestureWrongTimes is reset by a successful check; pwdWrongTimes keeps counting across dialog
	 * openings in this activity.
	 */
	private int  gestureWrongTimes = 0,pwdWrongTimes = 0;
	public  JSD_Application 		myApplication;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("url");
		bar_name = getIntent().getStringExtra("bar_name");
		isVerify = getIntent().getBooleanExtra("isVerify", false);
		isReset  = getIntent().getBooleanExtra("isReset", false);
		toRealName = getIntent().getBooleanExtra("ToRealName", false);
		fromLogin= getIntent().getBooleanExtra("fromLogin", false);
		// Must be read before setUpViews, because verifyView is built with this stored code.
		guesturePassWord = UserInfoCacheUtils.getGestureCode(this);
		// Kept here because showLoginActivity clears the preferences before it passes uid to the
		// login screen.
		uid = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "uid", "", this);
		myApplication = (JSD_Application) getApplication();
		// The layout must be set before setUpViews looks up its views, and setViewStatus and
		// setTextClick need those views.
		setContentView(R.layout.activity_gesture);
		setUpViews();
		setViewStatus();
		setTextClick();
	}
	
	
	private void setTextClick(){
		forgetGesturePWD.setOnClickListener(this);
		otherLogin.setOnClickListener(this);
		reset.setOnClickListener(this);
	}

	private void setUpViews() {
		 lockIndicator = (GestureLockIndicator) findViewById(R.id.lock_indicator);
		 textTip = (TextView) findViewById(R.id.text_tip);
		 guestureContainer = (FrameLayout) findViewById(R.id.fl_guesture);
		 forgetGesturePWD = (TextView) findViewById(R.id.tv_forgetPWD);
		 otherLogin = (TextView) findViewById(R.id.tv_otherLogin);
		 reset = (TextView) findViewById(R.id.tv_reset);
		 MyGuestureCallBack myGuestureCallBack =  new MyGuestureCallBack();
		 // Both views are built up front and share one callback, but only one is attached here;
		 // editView may be attached later by the reset or forget flows.
		 verifyView = new GestureContentView(this, true,guesturePassWord, myGuestureCallBack);
		 editView = new GestureContentView(this, false,null, myGuestureCallBack);
		 if(isVerify){
			 verifyView.setParentView(guestureContainer);
		 }else{
			 editView.setParentView(guestureContainer);
		 }
		 updateCodeList(null);
	}
	
	private void setViewStatus(){
		// Verify mode hides the indicator and the reset link; isReset picks the prompt that asks
		// for the original pattern.
		if(isVerify){
			lockIndicator.setVisibility(View.INVISIBLE);
			forgetGesturePWD.setVisibility(View.VISIBLE);
			otherLogin.setVisibility(View.VISIBLE);
			reset.setVisibility(View.GONE);
			if(isReset){
				textTip.setText(Html.fromHtml("<font color='#F7D929'>请输入原始手势密码</font>"));
			}else{
				textTip.setText(Html.fromHtml("<font color='#F7D929'>请输入手势密码</font>"));
			}
		}else{
			// Edit mode shows the indicator, which fills in after the first valid drawing.
			forgetGesturePWD.setVisibility(View.GONE);
			otherLogin.setVisibility(View.GONE);
			reset.setVisibility(View.VISIBLE);
			textTip.setText(Html.fromHtml("<font color='#F7D929'>请绘制手势密码</font>"));
			lockIndicator.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 更新状态列表
	 * 
	 */
	private void updateCodeList(String inputCode) {
		// 更新选择的图案
		lockIndicator.setPath(inputCode);
	}

	/**
	 * 手势坐标信息监听类
	 * 
	 */
	public class MyGuestureCallBack implements GestureDrawline.GestureCallBack {
		@Override
		public void onGestureCodeInput(String inputCode) {
			// A code shorter than 4 is cleared at once and isFirstInput is left as it is, so the
			// user stays on the same step.
			if (!isInputPassValidate(inputCode)) {
				textTip.setText(Html.fromHtml("<font color='#c70c1e'>最少链接4个点, 请重新输入</font>"));
				editView.clearDrawlineState(0L);
			} else {
				// The first valid drawing is kept in firstPassword and shown on the indicator; the
				// second must equal it.
				if (isFirstInput) {
					firstPassword = inputCode;
					updateCodeList(inputCode);
					editView.clearDrawlineState(0L);
					textTip.setText(Html.fromHtml("<font color='#F7D929'>请再次绘制手势密码</font>"));
				} else {
					if (inputCode.equals(firstPassword)) {
						editView.clearDrawlineState(0L);
						String gestureCode = inputCode;
						// Only a 7-character slice of the uppercase MD5 hex is stored (indices 5
						// to 11), matching how the login password is compared.
						UserInfoCacheUtils.setGestureCode(MD5.md5(gestureCode).toUpperCase().substring(5, 12), Gesture_Activity.this);
						// If url and bar_name are both non-empty, the web page opens and return
						// skips the real-name and main-screen routes.
						if(!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(bar_name)){
							Intent intent = new Intent(Gesture_Activity.this,MyWebView_Activity.class);
							intent.putExtra("url",url);
							intent.putExtra("bar_name", bar_name);
							startActivity(intent);
							finish();
							return ;
						}
						// The real-name and main-screen starts do not exclude each other, so both
						// can start before finish.
						if(toRealName){
							Intent intent = new Intent(Gesture_Activity.this,RealName_Activity.class);
							intent.putExtra("ToSetTradePWD",true);
							intent.putExtra("realName",3);
							startActivity(intent);
						}
						if(fromLogin){
							Intent intent = new Intent(Gesture_Activity.this,MainActivity.class);
							intent.putExtra("fromGuide", true);
							startActivity(intent);
						}
						finish();
					} else {
						// firstPassword is kept, so the next drawing is compared with it again.
						textTip.setText(Html.fromHtml("<font color='#c70c1e'>与上一次绘制不一致，请重新绘制</font>"));
						// 左右移动动画
						Animation shakeAnimation = AnimationUtils.loadAnimation(Gesture_Activity.this,R.anim.gesture_text_shake);
						textTip.startAnimation(shakeAnimation);
						// 保持绘制的线，300毫秒后清除
						editView.clearDrawlineState(300L);
					}
				}
				// Runs after both a first drawing and a mismatch, so only the reset link returns
				// to the first step.
				isFirstInput = false;
			}
		}

		@Override
		public void checkedSuccess() {
			gestureWrongTimes = 0;
			verifyView.clearDrawlineState(0L);
			// In a reset, a correct original pattern turns this screen into edit mode and attaches
			// editView in place of finishing.
			if(isReset){
				isVerify = false;
				isReset = false;
				setViewStatus();
				updateCodeList(null);
				editView.setParentView(guestureContainer);
			}else{
				if(fromLogin){
					Intent intent = new Intent(Gesture_Activity.this,MainActivity.class);
					intent.putExtra("fromGuide", true);
					startActivity(intent);
				}
				finish();
			}
		}
		
		@Override
		public void checkedFail() {
			gestureWrongTimes ++;
			// For example, the fifth failure reaches 5 and logs out; failures 1 to 4 show 5 minus
			// the count.
			if(gestureWrongTimes >= GESTURE_WRONG_TIMES_UP){
				myApplication.showToastInfo("绘制错误超过"+GESTURE_WRONG_TIMES_UP+"次数");
				showLoginActivity();
			}else{
				textTip.setVisibility(View.VISIBLE);
				verifyView.clearDrawlineState(300L);
				textTip.setText(Html.fromHtml("<font color='#c70c1e'>密码错误，剩余"+(GESTURE_WRONG_TIMES_UP-gestureWrongTimes)+"次</font>"));
				// 左右移动动画
				Animation shakeAnimation = AnimationUtils.loadAnimation(Gesture_Activity.this,R.anim.gesture_text_shake);
				textTip.startAnimation(shakeAnimation);
			}
		}
		
	}
	/**
     * 检查用户输入的密码是否符合要求
     * 
     */
    private boolean isInputPassValidate(String inputPassword) {
    	// Null, empty, or fewer than 4 characters is rejected; the length counts characters of the
    	// code from the drawing view.
    	if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {
            return false;
        }
    	return true;
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_reset://重置
			 // Clears the indicator and the lines and restarts the two-draw flow; the next valid
			 // drawing replaces firstPassword.
			 updateCodeList(null);
			 editView.clearDrawlineState(0L);
			 isFirstInput =  true;
			break;
		case R.id.tv_forgetPWD://忘记密码
             showGestureForgetDiaglog();
			break;
		case R.id.tv_otherLogin://其他账号登录
			// Local session data is cleared only after the server logout succeeds; on failure
			// nothing changes.
			User_HttpProtocol.getInstance(this).logout(new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
					if(isSucc){
						myApplication.setUserId("");
						// usCache is read before clear and written back after it, so it survives
						// the wipe; isFirst is set to false.
						String usCache = SharedPreferencesUtil.getString(GlobalConfig.sp_name,"usCache","",Gesture_Activity.this);
						SharedPreferencesUtil.clear(GlobalConfig.sp_name, Gesture_Activity.this);
						SharedPreferencesUtil.putString(GlobalConfig.sp_name,"usCache",usCache,Gesture_Activity.this);
						SharedPreferencesUtil.putBoolean(GlobalConfig.sp_name,"isFirst", false, Gesture_Activity.this);
						Intent intent = new Intent(Gesture_Activity.this,UserLogin_Activity.class);
						startActivity(intent);
						setResult(Activity.RESULT_OK);
						finish();
					}
				}
			});
			break;
		default:break;
		}
	}

	/**
	 * 展示手势密码忘记密码提示框
	 */
	private void showGestureForgetDiaglog() {
		View view = View.inflate(Gesture_Activity.this, R.layout.dialog_gesture_forget, null);
		inputPWD = (ClearEditText) view.findViewById(R.id.et_password);
		userNameView = (TextView) view.findViewById(R.id.tv_PhoneNumber);
		String phone = UserInfoCacheUtils.getPhone(this);
		if(!TextUtils.isEmpty(phone)){
		 // Masks the middle of the number, e.g. 12345678901 becomes 123****8901.
		 phone = phone.substring(0, 3)+"****"+phone.substring(phone.length()-4, phone.length());
		 userNameView.setText(phone);
		}else{
			// With no cached phone there is nothing to verify against, so the activity closes
			// without showing the dialog.
			myApplication.showToastInfo("没有登录信息");
			finish();
			return;
		}
		BasicDialog.Builder builder = new BasicDialog.Builder(this);
		builder.setContentView(view);
		builder.setCancelButton("取消", false,new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setConfirmButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String userPWD = UserInfoCacheUtils.getPassWord(Gesture_Activity.this);
				String loginPWD = inputPWD.getText().toString();
				if(TextUtils.isEmpty(loginPWD.trim())){
					myApplication.showToastInfo("密码不能为空");
				}else{
					// The typed password gets the same 7-character MD5 slice as the stored one
					// before they are compared.
					if(MD5.md5(loginPWD).toUpperCase().substring(5, 12).equals(userPWD)){
						dialog.dismiss();
						// A correct password clears the stored gesture and switches to edit mode
						// so a new pattern can be drawn.
						UserInfoCacheUtils.setGestureCode("", Gesture_Activity.this);
						isVerify = false;
						isReset = false;
						setViewStatus();
						updateCodeList(null);
						editView.setParentView(guestureContainer);
					}else{
						pwdWrongTimes++;
						// The count of tries left is shown before the limit check, so the last
						// wrong try shows 0 and then logs out.
						myApplication.showToastInfo("密码错误，剩余"+(PWD_WRONG_TIMES_UP-pwdWrongTimes)+"次");
						if(pwdWrongTimes >= PWD_WRONG_TIMES_UP){
							showLoginActivity();
						}
						inputPWD.setText("");
					}
				}
			}
		});
		BasicDialog create = builder.create();
		create.show();
	}

	/**
	 * Offline, local session data is cleared at once; online, the server logout must succeed
	 * first. Both paths keep usCache and pass uid to the login screen.
	 */
	protected void showLoginActivity() {
		if(!Tools.isConnected(Gesture_Activity.this)){
			myApplication.setUserId("");
			String usCache = SharedPreferencesUtil.getString(GlobalConfig.sp_name,"usCache","",Gesture_Activity.this);
			SharedPreferencesUtil.clear(GlobalConfig.sp_name, Gesture_Activity.this);
			SharedPreferencesUtil.putString(GlobalConfig.sp_name,"usCache",usCache,Gesture_Activity.this);
			SharedPreferencesUtil.putBoolean(GlobalConfig.sp_name,"isFirst", false, Gesture_Activity.this);
			Intent intent = new Intent(Gesture_Activity.this,UserLogin_Activity.class);
			intent.putExtra("uid", uid);
			startActivity(intent);
			finish();
		}else{
			User_HttpProtocol.getInstance(Gesture_Activity.this).logout(new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
					if(isSucc){
						myApplication.setUserId("");
						String usCache = SharedPreferencesUtil.getString(GlobalConfig.sp_name,"usCache","",Gesture_Activity.this);
						SharedPreferencesUtil.clear(GlobalConfig.sp_name, Gesture_Activity.this);
						SharedPreferencesUtil.putString(GlobalConfig.sp_name,"usCache",usCache,Gesture_Activity.this);
						SharedPreferencesUtil.putBoolean(GlobalConfig.sp_name,"isFirst", false, Gesture_Activity.this);
						Intent intent = new Intent(Gesture_Activity.this,UserLogin_Activity.class);
						intent.putExtra("uid", uid);
						startActivity(intent);
						setResult(Activity.RESULT_OK);
						finish();
					}
				}
			});
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// False only when the activity was started with isReset true and isVerify false;
			// otherwise every activity in the application list is finished and the list is set to
			// null before the default back handling.
			if(isVerify || !isReset){
				try {
					synchronized (event) {
						for (Activity act : myApplication.getActivityList()) {
							act.finish();
						}
						myApplication.setActivityList(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		// Every way of closing this screen, including the back key and logout, sets the global
		// refresh flag.
		JSD_Application.isRefreshUI = true;
		super.finish();
	}
}
