/*
 * Lets the user convert balance into mall currency. It shows the host activity's available amount
 * and checks the entered amount and trade password. It then asks for confirmation in a dialog,
 * sends the exchange request and reports the server result. It reads usMallCurrency, payPwdStatus
 * and myApplication from the host ShangChengBiActivity, so it depends on being attached to that
 * activity. A tap on the exchange button runs onClick, then verify, then
 * showConfirmExchangeDialog, then requestExchange, and each step runs only if the one before it
 * passes.
 */
package com.quarafen.fragments.inner;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.activitys.Find_TradePassword_Activity;
import com.quarafen.activitys.ShangChengBiActivity;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.User_Cache_Bean;
import com.quarafen.utils.UserInfoCacheUtils;

public class ShangCheng_yu_e_Fragment extends Fragment implements View.OnClickListener {
	private ShangChengBiActivity mActivity;
	/**
	 * Consulted by newInstance: when it is set, that instance is returned instead of a new one
	 * being built.
	 */
	private static ShangCheng_yu_e_Fragment fragment;
	private static final String ARG_SECTION_NUMBER = "section_number";
	private String title;
	private TextView canExchangeMoney;
	private EditText inputMoney;
	private EditText inputTradePwd;
	private RelativeLayout forgetPwdLay;
	private TextView exchangeBtn;
	private TextView exchangeTip;
	/**
	 * Filled from the cached user profile when the forgot-password row is tapped, then handed to
	 * the password-recovery screen.
	 */
	private String mobile = "";

	public ShangCheng_yu_e_Fragment() {
		super();
	}

	public ShangCheng_yu_e_Fragment(String title) {
		super();
		this.title = title;
	}

	/**
	 * Returns the static instance if one exists; otherwise it builds one with the given title and
	 * a section-number argument. The title is kept only in a field, not in the arguments bundle.
	 */
	public static ShangCheng_yu_e_Fragment newInstance(String title) {
		ShangCheng_yu_e_Fragment fragment;
		if (ShangCheng_yu_e_Fragment.fragment != null) {
			fragment = ShangCheng_yu_e_Fragment.fragment;
		} else {
			fragment = new ShangCheng_yu_e_Fragment(title);
			Bundle args = new Bundle();
			args.putString(ARG_SECTION_NUMBER, "更多");
			fragment.setArguments(args);
		}
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The cast is guarded, so mActivity stays null under any other host; initView and every
		// click path read fields from it.
		if (getActivity() instanceof ShangChengBiActivity) {
			mActivity = (ShangChengBiActivity) getActivity();
		}
		View rootView = inflater.inflate(
				R.layout.fragment_shangcheng_yu_e, container, false);
		initView(rootView);
		initAction();
		return rootView;
	}



	private void initView(View rootView) {
		canExchangeMoney = (TextView) rootView
				.findViewById(R.id.canExchangeMoney);
		// Concatenating with an empty string turns whatever type usMallCurrency has into its
		// string form for display.
		canExchangeMoney.setText(mActivity.usMallCurrency + "");
		inputMoney = (EditText)rootView.findViewById(R.id.input_money);
		inputTradePwd =(EditText)rootView.findViewById(R.id.input_trade_pwd);
		forgetPwdLay = (RelativeLayout)rootView.findViewById(R.id.forgetPwdLay);
		exchangeBtn = (TextView)rootView.findViewById(R.id.exchange_btn);
		exchangeTip = (TextView)rootView.findViewById(R.id.exchange_tip);
	}

	private void initAction(){
		forgetPwdLay.setOnClickListener(this);
		exchangeBtn.setOnClickListener(this);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The phone number is read from the user cache at click time, so the recovery screen
			// gets the current value.
			case R.id.forgetPwdLay:
				User_Cache_Bean userBean = UserInfoCacheUtils.getUserInfoCache(mActivity);
				mobile = userBean.getPhone();
				Intent intent=new Intent(mActivity,Find_TradePassword_Activity.class);
				intent.putExtra("mobile", mobile);
				startActivity(intent);
				break;
			case R.id.exchange_btn:
				String exchangeNum = inputMoney.getText().toString();
				String tradePwd = inputTradePwd.getText().toString();
				verify(exchangeNum,tradePwd);
				break;
		}		
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a toast: trade password not
	 * yet set (payPwdStatus is "0"), amount empty or blank, amount above the available balance,
	 * and password empty or blank. Only when every check passes is the confirmation dialog opened.
	 */
	private void verify(String exchangeNum,String tradePwd) {
		if(!TextUtils.isEmpty(mActivity.payPwdStatus)&&"0".equals(mActivity.payPwdStatus)){
			((ShangChengBiActivity)mActivity).myApplication
	         .showToastInfo("请先设置交易密码");
		} else if(TextUtils.isEmpty(exchangeNum)){
			((ShangChengBiActivity)mActivity).myApplication
	         .showToastInfo("请输入兑换数量");
		} else if(TextUtils.isEmpty(exchangeNum.trim())){
			((ShangChengBiActivity)mActivity).myApplication
	         .showToastInfo("请输入兑换数量");
		} else {
			// Both values are compared as whole numbers; for example, a balance of 100 with an
			// input of 150 fails the check, while 100 against 100 passes.
			long canExchangeMoneyInt = Long.parseLong(mActivity.usMallCurrency + "");
			long exchangeNumInt = Long.parseLong(exchangeNum + "");
			if(canExchangeMoneyInt < exchangeNumInt){
				((ShangChengBiActivity)mActivity).myApplication
		         .showToastInfo("可用商城币不足");
			}else if(TextUtils.isEmpty(tradePwd)){
				((ShangChengBiActivity)mActivity).myApplication
		         .showToastInfo("请输入交易密码");
			}else if(TextUtils.isEmpty(tradePwd.trim())){
				((ShangChengBiActivity)mActivity).myApplication
		         .showToastInfo("请输入交易密码");
			}else {
				showConfirmExchangeDialog(exchangeNum,tradePwd);
			}
		}
	}

	/**
	 * 显示确认兑换弹窗
	 * @param tradePwd
	 */
	private void showConfirmExchangeDialog(final String exchangeNum, final String tradePwd) {
		// The dialog shows only the amount; the password stays in the final parameter and is sent
		// only if the user confirms.
		BasicDialog.Builder builder = new BasicDialog.Builder(mActivity);
		builder.setTitle(mActivity.getResources().getString(R.string.shangchengbi_confrim_exchange));
		View view = View.inflate(mActivity, R.layout.dialog_shangcheng_exchange_confirm, null);
		TextView shangchengbiNum = (TextView) view.findViewById(R.id.shangchengbi_num);
		shangchengbiNum.setText(exchangeNum+"");
		builder.setContentView(view);
		builder.setCancelButton("", true, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Confirm starts the request first and then dismisses; cancel or a touch outside dismisses
		// without sending anything.
		builder.setConfirmButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				requestExchange(exchangeNum,tradePwd);
				dialog.dismiss();
			}
		});
		BasicDialog mDialog = builder.create();
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}

	/**
	 * 请求余额兑换商城币
	 */
	private void requestExchange(final String exchangeNum, String tradePwd) {
		((BasicActivity) getActivity()).showProgressOnTouchDialog("加载中...", false);
		// The progress dialog shown just above is hidden in the callback inside a try/catch, so a
		// failure there does not stop the result toast.
		User_HttpProtocol.getInstance(getActivity())
		.userCashToMallCurrency(exchangeNum,tradePwd,
				new ResultListener() {
					@Override
					public void onResult(boolean isSucc, ResulCodeEnum code, Object o){
						try {
							((BasicActivity) getActivity()).hideProgressDialog();
						} catch (Exception e) {
						}
						// On success the server message is shown and the host opens its success
						// dialog with the requested amount; on failure the string form of the
						// result object is shown.
						if(isSucc) {
							Request_Bean bean = (Request_Bean) o;
							((ShangChengBiActivity)mActivity).myApplication
				            .showToastInfo(bean.getMsg().toString());
				            mActivity.showExchangeSuccessDialog(exchangeNum);
						} else {
							((ShangChengBiActivity)mActivity).myApplication
				            .showToastInfo(o.toString());
						}
					}
				});
	}
}
