/*
 * Resets the trade password after SMS verification. Tapping the code link requests a code of type
 * getcode_paypwd_mobile and, on success, starts a 120-second countdown that disables the link. The
 * Timer thread lowers time and posts to iniTime, whose handler redraws the label through
 * setLavetime until it reaches zero. The submit button validates the code and both password fields
 * and asks for confirmation in a dialog. Only then does it call modifyPaypwd, which validates
 * again, MD5-hashes the passwords and sends them. time, timer and isTimerRun are shared between
 * the countdown methods and onDestroy.
 */
package com.quarafen.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.Public;
import com.quarafen.view.BasePwdEditText;
import com.quarafen.view.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.util.MD5;

public class Find_TradePassword_Activity extends BasicActivity implements
		View.OnClickListener {

	private ClearEditText phone;
	private ClearEditText Code;
	private BasePwdEditText setNewPassword1;
	private BasePwdEditText setNewPassword2;
	private Button qur_btn;
	private TextView getCode;

	/**
	 * Seconds left in the countdown; written by the Timer thread and read by setLavetime on the
	 * main thread.
	 */
	private int time;
	private Context context;
	/**
	 * Phone number passed in by the launching screen under the extra "mobile"; may be null.
	 */
	String mobile = "";
	/**
	 * Created while the activity is constructed, so it delivers on the main thread; each empty
	 * message from the timer redraws the countdown label.
	 */
	Handler iniTime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setLavetime(time, getCode);
		}
	};
	private Timer timer = null;
	/**
	 * Guards against starting a second Timer when another code request succeeds while a countdown
	 * is running.
	 */
	private boolean isTimerRun = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		mobile = getIntent().getStringExtra("mobile");
		setContentView(R.layout.activity_find_tradepassword);
		initBarView();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 打开页面时初始化上方控件
	 */
	private void initBarView() {

		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(
				R.string.accountsecurity_zhaohui_mm));

		Button actionbar_btn_left = (Button) findViewById(R.id.actionbar_btn_left);
		actionbar_btn_left.setVisibility(View.VISIBLE);
		actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
		actionbar_btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		phone = (ClearEditText) findViewById(R.id.phone);
		// The field is enabled here only when no number was passed in; otherwise it keeps the
		// layout's state and shows the passed number.
		if (mobile == null || mobile.equals("")) {
			phone.setEnabled(true);
		}
		Code = (ClearEditText) findViewById(R.id.Code);
		getCode = (TextView) findViewById(R.id.getCode);
		setNewPassword1 = (BasePwdEditText) findViewById(R.id.setNewPassword1);
		setNewPassword2 = (BasePwdEditText) findViewById(R.id.setNewPassword2);
		qur_btn = (Button) findViewById(R.id.qur_btn);

		phone.setText(mobile);

		getCode.setOnClickListener(this);
		qur_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getCode:
			sendMsg();

			break;

		case R.id.qur_btn:
			// Validating before the dialog keeps the confirmation from appearing for input that
			// would be rejected anyway.
			if (validationPassword(Code.getText().toString().trim(), setNewPassword1.getContent().toString().trim(), setNewPassword2.getContent().toString().trim())) {
				showDialog();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 修改支付密码
	 * 
	 * @param validCode
	 *            验证码
	 * @param newPayPwd
	 *            新的支付密码
	 * @param confirmNewPayPwd
	 *            确认新的支付密码
	 */
	private void modifyPaypwd(String validCode, String newPayPwd, String confirmNewPayPwd) {

		// The fields are read again after the dialog is confirmed, so the same checks are repeated
		// on those values.
		if (validationPassword(validCode, newPayPwd, confirmNewPayPwd)) {
			// Both values are sent as the upper-case hex MD5 digest rather than the typed text.
			newPayPwd = MD5.md5(newPayPwd).toUpperCase();
			confirmNewPayPwd = MD5.md5(confirmNewPayPwd).toUpperCase();

			showProgressDialog("");
			// The same code type string passed to sendMsg is passed here as well, together with
			// the action name findPayPwd.
			User_HttpProtocol.getInstance(context).modifyPaypwd(validCode, 
					newPayPwd, 
					confirmNewPayPwd, "findPayPwd",
					"getcode_paypwd_mobile",new ResultListener() {
						@Override
						public void onResult(boolean isSucc, ResulCodeEnum code,
								Object result) {
							// On success the result is a Request_Bean whose message is shown
							// before closing; in either branch the progress dialog is hidden
							// afterwards.
							if (isSucc) {
								Request_Bean bean = (Request_Bean) result;
								myApplication.showToastInfo(bean.getMsg());
								Find_TradePassword_Activity.this.finish();
							} else {
								myApplication
										.showToastInfo("" + result.toString());
							}
							hideProgressDialog();
						}
					});
		}
		
	}

	/**
	 * 获取短信验证码
	 */
	private void sendMsg() {
		showProgressDialog("");
		User_HttpProtocol.getInstance(context).sendMsg("getcode_paypwd_mobile",
				new ResultListener() {
					@Override
					public void onResult(boolean isSucc, ResulCodeEnum code,
							Object result) {
						if (isSucc) {
							// If a countdown is already running it is left as is instead of being
							// restarted.
							if (!isTimerRun) {
								runTimer(getCode, iniTime);
								getCode.setEnabled(false);
							}
						} else {
							myApplication.showToastInfo(""+result.toString());
							// Re-enabling the link lets the user request another code after a
							// failure.
							getCode.setEnabled(true);
						}
						hideProgressDialog();
					}
				});
		
	}

	/**
	 * 验证密码格式是否正确 输入密码格式是否正确
	 * 
	 * @param code
	 *            验证码
	 * @param password1
	 *            新密码
	 * @param password2
	 *            再次输入新密码
	 * @return boolean
	 */
	private boolean validationPassword(String code, String password1, String password2) {
		// Checks run in order and stop at the first failure, so only one toast is shown; for
		// example, an empty code is reported before any password rule is looked at.
		boolean valid = false;

		if (code.isEmpty()) {
			myApplication.showToastInfo("验证码不能为空！");
		} else if (password1.isEmpty()) {
			myApplication.showToastInfo("交易密码不能为空！");
		} else if (!password1.matches(Public.tradingPassword)) {
			myApplication.showToastInfo("交易密码格式不正确！");
		} else if (password2.isEmpty()) {
			myApplication.showToastInfo("再次输入交易密码不能为空！");
		} else if (!password2.matches(Public.tradingPassword)) {
			myApplication.showToastInfo("再次输入交易密码格式不正确！");
		} else if (!password1.equals(password2)) {
			myApplication.showToastInfo("两次输入密码不一致！");
		} else {
			valid = true;
		}

		return valid;
	}
	
	/**
	 * 显示确认修改密码Dialog
	 */
	private void showDialog(){
		BasicDialog.Builder builder = new BasicDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.accountsecurity_xiugai_mm));
		builder.setMessage("确定保存新的交易密码？");
		builder.setCancelButton("取消",false, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setConfirmButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				modifyPaypwd(Code.getText().toString().trim(), setNewPassword1.getContent().toString().trim(), setNewPassword2.getContent().toString().trim());
			}
		});
		builder.create().show();
	}

	/**
	 * 开始读秒
	 */
	private void runTimer(final TextView getAuthCode, final Handler iniTime) {
		// Starts from 120 and shows it at once. The first tick comes one second later and each
		// later tick one second after that, so after 120 ticks time is 0 and setLavetime stops the
		// timer.
		timer = new Timer();
		isTimerRun = true;
		time = 120;
		getAuthCode.setTextColor(getResources().getColor(
				android.R.color.darker_gray));
		setLavetime(time, getAuthCode);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's background thread, so the label is not touched here; the
				// message hands the redraw to the main thread.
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
	private void setLavetime(int time, TextView getAuthCode) {
		// While time is positive the label reads the retry text with the seconds in brackets; for
		// example, time 119 gives that text followed by (119).
		if (time > 0) {
			getAuthCode.setTextColor(getResources().getColor(
					R.color.app_color));
			getAuthCode.setText(getString(R.string.register_codeagain) + "("
					+ time + ")");
		} else {
			// At zero the timer is cancelled and cleared, and isTimerRun is reset. The link
			// becomes clickable, and the next successful sendMsg can start a fresh countdown.
			timer.cancel();
			timer = null;
			isTimerRun = false;
			getAuthCode.setTextColor(getResources().getColor(
					R.color.app_color));
			getAuthCode.setText(getText(R.string.register_codeagain_down));
			getCode.setEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timer and dropping queued messages keeps ticks from reaching the label
		// after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		iniTime.removeCallbacksAndMessages(null);
	}
}
