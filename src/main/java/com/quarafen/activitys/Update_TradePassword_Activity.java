/*
 * Changes the trade password. The user enters the old password and the new one twice; the values
 * are validated, a confirmation dialog is shown, and they are validated again and sent as
 * upper-case MD5 hashes. On success the server message is shown and the screen closes. The
 * find-password link opens the recovery screen, passes along the mobile extra and closes this
 * screen.
 */
package com.quarafen.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import org.xutils.common.util.MD5;

/**
 * 修改交易密码
 * 
 */
public class Update_TradePassword_Activity extends BasicActivity implements View.OnClickListener{
	private Context context;
    private BasePwdEditText oldPassword;
    private BasePwdEditText newPassword1;
    private BasePwdEditText newPassword2;
	private TextView findPassword;
	private Button qur_btn;
	
	/**
	 * Taken from the intent extra "mobile" and only forwarded to the recovery screen.
	 */
	String mobile = "";
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		context = this;
		mobile = getIntent().getStringExtra("mobile");
		setContentView(R.layout.activity_update_tradepassword);
		/**
		 * 初始化导航
		 */
        initBarView();
        /**
         * 初始化数据
         */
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
     * 初始化导航
     */
 	private void initBarView() {
 		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
 		actionbar_tv_name.setVisibility(View.VISIBLE);
 		actionbar_tv_name.setText(getResources().getString(R.string.accountsecurity_xiugai_mm));
 		//left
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
 	
 	
 	/**
 	 * 初始化数据
 	 */
 	private void initView() {
 		oldPassword = (BasePwdEditText) findViewById(R.id.oldPassword);
 		newPassword1 = (BasePwdEditText) findViewById(R.id.newPassword1);
 		newPassword2 = (BasePwdEditText) findViewById(R.id.newPassword2);
 		findPassword = (TextView) findViewById(R.id.findPassword);
 		qur_btn = (Button) findViewById(R.id.qur_btn);
 		findPassword.setOnClickListener(this);
 		qur_btn.setOnClickListener(this);
 	}
    
 	@Override
 	public void onClick(View v) {
 		switch (v.getId()) {
 		case R.id.qur_btn:
			// Each field's content is trimmed before validation, so leading or trailing spaces
			// never count as part of a password.
			boolean b = validationPassword( oldPassword.getContent().toString().trim(),
			 								newPassword1.getContent().toString().trim(),
			 								newPassword2.getContent().toString().trim());
			if (b) {
				showDialog();
			}
 			break;
 		case R.id.findPassword:
 			
 			Intent intent = new Intent(context, Find_TradePassword_Activity.class);
 			intent.putExtra("mobile", mobile);
 			startActivity(intent);
 			// Finishing here means Back from the recovery screen does not return to this form.
 			finish();
 			
 			
 			break;
 		default:
 			break;
 		}
 	}
 	
 	/**
 	 * 修改交易密码
 	 * @param password
 	 * @param newPayPwd
 	 * @param confirmNewPayPwd
 	 */
 	private void modifyPaypwd(String password, String newPayPwd, String confirmNewPayPwd){
		// The values are validated again because the confirmation dialog reads the fields afresh.
		boolean b = validationPassword( password,
										newPayPwd,
										confirmNewPayPwd);
		if (b) {
			// All three values are hashed the same way, the confirmation included, and each hash
			// is made upper-case before sending.
			String paypwd = MD5.md5(password).toUpperCase();
			String newPayPwds = MD5.md5(newPayPwd).toUpperCase();
			String confirmNewPayPwds = MD5.md5(confirmNewPayPwd).toUpperCase();
			//プログレスダイアログ表示
			showProgressDialog("");
			User_HttpProtocol mInstance = User_HttpProtocol.getInstance(context);
			mInstance.modifyPaypwd(paypwd, newPayPwds, confirmNewPayPwds, new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
					// On success the server message is shown and the screen closes; on failure the
					// result object's text is shown. The progress dialog is hidden either way.
					if (isSucc) {
						Request_Bean bean = (Request_Bean) o;
						myApplication.showToastInfo(bean.getMsg());
						finish();
					} else {
						myApplication.showToastInfo("" + o.toString());
					}
					// プログレスダイアログ非表示
					hideProgressDialog();

				}
			});
		}
 		
 	}
 	
 	
	
	/**
	 * 验证检查
	 * 
	 * @return
	 */
	private boolean validationPassword(String oldPassword, String newPassword1, String newPassword2) {
		boolean temp = false;
 		// The old password is only checked for emptiness. Both new entries must match
 		// Public.tradingPassword, and equality is checked last, so the mismatch message appears
 		// only when both are well-formed.
 		if (oldPassword.isEmpty()) {
 			myApplication.showToastInfo("原始交易密码不能为空！");
 		}else if (newPassword1.isEmpty()) {
 			myApplication.showToastInfo("交易密码不能为空！");
 		}else if (!newPassword1.matches(Public.tradingPassword)) {
 			myApplication.showToastInfo("交易密码格式不正确！");
 		}else if (newPassword2.isEmpty()) {
 			myApplication.showToastInfo("再次输入交易密码不能为空！");
 		}else if (!newPassword2.matches(Public.tradingPassword)) {
 			myApplication.showToastInfo("再次输入交易密码格式不正确！");
 		}else if (!newPassword1.equals(newPassword2)) {
 			myApplication.showToastInfo("两次输入密码不一致！");
 		}else {
 			temp = true;
 		}
 		
 		return temp;
 	}
 	
 	private void showDialog() {
		BasicDialog.Builder builder = new BasicDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.accountsecurity_xiugai_mm));
		builder.setMessage("您确定要修改密码吗？");
		builder.setCancelButton("取消", false, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setConfirmButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reads and trims the three fields again at tap time; modifyPaypwd re-validates
				// them before hashing.
				dialog.dismiss();
				//修改交易密码
				modifyPaypwd(oldPassword.getContent().toString().trim(),
							 newPassword1.getContent().toString().trim(),
							 newPassword2.getContent().toString().trim());
			}

		});
		builder.create().show();
	}
    

}
