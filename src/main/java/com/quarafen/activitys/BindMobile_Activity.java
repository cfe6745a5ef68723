/*
 * Lets a logged-in user replace the bound mobile number in two steps shown in one layout. First
 * the user requests an SMS code and confirms it with checkMsgCode, which on success hides
 * up_layout and shows bind_layout. Then the user enters a new number, requests a code for it and
 * confirms both, after which the new number is written to shared preferences and the activity
 * finishes with RESULT_OK. Every send and check goes through User_HttpProtocol with a
 * ResultListener that closes the progress dialog. Both code buttons share one Timer, counter and
 * running flag, so only one 120-second resend countdown exists at a time, and each confirm action
 * first passes an input check and a confirmation dialog.
 */
package com.quarafen.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.view.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;

public class BindMobile_Activity extends BasicActivity implements View.OnClickListener{
	private Context context;
	private TextView tv_mobile,tv_bindmobile_getCode,tv_newbindmobile_getCode;
	private ClearEditText et_bindmobile_code,et_newmobile,et_newbindmobile_code;
	private Button next_btn,quer_btn;
	private LinearLayout up_layout,bind_layout;
	private int time;
	private String mobile;
	/**
	 * Created on the activity's thread, so ticks from the Timer thread reach the first-step code
	 * button only through this handler; iniTime2 does the same for the second-step button.
	 */
	Handler iniTime1= new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setLavetime(time,tv_bindmobile_getCode);
		}
	};
	Handler iniTime2= new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setLavetime(time,tv_newbindmobile_getCode);
		}
	};
	/**
	 * Shared by both countdowns: runTimer cancels any existing timer, so starting the second-step
	 * countdown ends the first one.
	 */
	private Timer timer=null;
	private boolean isTimerRun=false;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		context=this;
		// An empty user id starts the login screen; otherwise the currently bound number comes
		// from the intent extra "mobile".
		if(myApplication.getUserId_2().isEmpty()){
			Intent intent=new Intent(context,UserLogin_Activity.class);
			startActivity(intent);
		}else{
			mobile=getIntent().getStringExtra("mobile");
		}
		setContentView(R.layout.activity_bindmobile);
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

	//actionbar
	private void initBarView(){
		TextView actionbar_tv_name=(TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(R.string.accountsecurity_xiugai_sj));

		Button actionbar_btn_left=(Button)findViewById(R.id.actionbar_btn_left);
		actionbar_btn_left.setVisibility(View.VISIBLE);
		actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
		actionbar_btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				finish();
			}
		});
	}

	//初始化view
	private void initView(){
		tv_mobile=(TextView)findViewById(R.id.tv_mobile);
		et_bindmobile_code=(ClearEditText)findViewById(R.id.et_bindmobile_code);
		tv_bindmobile_getCode=(TextView)findViewById(R.id.tv_bindmobile_getCode);
		next_btn=(Button)findViewById(R.id.next_btn);
		up_layout=(LinearLayout)findViewById(R.id.up_layout);

		et_newmobile=(ClearEditText)findViewById(R.id.et_newmobile);
		et_newbindmobile_code=(ClearEditText)findViewById(R.id.et_newbindmobile_code);
		tv_newbindmobile_getCode=(TextView)findViewById(R.id.tv_newbindmobile_getCode);
		quer_btn=(Button)findViewById(R.id.quer_btn);
		bind_layout=(LinearLayout)findViewById(R.id.bind_layout);

		tv_bindmobile_getCode.setOnClickListener(this);
		next_btn.setOnClickListener(this);
		tv_newbindmobile_getCode.setOnClickListener(this);
		quer_btn.setOnClickListener(this);
		// mobile stays null when the user is not logged in
		if(mobile!=null&&!mobile.isEmpty()){
			// The bound number is shown after a label and a tab; a null or empty extra leaves the
			// layout's own text in place.
			StringBuilder sb=new StringBuilder();
			sb.append("\u5df2\u7ed1\u53f7\u7801").append("\t").append(mobile);
			tv_mobile.setText(sb.toString());
		}
	}

	/**
	 * Asks the server to send a code for the step-one check, passing msgNid as the message type
	 * and no number. On success the countdown starts unless one is already running, and the button
	 * stays disabled. On failure the error object's text is shown and the button that onClick
	 * disabled is enabled again.
	 */
	private void getCodeOrderMobile(String msgNid){
		showProgressDialog("");
		User_HttpProtocol.getInstance(context).sendMsg(msgNid, new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if(isSucc){
					if(!isTimerRun){
						runTimer(tv_bindmobile_getCode,iniTime1);
						tv_bindmobile_getCode.setEnabled(false);
					}
				}else{
					myApplication.showToastInfo(""+o.toString());
					tv_bindmobile_getCode.setEnabled(true);
				}
				hideProgressDialog();
			}
		});
	}

	/**
	 * Checks the step-one code. Only on success does the screen switch from up_layout to
	 * bind_layout; otherwise the server message is shown and the first step stays visible for
	 * another try.
	 */
	private void checkMsgCode(String validCode){
		showProgressDialog("");
		User_HttpProtocol.getInstance(context).checkMsgCode(validCode, new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if(isSucc){
					up_layout.setVisibility(View.GONE);
					bind_layout.setVisibility(View.VISIBLE);
				}else{
					myApplication.showToastInfo(""+o.toString());
				}
				hideProgressDialog();
			}
		});
	}

	/**
	 * Sends a code to the entered new number. An empty number is rejected without a request and
	 * re-enables the button that onClick disabled. A failed request also re-enables it, while a
	 * success restarts the shared countdown on the second button whatever isTimerRun holds.
	 */
	private void getCodeByTransmitMobilePhone(String mobile,String msgNid){
		if(mobile.isEmpty()){
			myApplication.showToastInfo("\u8bf7\u586b\u5199\u624b\u673a\u53f7");
			tv_newbindmobile_getCode.setEnabled(true);
		}else{
			showProgressDialog("");
			User_HttpProtocol.getInstance(context).getCodeByTransmitMobilePhone(mobile, msgNid, new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
					if(isSucc){
						runTimer(tv_newbindmobile_getCode,iniTime2);
						tv_newbindmobile_getCode.setEnabled(false);
					}else{
						tv_newbindmobile_getCode.setEnabled(true);
						myApplication.showToastInfo(""+o.toString());
					}
					hideProgressDialog();
				}
			});
		}
	}

	/**
	 * The server checks the new number together with its code. On success the response is read as
	 * a Request_Bean and the trimmed text of the new-number field is saved under "mobile".
	 * RESULT_OK is set for the caller, and the activity finishes before the response message is
	 * shown as a toast.
	 */
	private void checkCodeForUpdatePhoneByNewPhone(String phone,String validCode){
		showProgressDialog("");
		User_HttpProtocol.getInstance(context).checkCodeForUpdatePhoneByNewPhone(phone, validCode, new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if(isSucc){
					Request_Bean request_bean=(Request_Bean)o;
					SharedPreferencesUtil.putString(GlobalConfig.sp_name, "mobile",et_newmobile.getText().toString().trim(), context);
					setResult(RESULT_OK);
					finish();
					myApplication.showToastInfo(request_bean.getMsg());
				}else{
					myApplication.showToastInfo(""+o.toString());
				}
				hideProgressDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bindmobile_getCode:
			// Disabled before the request so repeated taps cannot send several codes; the request
			// callbacks decide when it is enabled again.
			tv_bindmobile_getCode.setEnabled(false);
			getCodeOrderMobile("getcode_upm_mobile");
			break;

		case R.id.next_btn:
            if(validationNextBtn(et_bindmobile_code)){
                showDialogs(1);
            }
			break;

		case R.id.tv_newbindmobile_getCode:
			tv_newbindmobile_getCode.setEnabled(false);
			getCodeByTransmitMobilePhone(et_newmobile.getText().toString().trim(), "getcode_upm_mobile");
			break;

		case R.id.quer_btn:
			if (validationQueryBtn(et_newmobile, et_newbindmobile_code)) {
				showDialogs(2);
			}
			break;

		default:
			break;
		}
	}

    /**
     * Returns false and shows a toast when the trimmed code is empty, so whitespace-only input
     * counts as empty.
     */
    private boolean validationNextBtn(EditText et_bindmobile_code){
        boolean isOk=true;
        String code=et_bindmobile_code.getText().toString().trim();
        if(code.isEmpty()){
            isOk=false;
            myApplication.showToastInfo("\u8bf7\u586b\u5199\u9a8c\u8bc1\u7801");
        }
        return isOk;
    }

	/**
	 * Checks the phone first, so with both fields empty only the phone prompt appears; returns
	 * true only when both trimmed values are non-empty.
	 */
	private boolean validationQueryBtn(EditText newPhone,EditText newCode){
		boolean isOk=true;
		String phone=newPhone.getText().toString().trim();
		String code=newCode.getText().toString().trim();
		if(phone.isEmpty()){
			isOk=false;
			myApplication.showToastInfo("\u8bf7\u586b\u5199\u624b\u673a\u53f7");
		}else if(code.isEmpty()){
			isOk=false;
			myApplication.showToastInfo("\u8bf7\u586b\u5199\u9a8c\u8bc1\u7801");
		}
		return isOk;
	}

	/**
	 * Starts a 120-second countdown on the given button. The first tick fires after 1000 ms and
	 * then every 1000 ms on the Timer thread, decrementing time and posting an empty message so
	 * setLavetime runs on the handler's thread. For example, 120 is shown at once and 119 after
	 * one second; after 120 ticks time reaches 0 and the button is reset.
	 */
	private void runTimer(TextView getAuthCode,Handler iniTime) {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		isTimerRun = true;
		// Reset on every start, so a restarted countdown always begins at 120 even if a previous
		// one was part-way through.
		time = 120;
		getAuthCode.setTextColor(getResources().getColor(android.R.color.darker_gray));
		setLavetime(time,getAuthCode);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				time--;
				iniTime.sendEmptyMessage(0);
			}
		}, 1000, 1000);
	}

	/**
	 * While time is above zero, shows the remaining seconds in parentheses after the resend text.
	 * At zero or below it cancels and clears the shared timer, clears isTimerRun and re-enables
	 * the button with the final resend text.
	 */
	private void setLavetime(int time,TextView getAuthCode) {
		if (time > 0) {
			getAuthCode.setTextColor(getResources().getColor(
					R.color.app_color));
            StringBuilder sb=new StringBuilder();
            sb.append(this.getString(R.string.register_codeagain)).append("(").append(time).append(")");
			getAuthCode.setText(sb.toString());
		} else {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			isTimerRun = false;
			getAuthCode.setEnabled(true);
			getAuthCode.setTextColor(getResources().getColor(
					R.color.app_color));
			getAuthCode.setText(this.getText(R.string.register_codeagain_down));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timer and dropping queued messages keeps ticks from reaching the views
		// after the activity is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		iniTime1.removeCallbacksAndMessages(null);
		iniTime2.removeCallbacksAndMessages(null);
	}
	
    /**
     * Type 1 confirms the step-one code and type 2 saves the new number; the type picks the
     * message and what the confirm button calls, while cancel only dismisses.
     */
    private void showDialogs(final int type){
		BasicDialog.Builder builder=new BasicDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.accountsecurity_xiugai_sj));
		switch (type) {
		case 1:
			builder.setMessage("\u786e\u5b9a\u66f4\u6362\u7ed1\u5b9a\u624b\u673a\uff1f");
			break;
		case 2:
			builder.setMessage("\u786e\u5b9a\u4fdd\u5b58\u65b0\u7684\u624b\u673a\u53f7\uff1f");
			break;
		default:
			break;
		}
		
		builder.setCancelButton("\u53d6\u6d88",false, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int paramInt) {
				arg0.dismiss();
			}
		});
		
		builder.setConfirmButton("\u786e\u5b9a",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface paramDialogInterface, int paramInt) {
				paramDialogInterface.dismiss();
				// Field values are read when confirm is tapped, not when the dialog opened, so
				// edits made in between are what get sent.
				switch (type) {
				case 1:
					checkMsgCode(et_bindmobile_code.getText().toString().trim());
					break;
				case 2:
					checkCodeForUpdatePhoneByNewPhone(et_newmobile.getText().toString().trim(), et_newbindmobile_code.getText().toString().trim());
					break;
				default:
					break;
				}
			}
		});
		builder.create().show();
	}
}
