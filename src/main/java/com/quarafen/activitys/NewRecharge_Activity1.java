/*
 * Shows the user's available balance and bank card, and turns a typed amount into a recharge order
 * that a payment screen completes. onCreate reads optional card extras and decides whether the
 * card shown comes from them or from the account request. The recharge button checks login and
 * stored account flags, asks the server for a signed order, copies its fields into a map and
 * starts the payment activity with it. Login is done through request code 10010, whose result
 * reloads the account or closes the screen; request code 10012 marks a finished recharge.
 */
package com.quarafen.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.base.JSD_Application;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.NewRecharge_Bean;
import com.quarafen.model.Recharge_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.SharedPreferencesUtil;
import com.newpay.mobilenewpay.NewPayActivity;

import java.util.HashMap;

public class NewRecharge_Activity1 extends BasicActivity {
	private TextView available_account, recharge_input_card;
	
	private TextView hintText, recharge_but;

	private EditText recharge_input_money;
	private String accountUsable, bankName, bankId, hideBankNo;
	private RelativeLayout recharge_input_card_lay;
	private boolean isFromFundPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Policies are installed before super.onCreate so the whole screen runs under them:
        // main-thread disk and network access is only logged, but a leaked SQLite object ends the
        // process because of penaltyDeath.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()  
        .detectDiskReads()  
        .detectDiskWrites()  
        .detectNetwork()   // or .detectAll() for all detectable problems  
        .penaltyLog()  
        .build());  
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()  
        .detectLeakedSqlLiteObjects()  
        .penaltyLog()  
        .penaltyDeath()  
        .build());  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		// 获取intent
		Intent intent = getIntent();
		// Each of these three extras may be null; together they describe a card chosen by the
		// caller.
		bankName = intent.getStringExtra("bankName");
		bankId = intent.getStringExtra("bankId");
		hideBankNo = intent.getStringExtra("hideBankNo");
		// 初始化控件
		initBarView();
		initView();
		
		// The card comes from the server only when all three extras are empty; if any one is
		// present, the extras are trusted and hideBankNo is shown as given.
		if (TextUtils.isEmpty(bankId) && TextUtils.isEmpty(hideBankNo)
				&& TextUtils.isEmpty(bankName)) {
			isFromFundPage = true;
			
		} else {
			isFromFundPage = false;
		}
		// Runs on every creation, so the balance is always fetched fresh; without a logged-in user
		// it opens login instead.
		requestWithDrawAccount(isFromFundPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10010 is the login request started by the three request methods below; success repeats
		// the account request with the flag worked out in onCreate.
		if (requestCode == 10010 && resultCode == RESULT_OK) {// 登录成功
			requestWithDrawAccount(isFromFundPage);
		}else if(requestCode == 10010 && resultCode == RESULT_CANCELED ){
			finish();
		} else if (requestCode == 10012 && resultCode == RESULT_OK) {// 充值成功
			// The result is set before finish so the caller still receives it; the amount is read
			// from the field before the new screen starts, e.g. "12.50" is passed on as
			// rechargeMoney.
			setResult(RESULT_OK);
			finish();
			Intent intent = new Intent();
			intent.putExtra("rechargeMoney", recharge_input_money.getText().toString());
			intent.setClass(NewRecharge_Activity1.this, Pay_Success_Activity.class);
			startActivity(intent);
		}

		// Runs after any result, including ones not matched above, and shows the card from the
		// extras again only when all three are present.
		if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(bankId)
				&& !TextUtils.isEmpty(hideBankNo)) {
			recharge_input_card.setText(hideBankNo);
		}
	}

	private void initBarView() {
		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(R.string.user_chongzhi));

		Button actionbar_btn_left = (Button) findViewById(R.id.actionbar_btn_left);
		actionbar_btn_left.setVisibility(View.VISIBLE);
		actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
		actionbar_btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initView() {
		available_account = (TextView) findViewById(R.id.available_account);
		recharge_input_card_lay = (RelativeLayout) findViewById(R.id.recharge_input_card_lay);
		recharge_input_card_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This screen finishes itself after starting card selection, so an amount already
				// typed here is not kept.
				Intent intent = new Intent(NewRecharge_Activity1.this, Select_BankCard_Activity.class);
				intent.putExtra("isChongZhi", true);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		recharge_input_card = (TextView) findViewById(R.id.recharge_input_card);
		
		hintText = (TextView) findViewById(R.id.recharge_hint);
		
		recharge_input_money = (EditText) findViewById(R.id.recharge_input_money);
		recharge_input_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A second "." is removed again, e.g. "1.2." becomes "1.2".
				if(recharge_input_money.getText().toString().indexOf(".") >= 0){  
					if(recharge_input_money.getText().toString().indexOf(".", recharge_input_money.getText().toString().indexOf(".") + 1) > 0){
						String text = recharge_input_money.getText().toString();
						// If a "." lies in the just-typed range, that one is removed; otherwise
						// the second "." in the text is. Typing "." at the end of "1.2" gives
						// start 3, count 1, so index 3 is removed.
						int extra = text.indexOf(".", start) >= 0 && text.indexOf(".", start) < start + count ? text.indexOf(".", start) : text.indexOf(".", text.indexOf(".") + 1);
						recharge_input_money.setText(text.substring(0, extra) + text.substring(extra + 1));
						recharge_input_money.setSelection(extra);
					}  
				}
				// At most two decimals are kept: "1.234" has three digits after the dot and
				// becomes "1.23", with the cursor moved to the end.
				if(s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2){
					s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);  
					recharge_input_money.setText(s);  
					recharge_input_money.setSelection(s.length());  
				}
				// A lone "." becomes "0." and the cursor goes after the dot.
				if(s.toString().trim().substring(0).equals(".")){  
					s = "0" + s;  
					recharge_input_money.setText(s);  
					recharge_input_money.setSelection(2);  
				}
				// A leading zero may only be followed by a dot, so "05" falls back to "0" and
				// "0.5" is left alone.
				if(s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")){
					recharge_input_money.setText(s.subSequence(0, 1));  
					recharge_input_money.setSelection(1);  
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		recharge_but = (TextView) findViewById(R.id.recharge_but);
		recharge_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String rechargeMoney = recharge_input_money.getText().toString();
				// Only an empty field is rejected here; a value such as "0." or "0" still goes on
				// to requestData.
				if (rechargeMoney == null || "".equals(rechargeMoney)) {
					Toast.makeText(NewRecharge_Activity1.this, "请输入充值金额", Toast.LENGTH_SHORT).show();
				} else {
					requestData(rechargeMoney);
				}
			}
		});
	}

	private void requestData(String rechargeMoney) {
		// An empty user id means no login; login is started for result 10010 rather than showing
		// an error.
		if (!myApplication.getUserId_2().isEmpty()) {
			// Both flags are read from shared preferences with default 0, so missing values take
			// the last branch and show the review message.
			int thirdPartyIsOpen = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "thirdPartyIsOpen", 0, NewRecharge_Activity1.this);
			int payPwd = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "payPwd", 0, NewRecharge_Activity1.this);
			if (thirdPartyIsOpen == 1) { // 已开通第三方支付
				if (payPwd == 1) {
					requestRechargeMoney(rechargeMoney);
				} else {
					Intent intent = new Intent(NewRecharge_Activity1.this, Setting_TradePassword_Activity.class);
					startActivity(intent);
				}
			} else if (thirdPartyIsOpen == 3 || thirdPartyIsOpen == 4) { // 去实名认证

				// The flag value itself is passed on as realName so the next screen sees whether
				// it was 3 or 4.
				Intent intent = new Intent(this, RealName_Activity.class);
				intent.putExtra("realName", thirdPartyIsOpen);
				startActivity(intent);

			} else { // 正在审核，不能进行操作
				myApplication.showToastInfo("实名信息认证审核中，请通过后再进行此操作");
			}
		} else {
			// After a successful login, onActivityResult reloads the account instead of resuming
			// this recharge, so the user must press the button again.
			startActivityForResult(new Intent(NewRecharge_Activity1.this, UserLogin_Activity.class), 10010);
		}
	}

	private void requestRechargeMoney(String rechargeAmount) {
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("加载中...", false);
			// The amount is sent as typed, along with the fixed channel string "xs_pay"; the
			// progress dialog is hidden first in the callback on both success and failure.
			User_HttpProtocol.getInstance(this).doNewRecharge(rechargeAmount,"xs_pay", new ResultListener() {
						@Override
						public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
							hideProgressDialog();
							if (isSucc) {
								Request_Bean bean = (Request_Bean) o;
								// The response data is parsed into the order bean; the success
								// flag is stored in preferences before the payment screen is
								// started.
								final NewRecharge_Bean recharge_Bean = JSONObject.parseObject(bean.getData().toString(),NewRecharge_Bean.class);
								SharedPreferencesUtil.putString(GlobalConfig.sp_name, "isRechargeOperateSuccess", "true", NewRecharge_Activity1.this);
								setRechargeBean(recharge_Bean);
							} else {
								// On failure the listener's object is shown as the toast text.
								myApplication.showToastInfo(o.toString());
							}
						}
					});
		} else {
			startActivityForResult(new Intent(this, UserLogin_Activity.class),10010);
		}
	}

	//字符信息
	private HashMap<String, String> authInfo = new HashMap<String, String>();
	protected void setRechargeBean(NewRecharge_Bean bean) {
		authInfo.put("tranCode", bean.getTranCode());
		authInfo.put("version", bean.getVersion());
		authInfo.put("charset", bean.getCharset());
		authInfo.put("signType", bean.getSignType());
		authInfo.put("merId", bean.getMerId());
		authInfo.put("virCardNoIn", bean.getVirCardNoIn());
		authInfo.put("merOrderNum", bean.getMerOrderNum());
		authInfo.put("tranAmt", bean.getTranAmt());
		authInfo.put("merFeeAmt", bean.getMerFeeAmt());
		authInfo.put("currencyType", bean.getCurrencyType());
		authInfo.put("returnUrl", bean.getReturnUrl());
		authInfo.put("notifyUrl", bean.getNotifyUrl());
		authInfo.put("tranDateTime", bean.getTranDateTime());
		authInfo.put("tranIP", bean.getTranIP());
		authInfo.put("goodsName", bean.getGoodsName());
		authInfo.put("goodsDetail", bean.getGoodsDetail());
		authInfo.put("merUserId", bean.getMerUserId());
		authInfo.put("phone", bean.getPhone());
		authInfo.put("idNumber", bean.getIdNumber());
		authInfo.put("merRemark", bean.getMerRemark());
		authInfo.put("signValue", bean.getSignValue());
		authInfo.put("buyerName", bean.getBuyerName());
		authInfo.put("cardNo", bean.getCardNo());
		
		// The map is passed as a Serializable under "AuthInfo"; the payment screen is started
		// without a request code, so its outcome never reaches onActivityResult.
		Intent i = new Intent(NewRecharge_Activity1.this, NewPayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("AuthInfo", authInfo);
		i.putExtras(bundle);
		startActivity(i);
	}

	private void requestRechargeWeb(Recharge_Bean bean) {
		Intent intent = new Intent(NewRecharge_Activity1.this, Recharge_WebView_Activity.class);
		// The redirect address is appended to the URL parameters as android_redirect, e.g. "a=1"
		// with "x" becomes "a=1&android_redirect=x".
		intent.putExtra("urlPara", bean.getUrlPara() + "&android_redirect=" + bean.getUrlStr());
		intent.putExtra("url", bean.getUrlStr_android());
		intent.putExtra("return_url", bean.getReturn_url());
		intent.putExtra("out_trade_no", bean.getOut_trade_no());
		// The order number is also kept in a static field of the application class so other
		// screens can read it after this one closes.
		JSD_Application.out_trade_no = bean.getOut_trade_no();
		// The web view is started with 10012, so its RESULT_OK is handled in onActivityResult as a
		// finished recharge.
		startActivityForResult(intent, 10012);
	}

	/**
	 * The parameter shadows the field of the same name; the callback uses this copy.
	 */
	private void requestWithDrawAccount(final boolean isFromFundPage) {
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("加载中...", false);
			User_HttpProtocol.getInstance(this).account_withdraw(new ResultListener() {

						@Override
						public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
							hideProgressDialog();
							if (isSucc) {
								Request_Bean bean = (Request_Bean) o;
								JSONObject json = JSON.parseObject(bean.getData().toString());
								accountUsable = json.getString("accountUsable");
								// The balance is shown as the server string with the yuan suffix,
								// e.g. "100.00" appears as "100.00元".
								available_account.setText(accountUsable + "元");
				
								if (isFromFundPage) {
									JSONObject accountBank = json.getJSONObject("accountBank");
		
									if (accountBank != null) {
										bankName = accountBank.getString("bankName");
										bankId = accountBank.getString("bankId");
										// When both bankName and bankId are empty the card line is
										// cleared and hideBankNo keeps its earlier value.
										if(TextUtils.isEmpty(bankName) && TextUtils.isEmpty(bankId)){
											recharge_input_card.setText("");
											
										}else{
											hideBankNo = accountBank.getString("hideBankNo");
											recharge_input_card.setText(hideBankNo);
										}
										
									} else {
										recharge_input_card.setText("");
									}
								} else {
									// When the card came from the extras only the masked number is
									// shown again; bank data in the response is ignored.
									recharge_input_card.setText(hideBankNo);
								}
							} else {

								myApplication.showToastInfo(""+o.toString());
								// A failed request clears the card line even if a card came from
								// the extras.
								recharge_input_card.setText("");

							}
						}

					});
		} else {
			startActivityForResult(new Intent(NewRecharge_Activity1.this, UserLogin_Activity.class), 10010);
		}
	}
}
