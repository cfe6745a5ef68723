/*
 * Runs a recharge (top-up) screen. The screen fetches the usable balance and default bank card,
 * takes an amount, and turns a server-issued order into the parameters for NewPayActivity.
 * onCreate fixes once, through isFromFundPage, whether the card shown comes from the launching
 * intent or from the account response. On submit, cached account-opening and payment-password
 * flags decide whether to request an order, open a setup screen or show a notice. Login screens
 * use request code 10010 and the web payment screen uses 10012, and onActivityResult acts on those
 * two codes.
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
import android.widget.ImageView;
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
import com.quarafen.utils.L;
import com.quarafen.utils.SharedPreferencesUtil;
import com.newpay.mobilenewpay.NewPayActivity;

import java.util.HashMap;

/**
 * @Description:充值
 */
public class NewRecharge_Activity extends BasicActivity {

	private RelativeLayout recharge_input_card_lay;
	private TextView recharge_input_card;
	private ImageView select_card;
	private TextView edit_card;
	private TextView available_account;
	private EditText recharge_input_money;
	/**
	 * Usable balance string from the account response; here it is only shown, with the currency
	 * suffix appended.
	 */
	private String accountUsable;//可用金额
	private TextView hintText;
	/**
	 * True only when the intent carried none of the three card extras, so the card must come from
	 * the server response.
	 */
	private boolean isFromFundPage;
	private String realName="";
	/**
	 * These start empty, but onCreate overwrites them with getStringExtra, which gives null for
	 * absent extras; TextUtils.isEmpty treats null and empty alike, so the later checks cover
	 * both.
	 */
	private String bankName="";
	private String bankId="";
	private String hideBankNo="";
	private TextView recharge_but;
	/**
	 * One map instance reused for every submitted order; each order overwrites the same keys
	 * before the map is passed to the payment screen.
	 */
	private HashMap<String,String> authInfo=new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Logs disk and network access on the main thread; the VM policy below logs leaked SQLite
		// objects and, through penaltyDeath, ends the process when one is found. Both are set
		// before super.onCreate so they cover the whole creation.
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

		Intent intent = getIntent();
		bankName=intent.getStringExtra("bankName");
		bankId=intent.getStringExtra("bankId");
		hideBankNo=intent.getStringExtra("hideBankNo");
		// Cached real name, forwarded as a string to the add-bank-card screen.
		realName=SharedPreferencesUtil.getString(GlobalConfig.sp_name, "realName", "", this);

		initBarView();
		initView();

		// If even one of the three extras is present, the intent path is taken and whatever
		// hideBankNo holds is displayed.
		if (TextUtils.isEmpty(bankId) && TextUtils.isEmpty(hideBankNo) && TextUtils.isEmpty(bankName)) {
			isFromFundPage=true;
		}else {
			isFromFundPage=false;
		}
		// The balance is fetched on every creation; the flag only selects where the card comes
		// from.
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
		// 10010 is the login request; returning from login with RESULT_CANCELED closes this page,
		// since every request here needs a non-empty user id.
		if (requestCode == 10010 && resultCode == RESULT_OK) {
			//登录成返回
		}else if(requestCode == 10010 && resultCode == RESULT_CANCELED){
			//从登陆返回
			finish();
		}else if(requestCode == 10012 && resultCode == RESULT_OK){
			//充值成功
			setResult(RESULT_OK);
			// finish() does not stop this method, so the lines below still run, read the amount
			// from the still-present input field, and open the success page. The 10012 result
			// comes only from requestRechargeWeb.
			finish();
			Intent ii=new Intent();
			ii.putExtra("rechargeMoney", recharge_input_money.getText().toString());
			ii.setClass(NewRecharge_Activity.this, Pay_Success_Activity.class);
			startActivity(ii);
		}
		// Runs after any returned result and re-shows the masked card number whenever all three
		// card values are set, whether they came from the intent or from the account response.
		if (!TextUtils.isEmpty(bankName)&& !TextUtils.isEmpty(bankId) &&!TextUtils.isEmpty(hideBankNo)) {
			recharge_input_card.setText(hideBankNo);
		}
	}

	private void initBarView(){
		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(R.string.user_chongzhi));

		Button actionbar_btn_left = (Button) findViewById(R.id.actionbar_btn_left);
		actionbar_btn_left.setVisibility(View.VISIBLE);
		actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
		// Back finishes without setting a result.
		actionbar_btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initView(){
		select_card=(ImageView)findViewById(R.id.select_card);
		edit_card=(TextView)findViewById(R.id.edit_card);
		available_account=(TextView)findViewById(R.id.available_account);
		recharge_input_card_lay=(RelativeLayout)findViewById(R.id.recharge_input_card_lay);
		recharge_input_card=(TextView)findViewById(R.id.recharge_input_card);
		hintText=(TextView)findViewById(R.id.recharge_hint);
		recharge_input_money=(EditText)findViewById(R.id.recharge_input_money);
		// Each setText below re-enters onTextChanged, so every rule must leave text that the next
		// pass accepts unchanged.
		recharge_input_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Allows at most one decimal point. If a second "." appears after the first, the
				// new one is dropped, so typing "1.2." gives back "1.2".
				if (recharge_input_money.getText().toString().indexOf(".")>=0 && recharge_input_money.getText().toString().indexOf(".", recharge_input_money.getText().toString().indexOf(".")+1)>0) {
					String text = recharge_input_money.getText().toString();
					// If the dot lies inside the range just inserted [start, start+count), that
					// dot is removed; otherwise the second dot is removed. Example: with "1.2",
					// typing "." at position 0 gives ".1.2", start 0, count 1, and the dot at 0 is
					// removed, leaving "1.2".
					int extra = text.indexOf(".", start) >= 0 && text.indexOf(".", start) < start + count ? text.indexOf(".", start) : text.indexOf(".", text.indexOf(".") + 1);
					recharge_input_money.setText(text.substring(0, extra) + text.substring(extra + 1));
					recharge_input_money.setSelection(extra);
				}
				// Keeps at most two decimals: "3.456" has its dot at 1 and length 5, 5-1-1=3>2, so
				// it becomes subSequence(0,4) = "3.45". s is reassigned so the checks below see
				// the trimmed value.
				if (s.toString().contains(".") && s.length()-1-s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
					recharge_input_money.setText(s);
					recharge_input_money.setSelection(s.length());
				}
				// A lone "." becomes "0." with the cursor placed after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					recharge_input_money.setText(s);
					recharge_input_money.setSelection(2);
				}

				// A leading zero may only be followed by a dot. For example "05" is cut back to
				// "0", so no digit can follow a leading 0, while "0.5" passes because the second
				// character is ".".
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						recharge_input_money.setText(s.subSequence(0, 1));
						recharge_input_money.setSelection(1);
						return;
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		recharge_but=(TextView)findViewById(R.id.recharge_but);
		recharge_but.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Empty input shows a toast. Otherwise the text is parsed, and anything that is at
				// most 0 (for example "0." or "0.00") is rejected before any request is made.
				String rechargeMoney=recharge_input_money.getText().toString();
				if(rechargeMoney==null || "".equals(rechargeMoney)){
					Toast.makeText(NewRecharge_Activity.this, "请输入充值金额", Toast.LENGTH_SHORT).show();
					return;
				}else{
					double rechargeMoneyNum=Double.parseDouble(rechargeMoney);
					if(rechargeMoneyNum <= 0){
						Toast.makeText(NewRecharge_Activity.this, "充值金额不能小于或等于0", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				requestData(rechargeMoney);

			}
		});
	}

	/**
	 * 请求充值网络 
	 * @param rechargeMoney
	 */
	private void requestData(String rechargeMoney) {
		// Both flags default to 0 when not cached, so a missing thirdPartyIsOpen falls through to
		// the review-pending toast. Only status 1 with payPwd 1 reaches the order request; status
		// 1 without a password opens password setup, and status 3 or 4 opens the real-name screen.
		if (!myApplication.getUserId_2().isEmpty()) {//已登录
			int thirdPartyIsOpen  = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "thirdPartyIsOpen", 0, this);
			int payPwd = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "payPwd", 0, this);
			if (thirdPartyIsOpen == 1) { //已开通 1   ，  未开通 0     ,  开通成功 3  ,开通失败 4
				if (payPwd == 1) {//设置了支付密码   0：未设置 1：已设置
					requestRechargeMoney(rechargeMoney);
					return ;
				} else {//未设置支付密码
					//跳转到设置支付密码界面
					startActivity(new Intent(this, Setting_TradePassword_Activity.class));
				}
			} else if(thirdPartyIsOpen == 3 || thirdPartyIsOpen == 4){//开通成功 或 失败
				//跳转到实名认证界面  开通（失败）
				Intent intent=new Intent(this, RealName_Activity.class);
				// Here the "realName" extra carries the integer status, unlike the string real
				// name sent to the add-card screen.
				intent.putExtra("realName", thirdPartyIsOpen);
				startActivity(intent);
			}else {
				myApplication.showToastInfo("实名信息认证审核中，请通过后再进行此操作");
			}
		} else {//未登录
			//跳转到登录页面
			startActivityForResult(new Intent(this, UserLogin_Activity.class),10010);
		}
	}


	/** 请求充值信息  */  
	private void requestRechargeMoney(String rechargeAmount) {

		// Login is rechecked here. The progress dialog cannot be dismissed by touch and is hidden
		// first in both result branches.
		if(!myApplication.getUserId_2().isEmpty()){
			showProgressOnTouchDialog("加载中...", false);
			User_HttpProtocol.getInstance(this).doNewRecharge(rechargeAmount, "xs_pay", new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code,
						Object result) {
					hideProgressDialog();
					if(isSucc){
						Request_Bean bean=(Request_Bean)result;
						// The response data is parsed by fastjson into the order bean, which
						// setRechargeBean then turns into the payment screen's parameters.
						NewRecharge_Bean recharge_Bean=JSONObject.parseObject(bean.getData().toString(), NewRecharge_Bean.class);
						setRechargeBean(recharge_Bean);
						// The flag is stored once the order is created and the payment screen
						// started, not when payment completes.
						SharedPreferencesUtil.putString(GlobalConfig.sp_name, "isRechargeOperateSuccess", "true", NewRecharge_Activity.this);
					}else{  
						myApplication.showToastInfo(result.toString());
					}
				}
			});

		}else{//未登陆
			//跳转到登录页面
			startActivityForResult(new Intent(this, UserLogin_Activity.class),10010);
		}
	}

	/**
	 * 打开支付界面
	 * @param recharge_Bean
	 */
	protected void  setRechargeBean(NewRecharge_Bean recharge_Bean){

		// Each of the 23 bean getters is copied under a key matching its field name; HashMap
		// accepts null values, so a field absent from the response is stored as null.
		authInfo.put("tranCode", recharge_Bean.getTranCode());
		authInfo.put("version", recharge_Bean.getVersion());
		authInfo.put("charset", recharge_Bean.getCharset());
		authInfo.put("signType", recharge_Bean.getSignType());
		authInfo.put("merId", recharge_Bean.getMerId());
		authInfo.put("virCardNoIn", recharge_Bean.getVirCardNoIn());
		authInfo.put("merOrderNum", recharge_Bean.getMerOrderNum());
		authInfo.put("tranAmt", recharge_Bean.getTranAmt());
		authInfo.put("merFeeAmt", recharge_Bean.getMerFeeAmt());
		authInfo.put("currencyType", recharge_Bean.getCurrencyType());
		authInfo.put("returnUrl", recharge_Bean.getReturnUrl());
		authInfo.put("notifyUrl", recharge_Bean.getNotifyUrl());
		authInfo.put("tranDateTime", recharge_Bean.getTranDateTime());
		authInfo.put("tranIP", recharge_Bean.getTranIP());
		authInfo.put("goodsName", recharge_Bean.getGoodsName());
		authInfo.put("goodsDetail", recharge_Bean.getGoodsDetail());
		authInfo.put("merUserId", recharge_Bean.getMerUserId());
		authInfo.put("phone", recharge_Bean.getPhone());
		authInfo.put("idNumber", recharge_Bean.getIdNumber());
		authInfo.put("merRemark", recharge_Bean.getMerRemark());
		authInfo.put("signValue", recharge_Bean.getSignValue());
		authInfo.put("buyerName", recharge_Bean.getBuyerName());
		authInfo.put("cardNo", recharge_Bean.getCardNo());
		L.e(recharge_Bean.toString());
		Intent i = new Intent(this, NewPayActivity.class);
        Bundle data = new Bundle();
        // HashMap is Serializable, so the whole map travels under the "AuthInfo" key.
        data.putSerializable("AuthInfo", authInfo);
        i.putExtras(data);
        // Started without a request code, so this path never reaches the 10012 branch of
        // onActivityResult.
        startActivity(i);
	}
	/**
	 * 接口返回网页支付
	 * @param bean
	 */
	@SuppressWarnings("unused")
	private void requestRechargeWeb(Recharge_Bean bean){
		Intent intent=new Intent(this, Recharge_WebView_Activity.class);
		// The redirect target is appended as the android_redirect query parameter. The order
		// number is also stored in the static JSD_Application.out_trade_no, and the request code
		// 10012 makes a successful return open the success page.
		intent.putExtra("urlPara",bean.getUrlPara()+"&android_redirect="+bean.getUrlStr());
		intent.putExtra("url", bean.getUrlStr_android());
		intent.putExtra("return_url", bean.getReturn_url());
		intent.putExtra("out_trade_no", bean.getOut_trade_no());
		JSD_Application.out_trade_no=bean.getOut_trade_no();
		startActivityForResult(intent, 10012);
	}
	

	
	/** 获取账户信息  ,判断当前默认卡是否添加  */  
	private void requestWithDrawAccount(final boolean isFromFundPage) {
		// The response data is parsed as a JSON object; accountUsable is shown with the "元" suffix
		// before the card branch runs.
		if(!myApplication.getUserId_2().isEmpty()){
			showProgressOnTouchDialog("加载中...", false);
			User_HttpProtocol.getInstance(this).account_withdraw(new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code,
						Object result) {
					hideProgressDialog();
					if(isSucc){
						Request_Bean bean=(Request_Bean)result;
						JSONObject itemList=JSON.parseObject(bean.getData().toString());
						accountUsable=itemList.getString("accountUsable");
						available_account.setText(accountUsable+"元");
						if(isFromFundPage){//从充值界面  直接进充值页面
							JSONObject accountBank=itemList.getJSONObject("accountBank");//账户信息
							// A missing accountBank and an account whose bankName and bankId are
							// both empty are handled alike. The card text is cleared or set to the
							// prompt, the select arrow is shown, and tapping the card row opens
							// the add-card screen with isAdd "yes".
							if(accountBank != null ){
								bankName=accountBank.getString("bankName"); //账户开户银行名称
								bankId=accountBank.getString("bankId"); //账户开 户银行联行行号

								if(TextUtils.isEmpty(bankName) && TextUtils.isEmpty(bankId)){
									select_card.setVisibility(View.VISIBLE);
									recharge_input_card.setText(getResources().getString(R.string.recharge_input_card));
									recharge_input_card_lay.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											//跳转到 绑定银行卡页面
											Intent intent=new Intent(NewRecharge_Activity.this, Add_BankCard_Activity.class);
											intent.putExtra("isChongZhi",true);
											intent.putExtra("isAdd","yes");
											intent.putExtra("realName",realName);
											startActivity(intent);
											// This page is finished right after the add-card
											// screen starts, so it receives no result from it.
											finish();
											overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
										}
									});
								}else{
									// hideBankNo is read only once a bank name or id is present.
									// In this case the arrow is hidden and the edit link opens the
									// add-card screen with isAdd "no".
									hideBankNo=accountBank.getString("hideBankNo");
									recharge_input_card.setText(hideBankNo);
									select_card.setVisibility(View.GONE);
									edit_card.setVisibility(View.VISIBLE);
									edit_card.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											//跳转到 绑定银行卡页面
											Intent intent=new Intent(NewRecharge_Activity.this, Add_BankCard_Activity.class);
											intent.putExtra("isChongZhi",true);
											intent.putExtra("isAdd","no");
											intent.putExtra("realName",realName);
											startActivity(intent);
											finish();
											overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
										}
									});
								}
							}else{
								recharge_input_card.setText("");
								select_card.setVisibility(View.VISIBLE);
								recharge_input_card_lay.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										//跳转到 绑定银行卡页面
										Intent intent=new Intent(NewRecharge_Activity.this, Add_BankCard_Activity.class);
										intent.putExtra("isChongZhi",true);
										intent.putExtra("isAdd","yes");
										intent.putExtra("realName",realName);
										startActivity(intent);
										finish();
										overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
									}
								});
							}
						}else{//从我的界面  右边按钮点击进来
							// Intent path: the card row's click listener is cleared so that only
							// the edit link can change the card.
							recharge_input_card.setText(hideBankNo);
							recharge_input_card_lay.setOnClickListener(null);
							select_card.setVisibility(View.GONE);
							edit_card.setVisibility(View.VISIBLE);
							edit_card.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									//跳转到 绑定银行卡页面
									Intent intent=new Intent(NewRecharge_Activity.this, Add_BankCard_Activity.class);
									intent.putExtra("isChongZhi",true);
									intent.putExtra("isAdd","no");
									intent.putExtra("realName",realName);
									startActivity(intent);
									finish();
									overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
								}
							});
						}

					}else{
						// On failure the server message is shown and the card text is cleared.
						myApplication.showToastInfo(""+result.toString());
						recharge_input_card.setText("");
					}
				}
			});
		}else{//未登陆
			//跳转到登录页面
			startActivityForResult(new Intent(this, UserLogin_Activity.class),10010);
		}
	}

}
