/*
 * Lets the user bind an email address to the account, or replace an already bound one, with both
 * paths gated by an emailed verification code. The intent extra "isBindEmail" picks the mode. In
 * bind mode, the first panel collects an address and code, and confirmation dialog type 1 submits
 * them, then closes the screen. In change mode, the code is requested without an address and
 * checked through dialog type 3; success swaps to the second panel, whose address and code go
 * through dialog type 2. Both "get code" buttons share one Timer, one countdown value and the
 * isTimerRun flag.
 */
package com.quarafen.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.Textutils;
import com.quarafen.view.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;

public class BindEmail_Activity extends BasicActivity implements View.OnClickListener {
	private LinearLayout bind_layout;
	private LinearLayout up_layout;
	private ClearEditText edit_email1;
	private TextView getCode1;
	private ClearEditText edit_meail2;
	TextView actionbar_tv_name;
	private Context context;
	private ClearEditText edit_code1;
	private int time;
	private TextView getCode2;
	private Button next_btn;
	private Button quer_btn;
	private ClearEditText edit_code2;
	private boolean isBindEmail;
	private String myEmail;

	/**
	 * The Timer thread cannot touch views, so each tick is posted here. The handler was created
	 * with the activity, so it runs on the main thread and redraws getCode1 from the shared time
	 * field.
	 */
	Handler iniTime1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setLavetime(time, getCode1);
		}
	};

	/**
	 * Does the same as iniTime1 for getCode2 on the second panel; each countdown is paired with
	 * the handler of its own button.
	 */
	Handler iniTime2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setLavetime(time, getCode2);
		}
	};

	/**
	 * Holds the one countdown timer in use. It is cancelled when the count reaches zero, when the
	 * code check succeeds and in onDestroy.
	 */
	private Timer timer = null;
	private boolean isTimerRun = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_bindemail);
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

	private void initBarView() {
		actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(R.string.accountsecurity_xiugai_yx));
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

		edit_email1 = (ClearEditText) findViewById(R.id.edit_email1);
		edit_code1 = (ClearEditText) findViewById(R.id.edit_code1);
		getCode1 = (TextView) findViewById(R.id.getCode1);
		next_btn = (Button) findViewById(R.id.next_btn);
		bind_layout = (LinearLayout) findViewById(R.id.bind_layout);

		up_layout = (LinearLayout) findViewById(R.id.up_layout);
		edit_meail2 = (ClearEditText) findViewById(R.id.edit_meail2);
		edit_code2 = (ClearEditText) findViewById(R.id.edit_code2);
		getCode2 = (TextView) findViewById(R.id.getCode2);
		quer_btn = (Button) findViewById(R.id.quer_btn);

		getCode1.setOnClickListener(this);
		next_btn.setOnClickListener(this);
		getCode2.setOnClickListener(this);
		quer_btn.setOnClickListener(this);

		// Mode switch: true means an address is already bound and arrives in "myEmail". Otherwise
		// the first panel acts as the bind form.
		isBindEmail = getIntent().getBooleanExtra("isBindEmail", false);
		if (isBindEmail) {
			myEmail = getIntent().getStringExtra("myEmail");
			// The field shows a label plus the address and is locked. In this mode its text is
			// never sent, because the code request carries no address.
			edit_email1.setText("已绑定邮箱  " + myEmail);
			edit_email1.setFocusable(false);
			edit_email1.setFocusableInTouchMode(false);
			edit_email1.setEnabled(false);
		} else {
			actionbar_tv_name.setText("绑定邮箱");
			next_btn.setText(getResources().getString(R.string.bindmobile_queren));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.getCode1:
				// Disabled before any request so repeated taps can't send twice. Failure paths and
				// the end of the countdown enable it again.
				getCode1.setEnabled(false);
				if (isBindEmail) {
					checkPicCodeAndSendEmail();
				} else {
					sendEmailByTransferEmail(getCode1, iniTime1, edit_email1.getText().toString().trim());
				}
				break;
			case R.id.next_btn:
				// Change mode checks only the code, since the address is fixed. Bind mode also
				// requires a well-formed address.
				if (isBindEmail) {
					if (edit_code1.getText().toString().trim().isEmpty()) {
						myApplication.showToastInfo("请填写验证码");
					} else {
						showDialogs(3);
					}
				} else {
					if (validationQueryBtn(edit_email1, edit_code1)) {
						showDialogs(1);
					}
				}
				break;
			case R.id.getCode2:
				getCode2.setEnabled(false);
				sendEmailByTransferEmail(getCode2, iniTime2, edit_meail2.getText().toString().trim());
				break;
			case R.id.quer_btn:
				if (validationQueryBtn(edit_meail2, edit_code2)) {
					showDialogs(2);
				}
				break;

			default:
				break;
		}

	}

	/**
	 * Validates the address locally before any network call and re-enables the button on each
	 * early return. On success the countdown runs on the button and handler passed in, so one
	 * method serves both panels.
	 */
	private void sendEmailByTransferEmail(final TextView getAuthCode, final Handler iniTime, String email) {
		if (email.isEmpty()) {
			myApplication.showToastInfo("请填写邮箱");
			getAuthCode.setEnabled(true);
			return;
		} else if (!Textutils.isEmail(email)) {
			myApplication.showToastInfo("邮箱格式不正确，请重新填写");
			getAuthCode.setEnabled(true);
			return;
		}
		showProgressDialog("");
		// The progress dialog is hidden in both branches of the callback, so it closes whether or
		// not the request succeeds.
		User_HttpProtocol.getInstance(context).sendEmailByTransferEmail(email, new ResultListener() {

			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if (isSucc) {
					runTimer(getAuthCode, iniTime);
					getAuthCode.setEnabled(false);
				} else {
					getAuthCode.setEnabled(true);
					myApplication.showToastInfo("" + o.toString());
				}
				hideProgressDialog();
			}
		});

	}

	/**
	 * Shared by dialog types 1 and 2. A successful check closes the activity, and a failure shows
	 * the server's message while the form stays open.
	 */
	private void checkCodeForBindEmailByNewEmail(String email, String validCode) {
		showProgressDialog("");
		User_HttpProtocol.getInstance(context).checkCodeForBindEmailByNewEmail(email, validCode, new ResultListener() {

			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if (isSucc) {
					finish();
				} else {
					myApplication.showToastInfo("" + o.toString());
				}
				hideProgressDialog();
			}
		});

	}

	/**
	 * Requests a code for the bound address; the request passes only the listener. On success the
	 * result is cast to Request_Bean and its message is shown.
	 */
	private void checkPicCodeAndSendEmail() {
		showProgressDialog("");
		User_HttpProtocol.getInstance(context).checkPicCodeAndSendEmail(new ResultListener() {

			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if (isSucc) {
					// Skips starting a second Timer while a countdown is still running.
					if (!isTimerRun) {
						runTimer(getCode1, iniTime1);
						getCode1.setEnabled(false);
					}
					Request_Bean bean = (Request_Bean) o;
					myApplication.showToastInfo(bean.getMsg());
				} else {
					myApplication.showToastInfo(o.toString());
					getCode1.setEnabled(true);
				}
				hideProgressDialog();
			}
		});

	}

	/**
	 * Verifies the code sent to the bound address before a new address may be entered.
	 */
	private void checkEmailCode(String validCode) {
		showProgressDialog("");
		User_HttpProtocol.getInstance(context).checkEmailCode(validCode, new ResultListener() {

			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if (isSucc) {
					// Stops the countdown and drops queued ticks first, so stale messages can't
					// rewrite getCode1 after the panels swap.
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					iniTime1.removeCallbacksAndMessages(null);
					iniTime2.removeCallbacksAndMessages(null);
					bind_layout.setVisibility(View.GONE);
					up_layout.setVisibility(View.VISIBLE);
				} else {
					myApplication.showToastInfo("" + o.toString());
				}
				hideProgressDialog();
			}
		});

	}

	/**
	 * Checks that the email is filled in and well-formed and that the code is filled in.
	 */
	private boolean validationQueryBtn(EditText email, EditText newCode) {
		boolean valid = false;
		String emails = email.getText().toString().trim();
		String code = newCode.getText().toString().trim();
		if (TextUtils.isEmpty(emails)) {
			myApplication.showToastInfo("请填写邮箱");
		} else if (!Textutils.isEmail(emails)) {
			myApplication.showToastInfo("邮箱格式不正确，请重新填写");
		} else if (TextUtils.isEmpty(code)) {
			myApplication.showToastInfo("请填写验证码");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Type 1 binds a new address, type 2 replaces the bound address and type 3 confirms the change
	 * request. Any other value gives a dialog with no title or message.
	 */
	private void showDialogs(final int type) {
		BasicDialog.Builder builder = new BasicDialog.Builder(context);
		switch (type) {
			case 1:
				builder.setTitle(getResources().getString(R.string.accountsecurity_bangding_yx));
				builder.setMessage("确认要绑定该邮箱？");
				break;
			case 2:
				builder.setTitle(getResources().getString(R.string.accountsecurity_xiugai_yx));
				builder.setMessage("确定将绑定邮箱修改为" + edit_meail2.getText().toString() + "？");
				break;

			case 3:
				builder.setTitle(getResources().getString(R.string.accountsecurity_xiugai_yx));
				builder.setMessage("确认修改已绑定邮箱？");
				break;

			default:
				break;
		}
		builder.setCancelButton("取消", false, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setConfirmButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The field values are read when "确定" is tapped, not when the dialog opens, so
				// edits made in between are what get sent.
				switch (type) {
					case 1:
						checkCodeForBindEmailByNewEmail(edit_email1.getText().toString().trim(), edit_code1.getText().toString().trim());
						break;
					case 2:
						checkCodeForBindEmailByNewEmail(edit_meail2.getText().toString().trim(), edit_code2.getText().toString().trim());
						break;
					case 3:
						checkEmailCode(edit_code1.getText().toString().trim());
						break;

					default:
						break;
				}
			}
		});
		builder.create().show();
	}

	/**
	 * Counts down from 120 seconds. The first tick comes after 1 second, so the label goes from
	 * "(120)" to "(119)" to "(1)", and at 0 setLavetime stops the timer.
	 */
	private void runTimer(final TextView getAuthCode, final Handler iniTime) {
		timer = new Timer();
		isTimerRun = true;
		time = 120;
		getAuthCode.setTextColor(getResources().getColor(android.R.color.darker_gray));
		setLavetime(time, getAuthCode);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The decrement runs on the Timer thread; the handler reads the value later on the
				// main thread.
				time = time - 1;
				iniTime.sendEmptyMessage(0);
			}
		}, 1000, 1000);
	}

	/**
	 * The parameter shadows the field. A positive value shows the resend label with the seconds
	 * remaining; zero or less cancels the timer, clears isTimerRun and enables the button again.
	 */
	private void setLavetime(int time, TextView getAuthCode) {
		if (time > 0) {
			getAuthCode.setTextColor(getResources().getColor(R.color.app_color));
			getAuthCode.setText(new StringBuilder(getString(R.string.register_codeagain)).append("(").append(time).append(")"));
		} else {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			isTimerRun = false;
			getAuthCode.setEnabled(true);
			getAuthCode.setTextColor(getResources().getColor(R.color.app_color));
			getAuthCode.setText(getText(R.string.register_codeagain_down));
		}
	}

	/**
	 * Cancels the timer and clears queued messages so neither handler updates views after the
	 * activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		iniTime1.removeCallbacksAndMessages(null);
		iniTime2.removeCallbacksAndMessages(null);
	}

}
