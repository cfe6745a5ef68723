/*
 * Shows the account-security checklist and sends each row to the screen that handles it. onCreate
 * wires nine row layouts to onClick. onResume first fills the two statuses known on the device
 * (login password and the cached gesture code), then requests the server status. On success the
 * response is parsed into bean, and setData maps each field to a done or not-done string. onClick
 * does nothing until bean has arrived, so it always acts on the last successfully fetched state.
 */
package com.quarafen.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.UserInfo_Bean;
import com.quarafen.utils.UserInfoCacheUtils;

/**
 * 账户安全：实名、视频认证、紧急联系人、手机、邮箱、收货地址、交易/登录/手势密码、第三方绑定的状态
 * （userIdentifyInfoStatusData），点一行进入办理它的页面
 */
public class AccountSecurity_Activity extends BasicActivity implements View.OnClickListener {

	/**
	 * Stays null until the first successful request, and is replaced after each successful
	 * onResume request; a failed request leaves the previous value in place.
	 */
	private UserInfo_Bean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_security);
		initBarView();
		// Only these nine rows get the click handler; the third-party login status views filled in
		// setData are display-only here.
		int[] rows = { R.id.shiming_rz_lay, R.id.shiping_rz_lay, R.id.jinji_lxr_lay, R.id.bangding_sj_lay,
				R.id.bangding_yx_lay, R.id.shouhuo_dz_lay, R.id.trade_pass_lay, R.id.login_pass_lay,
				R.id.gesture_pass_lay };
		for (int id : rows) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running this in onResume rather than onCreate picks up changes made on the screens
		// opened from here, e.g. a gesture code set on the gesture screen reads as set on return.
		// The login password is shown as set unconditionally.
		setStatus(R.id.login_pass_status, true, R.string.accountsecurity_yishezhi, R.string.accountsecurity_weishezhi);
		setStatus(R.id.gesture_pass_status, !TextUtils.isEmpty(UserInfoCacheUtils.getGestureCode(this)),
				R.string.accountsecurity_yishezhi, R.string.accountsecurity_weishezhi);
		requestData();
	}

	private void initBarView() {
		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(R.string.accountsecurity_title));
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

	private void requestData() {
		// The dialog is hidden at the start of the callback, on both the success and the failure
		// branch.
		showProgressOnTouchDialog("加载中...", false);
		User_HttpProtocol.getInstance(this).userIdentifyInfoStatusData(new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				hideProgressDialog();
				if (isSucc) {
					// The data object of Request_Bean is turned back into a string and parsed by
					// fastjson into UserInfo_Bean before the rows are filled.
					bean = JSONObject.parseObject(((Request_Bean) o).getData().toString(), UserInfo_Bean.class);
					setData();
				} else {
					// On failure the result object's text is shown as a toast and bean is not
					// touched, so rows keep acting on any earlier result.
					myApplication.showToastInfo("" + o.toString());
				}
			}
		});
	}

	private void setData() {
		// Each status comes from a single field: real name counts only when it equals 1, and the
		// address count must be above 0 (e.g. 2 addresses shows as added).
		setStatus(R.id.shiming_rz_status, bean.getSet_realName() == 1, R.string.accountsecurity_yirenzheng, R.string.accountsecurity_weirenzheng);
		// 视频认证状态 78: 认证成功
		setStatus(R.id.shiping_rz_status, bean.getVideoApplicationStatus() == 78, R.string.accountsecurity_yirenzheng, R.string.accountsecurity_weirenzheng);
		setStatus(R.id.jinji_lxr_status, bean.isSet_emergency_Contact(), R.string.accountsecurity_yitianjia, R.string.accountsecurity_weitianjia);
		// The phone row counts as bound when the number is a non-empty string; null and "" both
		// show as not bound.
		setStatus(R.id.bangding_sj_status, !TextUtils.isEmpty(bean.getMobilePhone()), R.string.accountsecurity_yibangding, R.string.accountsecurity_weibangding);
		setStatus(R.id.bangding_yx_status, bean.isSet_email(), R.string.accountsecurity_yibangding, R.string.accountsecurity_weibangding);
		setStatus(R.id.shouhuo_dz_status, bean.getSet_receiver_address() > 0, R.string.accountsecurity_yitianjia, R.string.accountsecurity_weitianjia);
		setStatus(R.id.trade_pass_status, bean.isSet_paypwd(), R.string.accountsecurity_yishezhi, R.string.accountsecurity_weishezhi);
		setStatus(R.id.weixin_login_status, bean.isSet_WeiXin(), R.string.accountsecurity_yibangding, R.string.accountsecurity_weibangding);
		setStatus(R.id.qq_login_status, bean.isSet_QQ(), R.string.accountsecurity_yibangding, R.string.accountsecurity_weibangding);
		setStatus(R.id.weibo_login_status, bean.isSet_microblog(), R.string.accountsecurity_yibangding, R.string.accountsecurity_weibangding);
	}

	/**
	 * Resolves whichever of the two string resources the flag picks and sets it on the TextView
	 * with this id; the id must exist in the current layout.
	 */
	private void setStatus(int id, boolean isDone, int doneText, int notDoneText) {
		((TextView) findViewById(id)).setText(getResources().getString(isDone ? doneText : notDoneText));
	}

	@Override
	public void onClick(View v) {
		// Every branch below reads bean, so taps made before the first successful response are
		// dropped.
		if (bean == null) {
			return;
		}
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.shiming_rz_lay:
			// Already finished checks open nothing: real name when the value is 1, video when the
			// status equals the success code used in setData.
			if (bean.getSet_realName() == 1) {
				return;
			}
			intent.setClass(this, RealName_Activity.class);
			intent.putExtra("realName", bean.getSet_realName());
			break;
		case R.id.shiping_rz_lay:
			if (bean.getVideoApplicationStatus() == 78) {
				return;
			}
			intent.setClass(this, Shiping_Authentication_Activity.class);
			break;
		case R.id.jinji_lxr_lay:
			intent.setClass(this, EmergencyContacts_Activity.class);
			intent.putExtra("isEmergencyContact", bean.isSet_emergency_Contact());
			break;
		case R.id.bangding_sj_lay:
			intent.setClass(this, BindMobile_Activity.class);
			intent.putExtra("mobile", bean.getMobilePhone());
			break;
		case R.id.bangding_yx_lay:
			intent.setClass(this, BindEmail_Activity.class);
			intent.putExtra("isBindEmail", bean.isSet_email());
			intent.putExtra("myEmail", bean.getData_email());
			break;
		case R.id.shouhuo_dz_lay:
			intent.setClass(this, Select_ReceiveAddress_Activity.class);
			break;
		case R.id.trade_pass_lay:
			// With a trade password already set, the update screen opens with the phone number;
			// otherwise the first-time setup screen opens.
			if (bean.isSet_paypwd()) {
				intent.setClass(this, Update_TradePassword_Activity.class);
				intent.putExtra("mobile", bean.getMobilePhone());
			} else {
				intent.setClass(this, Setting_TradePassword_Activity.class);
			}
			break;
		case R.id.login_pass_lay:
			intent.setClass(this, ForgetPW_Activity.class);
			break;
		case R.id.gesture_pass_lay:
			// 已设置时先验证原手势再重设
			boolean isSet = !TextUtils.isEmpty(UserInfoCacheUtils.getGestureCode(this));
			// Both extras get the same value, so the gesture screen receives either both true or
			// both false.
			intent.setClass(this, Gesture_Activity.class);
			intent.putExtra("isVerify", isSet);
			intent.putExtra("isReset", isSet);
			break;
		default:
			// Unknown ids return before startActivity, so an Intent with no target class is never
			// started.
			return;
		}
		startActivity(intent);
	}
}
