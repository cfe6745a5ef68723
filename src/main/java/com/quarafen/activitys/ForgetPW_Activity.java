/*
 * Resets the login password using an SMS verification code. onClick checks the phone number, then
 * requests a code of type get_pwd_phone through requestSendMsg. Success starts a 120-second
 * countdown driven by a Timer thread, which posts to iniTime and redraws the link in setLavetime.
 * The submit branch checks the phone, the code, a minimum password length and that both entries
 * match. requestData then hashes both passwords with MD5 and sends them with the phone and code to
 * findLoginPwd, closing the screen on success. The contact line opens a phone dialog through
 * Tools.
 */
package com.quarafen.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.tools.Tools;
import com.quarafen.view.BasePwdEditText;
import com.quarafen.view.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.util.MD5;

/**
 * 忘记密码
 * 
 */

public class ForgetPW_Activity extends BasicActivity implements View.OnClickListener {

	private BasePwdEditText passWord, passWordAffirm;
	ClearEditText mobileEdit, authCodeEdit, passWordEdit, passWordAffirmEdit;
	ImageView passWordIcon, passWordAffirmIcon;
	TextView getAuthCode, contactKF;
	/**
	 * Seconds left in the countdown, lowered on the Timer thread and displayed on the main thread.
	 */
	private int time;
	/**
	 * Created with the activity, so it runs on the main thread; every tick message redraws the
	 * link from time.
	 */
	Handler iniTime = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setLavetime(time);
		}
	};
	private Timer timer = null;
	/**
	 * Prevents a second Timer from starting if a code request succeeds while a countdown is
	 * running.
	 */
	private boolean isTimerRun = false;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_forget_pw);
		initViewTitle();
		initView();
	}

	private void initViewTitle() {
		TextView titleName = (TextView) findViewById(R.id.actionbar_tv_name);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText("忘记密码");

		Button titleLeft = (Button) findViewById(R.id.actionbar_btn_left);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ForgetPW_Activity.this.finish();
			}
		});
	}

	private void initView() {
		getAuthCode = (TextView) findViewById(R.id.activityForgetPW_getAuthCode);
		getAuthCode.setOnClickListener(this);
		contactKF = (TextView) findViewById(R.id.activityForgetPW_contactKF);
		contactKF.setText(Html
				.fromHtml("如有疑问，请联系客服：<font color=#12ADFF>"
						+ getResources().getString(R.string.kf_mobile)
						+ "</font>"));
		contactKF.setOnClickListener(this);
		passWord = (BasePwdEditText) findViewById(R.id.activityForgetPW_passWord);
		passWordAffirm = (BasePwdEditText) findViewById(R.id.activityForgetPW_passWordAffirm);
		findViewById(R.id.activityForgetPW_submitBtn).setOnClickListener(this);
		mobileEdit = (ClearEditText) findViewById(R.id.activityForgetPW_mobile);
		authCodeEdit = (ClearEditText) findViewById(R.id.activityForgetPW_authCode);
	}

	/**
	 * 忘记登录密码
	 * 
	 * @param mobile
	 * @param loginPwd
	 * @param confirmLoginPwd
	 * @param validCode
	 */
	private void requestData(String mobile, String loginPwd, String confirmLoginPwd, String validCode) {
		// Called from onClick after its checks, but it also refuses empty passwords itself before
		// hashing.
		if (loginPwd == null || loginPwd.equals("") || confirmLoginPwd == null
				|| confirmLoginPwd.equals("")) {
			myApplication.showToastInfo("请输入新密码");
			return;
		}
		// The server receives the upper-case hex MD5 digest of each entry, not the typed text.
		loginPwd = MD5.md5(loginPwd).toUpperCase();
		confirmLoginPwd = MD5.md5(confirmLoginPwd).toUpperCase();

		User_HttpProtocol.getInstance(this).findLoginPwd(mobile, loginPwd,
				confirmLoginPwd, validCode, new ResultListener() {
					@Override
					public void onResult(boolean isSucc, ResulCodeEnum code,
							Object result) {
						// On success the result is cast to Request_Bean and its message shown; on
						// failure the result's text is shown and the screen stays open.
						if (isSucc) {
							Request_Bean bean = (Request_Bean) result;
							myApplication.showToastInfo(bean.getMsg());
							finish();
						} else {
							myApplication.showToastInfo(result.toString());
						}
					}
				});
	}

	/**
	 * 发送短信
	 * 
	 * @param mobile
	 */
	private void requestSendMsg(String mobile) {
		User_HttpProtocol.getInstance(this).getCodeByTransmitMobilePhone(mobile, "get_pwd_phone",
				new ResultListener() {
					@Override
					public void onResult(boolean isSucc, ResulCodeEnum code,
							Object result) {
						if (isSucc) {
							// The link was already disabled in onClick. It stays disabled while
							// the countdown runs and is enabled again on failure so the user can
							// retry.
							if (!isTimerRun) {
								runTimer();
								getAuthCode.setEnabled(false);
							}
						} else {
							getAuthCode.setEnabled(true);
							myApplication.showToastInfo(result.toString());
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activityForgetPW_getAuthCode:
			String mobile = mobileEdit.getText().toString();
			// The link is disabled before the request so repeated taps do not send several SMS
			// requests while one is pending.
			if (Tools.checkPhoneNumber(mobile)) {
				getAuthCode.setEnabled(false);
				requestSendMsg(mobile);
			} else {
				myApplication.showToastInfo("手机号输入有误");
			}
			break;
		case R.id.activityForgetPW_submitBtn:
			String mobile1 = mobileEdit.getText().toString();
			if (Tools.checkPhoneNumber(mobile1)) {
				String authCode = authCodeEdit.getText().toString();
				if (authCode == null || authCode.equals("")) {
					myApplication.showToastInfo("请输入正确的验证码");
					return;
				}
				String pw = passWord.getContent();
				// Length is measured after trimming, so eight characters are required apart from
				// leading and trailing spaces; for example, "  abc1234" trims to seven and is
				// rejected.
				if (pw.equals("") || pw.trim().length() < 8) {
					myApplication.showToastInfo("密码格式输入有误");
					return;
				}
				String pwAffirm = passWordAffirm.getContent();
				// The two entries must be identical as typed, including spaces, before requestData
				// is called.
				if (pw == null || pwAffirm == null || !pw.equals(pwAffirm)) {
					myApplication.showToastInfo("请确认两次密码输入一致");
					return;
				}
				requestData(mobile1, pw, pwAffirm, authCode);
			} else {
				myApplication.showToastInfo("手机号输入有误");
			}

			break;
		case R.id.activityForgetPW_contactKF:
			Tools.showPhoneDialog(this);
			break;
		}

	}

	/**
	 * 开始读秒
	 */
	private void runTimer() {
		// Starts at 120 and displays it at once; each tick, one second apart, lowers it by one, so
		// 120 ticks bring it to 0.
		timer = new Timer();
		isTimerRun = true;
		time = 120;
		getAuthCode.setTextColor(getResources().getColor(
				android.R.color.darker_gray));
		setLavetime(time);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				time--;
				iniTime.sendEmptyMessage(0);
			}
		}, 1000, 1000);
	}

	/**
	 * 倒计时设置
	 * 
	 * @param time
	 */
	private void setLavetime(int time) {
		if (time > 0) {
			// The label is the number followed by the retry text, e.g. 119 followed by the
			// register_codeagain string.
			getAuthCode.setText(time + getString(R.string.register_codeagain));
		} else {
			// At zero the timer is cancelled and cleared and isTimerRun is reset. The link becomes
			// clickable, and a later request can start a new countdown.
			timer.cancel();
			timer = null;
			isTimerRun = false;
			getAuthCode.setEnabled(true);
			getAuthCode.setTextColor(getResources().getColor(
					R.color.app_color));
			getAuthCode.setText(getText(R.string.register_codeagain_down));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the background ticks once the activity is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}
}
