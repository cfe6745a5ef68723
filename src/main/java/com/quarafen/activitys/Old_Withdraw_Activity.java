/*
 * Lets a user of the old account system either move money into the new system (tab 1) or withdraw
 * it to a bank card (tab 2); a hidden radio group, set from the `checkItemNum` extra, fixes the
 * tab and writes `tabStatus`. Balances and card details come from the launching intent, and are
 * fetched from the server when any balance is missing, then rendered by `setWithDrawData`. The
 * submit button and the send-code link both run `checkOldDataNull`, where `send_status` decides
 * between requesting an SMS code and submitting with an upper-cased MD5 of the trade password. A
 * 120-second resend countdown is stored as a timestamp in shared preferences, so it survives
 * reopening the page; a `Timer` ticks on its own thread and a `Handler` applies each tick on the
 * UI thread.
 */
package com.quarafen.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.OldUserBankInfo;
import com.quarafen.model.Request_Bean;
import com.quarafen.tools.Tools;
import com.quarafen.utils.L;
import com.quarafen.utils.SharedPreferencesUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.util.MD5;

/**
 *老系统人像提现页面
 */
public class Old_Withdraw_Activity extends BasicActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Mode codes passed to `checkOldDataNull`. They differ from `tabStatus`, where the transfer
	 * tab is 1 and the bank tab is 2.
	 */
	private static int TO_NEW = 0;
	private static int TO_BANK = 1;
	
	/**
	 * Set by `setLineNumStatus`. When true, `setWithDrawData` shows the wide title layout
	 * (`ll_title1`) instead of `ll_title`.
	 */
	private boolean isDoubleLine;
	
	private TextView withdraw_keyong, withdraw_ketixian;
	private TextView withdraw_keyong1, withdraw_ketixian1;
	/**
	 * Decimal strings from the intent extras or from the account info response; they are parsed
	 * with `Double.valueOf` before use.
	 */
	private String canDrawMoney,canTransferMoney,accountUseMoney,accountTotal;

	private LinearLayout ll_tips_lay,ll_tips_lay1,ll_title1;
	private LinearLayout ll_title,ll_rootView;
	private String videoApplicationStatus;
	private TextView withdraw_yinhangka;	
	private TextView withdraw_actual_account,withdraw_actual_account1;

	private TextView withdraw_fee,withdraw_fee1;
	private OldUserBankInfo bankInfo;
	private EditText withdraw_jine,withdraw_jiaoyimima,withdraw_yanzhenma;
	private TextView withdraw_send_yanzhenma,withdraw_actual_account_text;
	private TextView withdraw_kezhuanchu_ketixian,withdraw_kezhuanchu_ketixian1,withdraw_but;
	/**
	 * Last amounts shown by `setWithDrawData`. `drawTotal00` holds whichever cap the current tab
	 * passed in, and `checkOldDataNull` checks the entered amount against it.
	 */
	private double accountUsable00,drawTotal00;
	/**
	 * 0 selects the transfer-to-new tab; any other value selects the bank tab.
	 */
	private int checkItemNum;
	private RadioButton withdraw_radioBut_toNew,withdraw_radioBut_toBank;
	private RadioGroup withdraw_radioGroup;
	String drawAmount;
	
	private LinearLayout withdraw_fee_lay,withdraw_fee_lay1,withdraw_yinhangka_lay;
	private TextView hintText;
	private ImageView withdraw_yinhangka_iv;
	private String bankId,hideBankNo,realName,bankName;
	private Dialog bankSelectDlg;
	/** 1：转入新系统，2：提现到银行卡 */
	private int tabStatus;
	/**
	 * True when the intent carried none of `bankId`, `hideBankNo` or `bankName`; the card row is
	 * then filled from the server's bank list.
	 */
	private boolean isFromFundPage;
	/**
	 * Forwarded to the add-card screen as an extra. Nothing in this class assigns it, so it stays
	 * at its default false.
	 */
	private boolean isOldSys;

	/**
	 * Decides whether the amount needs the wide layout by counting the integer digits: before the
	 * '.' if there is one, otherwise the whole string. "123456.78" has the '.' at index 6 > 5, so
	 * it is double line; "12345.6" has it at index 5, so it is single line; "123456" has length 6,
	 * so it is double line. A null or empty string leaves the flag unchanged.
	 */
	private void setLineNumStatus(String str){
		if(!TextUtils.isEmpty(str)){
			int index = str.indexOf(".");
			if(index != -1){
				if(index > 5){
					isDoubleLine = true;
				}else{
					isDoubleLine = false;
				}
			}else{
				if(str.length() > 5){
					isDoubleLine = true;
				}else{
					isDoubleLine = false;
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_withdraw);
		Intent intent = getIntent();
		// Card details are present only when the caller already knows the card; all three empty
		// marks the fund-page entry below.
		bankId=intent.getStringExtra("bankId");
		hideBankNo=intent.getStringExtra("hideBankNo");
		bankName=intent.getStringExtra("bankName");
		checkItemNum=intent.getIntExtra("checkItemNum",0);
		accountUseMoney=intent.getStringExtra("accountUseMoney");
		accountTotal=intent.getStringExtra("accountTotal");
		canDrawMoney=intent.getStringExtra("canDrawMoney");
		canTransferMoney=intent.getStringExtra("canTransferMoney");

		// Views must be bound before `initTitleCheckView`, because checking a radio button fires
		// `onCheckedChanged`, which writes to these fields.
		initBarView();
		initView();
		// Default tab. `onCheckedChanged` replaces it with 2 if the bank button becomes checked
		// inside `initTitleCheckView`.
		tabStatus=1;
		// Must be set before `initTitleCheckView`, because the bank-tab branch of
		// `onCheckedChanged` reads it.
		if(TextUtils.isEmpty(bankId)&&TextUtils.isEmpty(hideBankNo)&&TextUtils.isEmpty(bankName)){//从基金专户过来的
			isFromFundPage=true;
		}else{
			isFromFundPage=false;
		}
		initTitleCheckView();
		
		// If any of the four balances is missing, they are fetched and rendered asynchronously.
		// Otherwise the intent values are shown at once, with the cap matching the tab just
		// chosen.
		if(TextUtils.isEmpty(accountTotal)||TextUtils.isEmpty(accountUseMoney)||TextUtils.isEmpty(canDrawMoney)||TextUtils.isEmpty(canTransferMoney)){
			getOldSysInfo(isFromFundPage);
		}else{
			setLineNumStatus(accountUseMoney);
			setWithDrawData(accountUseMoney, 2==tabStatus ? canDrawMoney : canTransferMoney);
		}
		
	}

	private void initView() {
		withdraw_fee_lay1=(LinearLayout) findViewById(R.id.withdraw_fee_lay1);
		withdraw_fee_lay=(LinearLayout) findViewById(R.id.withdraw_fee_lay);
		// Fee rows start hidden. Only the bank tab's fee lookup, or the transfer tab's copy of the
		// amount, fills the actual-amount views.
		withdraw_fee_lay.setVisibility(View.GONE);
		withdraw_fee_lay1.setVisibility(View.GONE);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		ll_title1= (LinearLayout) findViewById(R.id.ll_title1);
		ll_tips_lay= (LinearLayout) findViewById(R.id.ll_tips_lay);
		ll_tips_lay1 = (LinearLayout) findViewById(R.id.ll_tips_lay1);		
		ll_rootView = (LinearLayout) findViewById(R.id.ll_rootView);
		
		// Needs `ll_rootView`, which was bound just above.
		listeningSoftKeyboard();

		withdraw_keyong = (TextView) findViewById(R.id.withdraw_keyong);
		withdraw_ketixian = (TextView) findViewById(R.id.withdraw_ketixian);
		
		withdraw_keyong1 = (TextView) findViewById(R.id.withdraw_keyong1);
		withdraw_ketixian1 = (TextView) findViewById(R.id.withdraw_ketixian1);
		
		withdraw_yinhangka_lay=(LinearLayout) findViewById(R.id.withdraw_yinhangka_lay);
		withdraw_yinhangka_iv=(ImageView) findViewById(R.id.withdraw_yinhangka_iv);
		withdraw_yinhangka=(TextView) findViewById(R.id.withdraw_yinhangka);
		withdraw_jine = (EditText) findViewById(R.id.withdraw_jine);		
		// On gaining focus the field is recorded so the keyboard listener can move its cursor to
		// the end. On losing focus the amount is checked for the current tab.
		withdraw_jine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText ed = (EditText) v;
				if (hasFocus) {
					focusEdit = ed;
				} else {
					String keContent = canTransferMoney;
					String content = withdraw_jine.getText()
							.toString();
					// A transfer is credited 1:1, so a valid amount is copied straight into the
					// actual-amount view. It must be above 0 and not above `canTransferMoney`:
					// with a cap of "500", "500" is copied and "500.01" shows a toast.
					if(1==tabStatus){//转入新系统专户
						if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(canTransferMoney)) {
							try {
								double count = Double.valueOf(content);
								double max = Double.valueOf(keContent);
								if (count <= 0) {
									Toast.makeText(Old_Withdraw_Activity.this, "转出金额不能小于等于0", Toast.LENGTH_SHORT).show();
								} else {
									if (count > max) {
										Toast.makeText(Old_Withdraw_Activity.this, "转出金额不能大于可转出金额",Toast.LENGTH_SHORT).show();
									} else {
										withdraw_actual_account.setText(withdraw_jine.getText().toString());
									}
								}
							} catch (Exception e) {
								e.printStackTrace(); 
								Toast.makeText(Old_Withdraw_Activity.this, "服务异常", Toast.LENGTH_SHORT).show();
							}
						} 
					}else if(2==tabStatus){//2：表示银行卡
						if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(canDrawMoney)) {
							try {
								getAvailableCashFee(content);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(Old_Withdraw_Activity.this, "服务异常", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		});

		withdraw_jine.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before,
		            int count) {
		        // Drops a second decimal point. `extra` is the '.' inside the just-inserted range
		        // [start, start+count) if there is one, otherwise the second '.'. Typing '.' at
		        // the end of "1.2" gives start=3, count=1, extra=3, and the text returns to "1.2".
		        if(withdraw_jine.getText().toString().indexOf(".")>=0&&
		                withdraw_jine.getText().toString().indexOf(".", withdraw_jine.getText().toString().indexOf(".")+1)>0){
		            String text = withdraw_jine.getText().toString();
		            // Inserting '.' at index 1 of "12.5" gives "1.2.5": indexOf(".", 1) is 1,
		            // which is below start+count=2, so that new dot is removed and "12.5" is
		            // restored with the cursor at 1.
		            int extra = text.indexOf(".", start) >= 0 && text.indexOf(".", start) < start + count ? text.indexOf(".", start) : text.indexOf(".", text.indexOf(".") + 1);
		            withdraw_jine.setText(text.substring(0, extra) + text.substring(extra + 1));
		            withdraw_jine.setSelection(extra);
		        }
		        //保留两位小数
		        if (s.toString().contains(".")&&(s.length()-1-s.toString().indexOf(".") > 2)) {
		            
		            // Keeps two decimals: in "3.456" the '.' is at 1 and length 5 leaves 3
		            // fraction digits, so the text becomes subSequence(0, 4) = "3.45". Each
		            // `setText` re-enters this callback with the shortened text.
		            s = s.toString().subSequence(0,s.toString().indexOf(".") + 3);
		            withdraw_jine.setText(s);
		            withdraw_jine.setSelection(s.length());
		        }
		        
		        // A lone "." becomes "0." with the cursor after the dot.
		        if (s.toString().trim().substring(0).equals(".")) {
		            s = "0" + s;
		            withdraw_jine.setText(s);
		            withdraw_jine.setSelection(2);
		        }

		        // A leading zero not followed by '.' collapses the text to "0": "05" becomes "0",
		        // while "0.5" is kept.
		        if (s.toString().startsWith("0")
		                && s.toString().trim().length() > 1) {
		            if (!s.toString().substring(1, 2).equals(".")) {
		                withdraw_jine.setText(s.subSequence(0, 1));
		                withdraw_jine.setSelection(1);
		                return;
		            }
		        }
		        
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count,
		            int after) {
		    }

		    @Override
		    public void afterTextChanged(Editable s) {
		    }
		});
		withdraw_jiaoyimima = (EditText) findViewById(R.id.withdraw_jiaoyimima);
		withdraw_yanzhenma = (EditText) findViewById(R.id.withdraw_yanzhenma);
		// Tapping the code field hides the keyboard if it is flagged as showing and the field has
		// text; otherwise it clears the field and marks the keyboard as showing.
		withdraw_yanzhenma.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (isKeyBoardShowing
						&& withdraw_yanzhenma.getText().toString().length() > 0) {
					InputMethodManager imm;
					if (getWindow().peekDecorView() != null) {
						imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// 隐藏软件盘
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						isKeyBoardShowing = false;
					}
				} else {
					withdraw_yanzhenma.getText().clear();
					isKeyBoardShowing = true;
				}
				
			}
		});
		
		withdraw_yanzhenma.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					isKeyBoardShowing = true;
				} else {
					isKeyBoardShowing = false;
				}
			}
		});
		withdraw_send_yanzhenma = (TextView) findViewById(R.id.withdraw_send_yanzhenma);
		// 发送验证码
		withdraw_send_yanzhenma.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isTimerRun) {
					smscode = null;
					withdraw_yanzhenma.getText().clear();
					send_status = true;
					if(1==tabStatus){ //1表示转入新系统，发验证码
						checkOldDataNull(TO_NEW);
					}else{
						checkOldDataNull(TO_BANK);
					}
				}
			}
		});

		// 判断是否需要跑倒计时的timer
		long last_time = SharedPreferencesUtil.getLong(GlobalConfig.sp_name,
				"sms_code", 0L, Old_Withdraw_Activity.this);
		// A stored 0 means no code has been sent. Otherwise the remaining time resumes: a code
		// sent 45 s ago gives `runTimer(75)`.
		if (last_time > 0) {
			long s = (System.currentTimeMillis() - last_time) / 1000;
			if (s < 120) {
				withdraw_send_yanzhenma.setEnabled(false);
				withdraw_send_yanzhenma.setClickable(false);
				runTimer((int) (120 - s));
			}
		}

		withdraw_kezhuanchu_ketixian = (TextView) findViewById(R.id.withdraw_kezhuanchu_ketixian);
		withdraw_kezhuanchu_ketixian1 = (TextView) findViewById(R.id.withdraw_kezhuanchu_ketixian1);
		withdraw_but = (TextView) findViewById(R.id.withdraw_but);		
		withdraw_actual_account = (TextView) findViewById(R.id.withdraw_actual_account);
		withdraw_actual_account_text = (TextView) findViewById(R.id.withdraw_actual_account_text);
		//这是为老系统准备的提现业务
		withdraw_actual_account_text.setText(getResources().getString(R.string.withdraw_actual_account_old));
		withdraw_but.setText(getResources().getString(R.string.withdraw_but_old));
		withdraw_jine.setHint(getResources().getString(R.string.withdraw_money_old));
		//隐藏银行卡布局
		withdraw_yinhangka_lay.setVisibility(View.GONE);

		withdraw_kezhuanchu_ketixian.setText(getResources().getString(R.string.withdraw_kezhuanchu));
		withdraw_kezhuanchu_ketixian1.setText(getResources().getString(R.string.withdraw_kezhuanchu));		
		withdraw_fee = (TextView) findViewById(R.id.withdraw_fee);
		withdraw_actual_account1 = (TextView) findViewById(R.id.withdraw_actual_account1);
		withdraw_fee1 = (TextView) findViewById(R.id.withdraw_fee1);
		hintText=(TextView) findViewById(R.id.recharge_hint);

		withdraw_but.setOnClickListener(this);
		
		// Loads the hint for the transfer tab. Selecting a tab in `onCheckedChanged` requests its
		// own hint again.
		requestOldHint("oldTransferNew");
		
	}

	/** 初始化顶部选项卡栏 */
	private void initTitleCheckView() {
		// The group is hidden, so the user cannot switch tabs; only `checkItemNum` decides.
		// `setChecked` calls `onCheckedChanged` whenever it changes the button's state.
		withdraw_radioGroup = (RadioGroup)findViewById(R.id.withdraw_radioGroup);
		withdraw_radioGroup.setVisibility(View.GONE);
		withdraw_radioBut_toNew = (RadioButton)findViewById(R.id.withdraw_radioBut_toNew);
		withdraw_radioBut_toBank = (RadioButton)findViewById(R.id.withdraw_radioBut_toBank);		
		withdraw_radioBut_toNew.setOnCheckedChangeListener(this);
		withdraw_radioBut_toBank.setOnCheckedChangeListener(this);
		if(checkItemNum==0){
			withdraw_radioBut_toNew.setChecked(true);			
		}else{
			this.withdraw_radioBut_toBank.setChecked(true);
		}
	}

	/**
	 * 切换选项卡：清空金额、密码、验证码，并刷新对应的金额与提示
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking one button unchecks the other, and that also calls back with false; only the
		// newly checked button is handled.
		if(isChecked){
			switch (buttonView.getId()) {
			case R.id.withdraw_radioBut_toNew://转入新系统
				// Clearing the amount, password and code avoids carrying input checked against one
				// tab's cap into the other.
				withdraw_jine.setText("");
				withdraw_jiaoyimima.setText("");
				withdraw_yanzhenma.setText("");
				tabStatus=1;
				withdraw_actual_account_text.setText(getResources().getString(R.string.withdraw_actual_account_old));
				withdraw_kezhuanchu_ketixian1.setText(getResources().getString(R.string.withdraw_kezhuanchu));
				withdraw_kezhuanchu_ketixian.setText(getResources().getString(R.string.withdraw_kezhuanchu));
				withdraw_jine.setHint(getResources().getString(R.string.withdraw_money_old));
				withdraw_yinhangka_lay.setVisibility(LinearLayout.GONE);
				
				// Re-renders with the transfer cap, so `drawTotal00` becomes `canTransferMoney`.
				if(!TextUtils.isEmpty(accountUseMoney)&&!TextUtils.isEmpty(canTransferMoney)){
					setLineNumStatus(accountUseMoney);
					setWithDrawData(accountUseMoney, canTransferMoney);
				}
				//请求提示文案
				requestOldHint("oldTransferNew");
				break;
			case R.id.withdraw_radioBut_toBank://提现到银行卡
				withdraw_jine.setText("");
				withdraw_jiaoyimima.setText("");
				withdraw_yanzhenma.setText("");
				tabStatus=2;
				withdraw_actual_account_text.setText(getResources().getString(R.string.withdraw_actual_account));
				withdraw_kezhuanchu_ketixian1.setText(getResources().getString(R.string.withdraw_ketixian));
				withdraw_kezhuanchu_ketixian.setText(getResources().getString(R.string.withdraw_ketixian));
				withdraw_jine.setHint(getResources().getString(R.string.withdraw_money));
				withdraw_yinhangka_lay.setVisibility(LinearLayout.VISIBLE);
				ll_tips_lay.setVisibility(View.GONE);
				
				// Re-renders with the withdraw cap, so `drawTotal00` becomes `canDrawMoney`.
				if(!TextUtils.isEmpty(accountTotal)&&!TextUtils.isEmpty(accountUseMoney)&&!TextUtils.isEmpty(canDrawMoney)){
					setLineNumStatus(accountUseMoney);
					setWithDrawData(accountUseMoney, canDrawMoney);
				}
				
				// `bankInfo` comes only from `getOldSysInfo`'s response. When this runs inside
				// `onCreate`, that request has not answered yet, so `bankInfo` is null and the
				// placeholder is shown.
				if(isFromFundPage){
					if(bankInfo!=null){
						bankName=bankInfo.getBankName();
						bankId=bankInfo.getId();
						// With no card, the row opens the add-card screen and closes this page.
						// `checkOldDataNull` rejects the placeholder text, so a withdrawal cannot
						// be submitted from this state.
						if(TextUtils.isEmpty(bankName)&&TextUtils.isEmpty(bankId)){//没有银行卡
							withdraw_yinhangka.setText("请选择银行卡");
							withdraw_yinhangka_lay.setOnClickListener(new View.OnClickListener() {//仅仅适用于从基金专户过来的（没有绑定过银行卡）
								@Override
								public void onClick(View v) {
									//跳转到添加银行卡页面：
									Intent intent = new Intent(Old_Withdraw_Activity.this, Add_BankCard_Activity.class);
			        	        	intent.putExtra("isOldSys",isOldSys);
			        	        	intent.putExtra("isChongZhi", false);
			        	        	intent.putExtra("isAdd", "yes");
			        	        	realName=SharedPreferencesUtil.getString(GlobalConfig.sp_name,"realName","", Old_Withdraw_Activity.this);
			        	        	intent.putExtra("realName",realName);
					        	    startActivity(intent);
					        	    finish();//销毁当前页面
					        	    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
								}
							});
						}else{//有银行卡
							//至少绑定1张银行卡
							hideBankNo=bankInfo.getHideBankNo();
							// Shows the bank name and masked number separated by a tab; the row
							// stays non-clickable because a card already exists.
							withdraw_yinhangka.setText(bankName+"\t"+hideBankNo);
							withdraw_yinhangka_lay.setOnClickListener(null);
							withdraw_yinhangka_iv.setVisibility(View.GONE);
						}
					}else{
						withdraw_yinhangka.setText("请选择银行卡");
					}
				}else{
					// Card details from the intent are shown as they are, and the row is not
					// clickable.
					withdraw_yinhangka.setText(bankName+"\t"+hideBankNo);
					withdraw_yinhangka_lay.setOnClickListener(null);
				}
				requestOldHint("oldPlatformDraw");
				break;
			}
		}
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
	 * Shows the title and a back button that closes the page.
	 */
	private void initBarView() {
		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(R.string.available_account_to_new));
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
	 * A non-empty user id is treated as logged in; otherwise the login screen opens with request
	 * code 10010. The hint is the "content" of the first item of "dataList". Any parse error is
	 * swallowed and leaves the current hint text.
	 */
	private void requestOldHint(String codeStatus) {
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("加载中...", false);
		    User_HttpProtocol.getInstance(this).getDrawTip(codeStatus, new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code,
						Object o) {
					hideProgressDialog();
					if (isSucc) {
						try {
							Request_Bean bean = (Request_Bean) o;
		                	String content=JSON.parseObject(bean.getData().toString()).getJSONArray("dataList").getJSONObject(0).getString("content");
		                	if(!TextUtils.isEmpty(content)){
		                		hintText.setText(content);
		                	}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						myApplication.showToastInfo("" + o.toString());
					}
				}
			});
		} else {
			L.e("requestWithDrawAccount", "提现页面请求错误");
			Intent intent = new Intent(this, UserLogin_Activity.class);
			startActivityForResult(intent, 10010);
		}
	}

	/**
	 * Cancel closes both the dialog and the page. Confirm opens video authentication for statuses
	 * "76", "79", "0" or empty, and the account security screen (closing this page) for "77". Any
	 * other status leaves the dialog open with no action.
	 */
	private void showShipingDialog() {
		BasicDialog.Builder builder = new BasicDialog.Builder(this);
		View view = View.inflate(this, R.layout.dialog_withdraw_shiping, null);
		builder.setContentView(view);
		builder.setCancelButton("", true, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setConfirmButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if ("76".equals(videoApplicationStatus) || "79".equals(videoApplicationStatus) 
						|| "0".equals(videoApplicationStatus) || "".equals(videoApplicationStatus)) {
					Intent intent = new Intent(Old_Withdraw_Activity.this, Shiping_Authentication_Activity.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else if ("77".equals(videoApplicationStatus)){
					Intent intent = new Intent();
					intent.putExtra("isOldSys", true);
					intent.setClass(Old_Withdraw_Activity.this, AccountSecurity_Activity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		});
		BasicDialog dialog = builder.create();
		dialog.show();
	}

	/*仅当前页面使用 */
	private void setWithDrawData(String accountUsable, String drawTotal) {
		
		// Truncates to two decimals because of RoundingMode.DOWN: 1234.567 is shown as "1234.56",
		// and 0.5 as "0.50".
		DecimalFormat df = new DecimalFormat("######0.00");
		df.setRoundingMode(RoundingMode.DOWN);

		// With both strings present they are parsed, shown and stored. Otherwise the previously
		// stored values are shown again, which are 0.00 before any successful call.
		if (accountUsable != null && !"".equals(accountUsable) && drawTotal != null && !"".equals(drawTotal)) {
			Double account = Double.valueOf(accountUsable);
			Double draw = Double.valueOf(drawTotal);
			
			if(isDoubleLine){
				ll_title1.setVisibility(View.VISIBLE);
				ll_title.setVisibility(View.GONE);
				withdraw_keyong1.setText(new StringBuilder().append(df.format(account)).toString());
				withdraw_ketixian1.setText(new StringBuilder().append(df.format(draw)).toString());
			}else{
				ll_title.setVisibility(View.VISIBLE);
				ll_title1.setVisibility(View.GONE);
				withdraw_keyong.setText(new StringBuilder().append(df.format(account)).toString());
				withdraw_ketixian.setText(new StringBuilder().append(df.format(draw)).toString());
			}
			// These stored values are the caps that `checkOldDataNull` compares against.
			accountUsable00=account;
			drawTotal00=draw;
			
		} else {
			if(isDoubleLine){
				ll_title1.setVisibility(View.VISIBLE);
				ll_title.setVisibility(View.GONE);
				withdraw_keyong1.setText("" + df.format(accountUsable00));
				withdraw_ketixian1.setText("" + df.format(drawTotal00));
			}else{
				ll_title.setVisibility(View.VISIBLE);
				ll_title1.setVisibility(View.GONE);
				withdraw_keyong.setText("" + df.format(accountUsable00));
				withdraw_ketixian.setText("" + df.format(drawTotal00));
			}
		}
	}

	/**
	 * `msgNid` selects the SMS template: "phone_code" for the transfer and "cash_verify" for the
	 * bank withdrawal. On success the send time is saved and a fresh 120 s countdown starts; on
	 * failure the link is enabled again.
	 */
	private void refreshCode(String msgNid) {
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("加载中...", false);
			User_HttpProtocol.getInstance(this).sendMsg(msgNid, new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
					hideProgressDialog();
					if (isSucc) {
						if (smscode == null) {
							SharedPreferencesUtil.putLong(GlobalConfig.sp_name, "sms_code", System.currentTimeMillis(), Old_Withdraw_Activity.this);
							runTimer(120);
							withdraw_send_yanzhenma.setEnabled(false);
							withdraw_send_yanzhenma.setClickable(false);
						}
					} else {
						withdraw_send_yanzhenma.setEnabled(true);
						withdraw_send_yanzhenma.setClickable(true);
					}
				}
				
			});
		} else {
			L.e("refreshCode", "提现页面请求错误");
			Intent intent = new Intent(this, UserLogin_Activity.class);
			startActivityForResult(intent, 10010);
		}
	}

	/**
	 * Runs without a progress dialog. It reads "credited" and "fee" from the response and updates
	 * the view only when both are present.
	 */
	private void getAvailableCashFee(String drawMoney) {
		if (!TextUtils.isEmpty(drawMoney)) {
			if (!myApplication.getUserId_2().isEmpty()) {
				User_HttpProtocol.getInstance(this).getAvailableCashFee(drawMoney, new ResultListener() {
					@Override
					public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
						if (isSucc) {
							try {
								Request_Bean bean = (Request_Bean) o;
								JSONObject json = JSON.parseObject(bean.getData().toString());
			                	String acualDrawAmount = json.getString("credited");
			                	String draeFee = json.getString("fee");
			                	if (!TextUtils.isEmpty(acualDrawAmount) && !TextUtils.isEmpty(draeFee)) {
			                		// The length counts the dot and decimals: "95.5" has 4
			                		// characters and uses the wide tip layout, while "9.5" uses
			                		// the narrow one.
			                		if(acualDrawAmount.length()>3){//实际提现金额位数过长
			                			ll_tips_lay.setVisibility(View.GONE);
			                			ll_tips_lay1.setVisibility(View.VISIBLE);
			                			withdraw_fee1.setText(draeFee);
			                			withdraw_actual_account1.setText(acualDrawAmount);
			                		}else{
			                			ll_tips_lay.setVisibility(View.VISIBLE);
			                			ll_tips_lay1.setVisibility(View.GONE);
			                			withdraw_fee.setText(draeFee);
			                			withdraw_actual_account.setText(acualDrawAmount);
			                		}
			                	}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			} else {
				L.e("requestActualAccountAndFee", "提现页面请求错误");
				Intent intent = new Intent(this, UserLogin_Activity.class);
				startActivityForResult(intent, 10010);
			}
		}
	}

	private String smscode;
	private boolean isKeyBoardShowing = false;
	private boolean send_status = false;
	/**
	 * Written by the amount field's focus listener; the keyboard listener moves this field's
	 * cursor to the end.
	 */
	public EditText focusEdit = null;	
	/**
	 * Starts at 0, so the first layout pass always runs the height check.
	 */
	private int usableHeightPrevious;

	/**
	 * Treats a drop in visible height greater than a quarter of the root height as the keyboard
	 * showing. With a 1920 px root and 1000 px visible, the gap of 920 exceeds 480.
	 */
	private void listeningSoftKeyboard() {
		ll_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// 获取当前根视图在屏幕上显示的大小
				Rect visible_Frame = new Rect();
				ll_rootView.getWindowVisibleDisplayFrame(visible_Frame);
				int usableHeightNow = visible_Frame.bottom - visible_Frame.top;
				// 如果两次高度不一致
				if (usableHeightNow != usableHeightPrevious) {
					// 获取根视图在屏幕上的高度
					int usableHeightSansKeyboard = ll_rootView.getRootView().getHeight();
					int heightDifference = usableHeightSansKeyboard - usableHeightNow;
					// 高度差超过四分之一屏幕视为键盘弹出
					if (heightDifference > (usableHeightSansKeyboard / 4)) {
						if (focusEdit != null) {
							focusEdit.setSelection(focusEdit.getText().toString().trim().length());
						}
					} else {
						// When the keyboard closes, focus moves to the root. The amount field then
						// loses focus, which runs its validation or fee lookup.
						ll_rootView.setFocusable(true);
						ll_rootView.setFocusableInTouchMode(true);
						ll_rootView.requestFocus();
						ll_rootView.requestFocusFromTouch();
					}
					// 保存当前的高度
					usableHeightPrevious = usableHeightNow;
				}
			}
		});
	}

	private Timer timer = null;
	private boolean isTimerRun = false;
	private int time = 120;

	/**
	 * The first tick comes 1 s after the count is shown, then one every second. The decrement
	 * happens on the timer thread, and the UI update is posted through `iniTime`. `runTimer(120)`
	 * shows 120, then 119, and so on down to 0.
	 */
	private void runTimer(int t) {
		time = t;
		timer = new Timer();
		isTimerRun = true;
		withdraw_send_yanzhenma.setTextColor(getResources().getColor(R.color.app_color));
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
	 * At 0 the timer is cancelled and cleared, and the link shows the re-send text and becomes
	 * clickable again.
	 */
	private void setLavetime(int time) {
		if (time > 0) {
			withdraw_send_yanzhenma.setText(new StringBuilder().append(getString(R.string.register_codeagain)).append("(").append(time).append(")").toString());
		} else {
			timer.cancel();
			timer = null;
			isTimerRun = false;
			withdraw_send_yanzhenma.setEnabled(true);
			withdraw_send_yanzhenma.setClickable(true);
			withdraw_send_yanzhenma.setText(getText(R.string.register_codeagain_down));
		}
	}

	/**
	 * Created with the activity on the main thread, so `handleMessage` runs there and can touch
	 * views.
	 */
	@SuppressLint("HandlerLeak")
	Handler iniTime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setLavetime(time);
		}
	};

	/**
	 * Cancels the timer and drops queued ticks so `setLavetime` does not run after destroy. The
	 * saved timestamp lets the next opening resume the countdown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		iniTime.removeCallbacksAndMessages(null);
	}

	/**
	 * Card fields are cleared after the base `finish()`, and the fade transition replaces the
	 * default animation.
	 */
	@Override
	public void finish() {
		super.finish();
		bankId="";
		bankName="";
		hideBankNo="";
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.withdraw_but://提交按钮
				// The status is stored as an int and read back as a string, so a missing entry
				// becomes "0".
				videoApplicationStatus = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "videoApplicationStatus", 0, this)+"";
				//选中转入新系统则处理转出，否则处理提现到银行卡
				if(withdraw_radioBut_toNew.isChecked()){
					// Clearing `send_status` makes `checkOldDataNull` submit instead of requesting
					// a code.
					send_status = false;
					checkOldDataNull(TO_NEW);
				}else{
					send_status = false;
					checkOldDataNull(TO_BANK);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Stores `videoApplicationStatus` in preferences as an int for `onClick` to read later. A
	 * value that is not an integer throws inside the try block, leaving the stored value
	 * unchanged.
	 */
	private void getUserDrawInfo() {
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("加载中...", false);
			User_HttpProtocol.getInstance(this).getDrawInfo(new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
					hideProgressDialog();
					if (isSucc) {
						try {
							Request_Bean bean = (Request_Bean) o;
		                	JSONObject json=JSON.parseObject(bean.getData().toString());
							videoApplicationStatus = json.getString("videoApplicationStatus");
                        	drawAmount = json.getString("drawAmount");
							SharedPreferencesUtil.putInt(GlobalConfig.sp_name, "videoApplicationStatus", Integer.parseInt(videoApplicationStatus), Old_Withdraw_Activity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						myApplication.showToastInfo("" + o.toString());
					}
				}
			});
		} else {
			L.e("requestWithDrawAccount", "提现页面请求错误");
			startActivityForResult(new Intent(this, UserLogin_Activity.class), 10010);
		}
	}
	
	/**
	 * 获取老用户账户与银行卡信息
	 */
	private void getOldSysInfo(boolean isFromFundPage) {
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("加载中...", false);
			User_HttpProtocol.getInstance(this).getUserAccountAndBankInfo(new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
					hideProgressDialog();
					if (isSucc) {
						try {
							Request_Bean bean = (Request_Bean) o;
		                	JSONObject json=JSON.parseObject(bean.getData().toString());
            				JSONObject jsonObj=json.getJSONObject("account");
		                	
            				accountTotal=jsonObj.getString("accountTotal");//总额
            				accountUseMoney=jsonObj.getString("accountUseMoney");//可用金额
            				canDrawMoney=jsonObj.getString("canDrawMoney");//可提现金额
            				canTransferMoney=jsonObj.getString("canTransferMoney");//可转出金额
            				
            				if(!TextUtils.isEmpty(accountTotal)&&!TextUtils.isEmpty(accountUseMoney)&&!TextUtils.isEmpty(canDrawMoney)&&!TextUtils.isEmpty(canTransferMoney)){
            					setLineNumStatus(accountUseMoney);
            					setWithDrawData(accountUseMoney, 2==tabStatus ? canDrawMoney : canTransferMoney);
            				}
            				List<OldUserBankInfo> list= JSONObject.parseArray(json.getString("bankList"),OldUserBankInfo.class);
            				if(list!=null&&list.size()>0){
                 	        	bankInfo=list.get(0);
                 	        }
            				
        	        		if(bankInfo!=null&&!TextUtils.isEmpty(bankInfo.getHideBankNo())){//有银行卡，不显示【添加银行卡】图标
        	        			withdraw_yinhangka_iv.setVisibility(View.GONE);
        	        			withdraw_yinhangka_lay.setOnClickListener(null);
        	        		}else{
        	        			withdraw_yinhangka_iv.setVisibility(View.VISIBLE);
        	        			withdraw_yinhangka_lay.setOnClickListener(new View.OnClickListener() {
								@Override
            	        			public void onClick(View v) {
									//跳转到添加银行卡页面：
									Intent intent = new Intent(Old_Withdraw_Activity.this, Add_BankCard_Activity.class);
			        	        	intent.putExtra("isOldSys",isOldSys);
			        	        	intent.putExtra("isChongZhi", false);
			        	        	intent.putExtra("isAdd", "yes");
			        	        	realName=SharedPreferencesUtil.getString(GlobalConfig.sp_name,"realName","", Old_Withdraw_Activity.this);
			        	        	intent.putExtra("realName",realName);
					        	    startActivity(intent);
					        	    finish();//销毁当前页面
					        	    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
								}
        	        			});
        	        		}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						myApplication.showToastInfo("" + o.toString());
					}
				}
			});
		} else {
			L.e("requestWithDrawAccount", "提现页面请求错误");
			Intent intent = new Intent(this, UserLogin_Activity.class);
			startActivityForResult(intent, 10010);
		}
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, with a toast. The amount may
	 * equal the cap but not exceed it: with `drawTotal00` = 500, "500" passes and "500.01" fails.
	 * A bank withdrawal also needs at least 100, so "99.99" fails.
	 */
	private void checkOldDataNull(int oldRadioStatus) {
		 String money = withdraw_jine.getText().toString();
		 String password = withdraw_jiaoyimima.getText().toString();
		 String verifyCode = withdraw_yanzhenma.getText().toString();
		 String bankNO = withdraw_yinhangka.getText().toString();
		if(oldRadioStatus==TO_NEW){//转入新系统
        	if (!Tools.checkStringNoNull(money)) {
				myApplication.showToastInfo("转出金额不能为空");
			} else if (!Tools.checkStringNoNull(password)) {
				myApplication.showToastInfo("交易密码不能为空");
			} else {
				try{
	        		if(Double.valueOf(money)> drawTotal00){
	        			myApplication.showToastInfo("转出金额必须小于可转出金额！");
	        			return ;
	        		}
        		}catch(NumberFormatException e){
        			e.printStackTrace();
        			myApplication.showToastInfo("转出金额格式不正确");
        			return;
        		}
				// After the field checks, a send-code tap requests the transfer SMS; a submit tap
				// needs a code and sends the upper-cased MD5 of the password.
				if (send_status) {//发送验证码
					refreshCode("phone_code");
				}else if (!Tools.checkStringNoNull(verifyCode)) {
					myApplication.showToastInfo("请输入验证码");
				} else {
					String payPwd_md5 = MD5.md5(password).toUpperCase();
					requestToNewOperate(money,payPwd_md5,verifyCode);
				}
			}
		}else if(oldRadioStatus==TO_BANK){
			// The card row text must be neither empty nor the "请选择银行卡" placeholder that
			// `onCheckedChanged` sets when no card is known.
			if (!Tools.checkStringNoNull(bankNO)) {
				myApplication.showToastInfo("银行卡不能为空");
			}else if (bankNO.equals("请选择银行卡")) {
				myApplication.showToastInfo("请选择银行卡");
			}
			else if (!Tools.checkStringNoNull(money)) {
				myApplication.showToastInfo("提现金额不能为空");
			} 
			else if (!Tools.checkStringNoNull(password)) {
				myApplication.showToastInfo("交易密码不能为空");
			} else {
        		try{
        			if(Double.valueOf(money)<100){
	        			myApplication.showToastInfo("提现金额不能少于100");
        				return;
        			}
	        		if(Double.valueOf(money)> drawTotal00){
	        			myApplication.showToastInfo("提现金额必须小于可提现金额！");
	        			return ;
	        		}
        		}catch(NumberFormatException e){
        			e.printStackTrace();
        			myApplication.showToastInfo("提现金额格式不正确");
        			return;
        		}
				if (send_status) {//有发送验证码的请求
					refreshCode("cash_verify");
				}else if (!Tools.checkStringNoNull(verifyCode)) {
					myApplication.showToastInfo("请输入验证码");
				}else if (TextUtils.isEmpty(bankId)) {
					myApplication.showToastInfo("请选择银行卡");
				}
				else {
					String payPwd_md5 = MD5.md5(password).toUpperCase();
					requestToBankOperate(bankId,money,payPwd_md5,verifyCode);
				}
			}
		}
	}

	/**
	 * Only a response code of 1 shows the server message and closes the page. Other codes on a
	 * successful call show nothing, and a failed call toasts the error object.
	 */
	private void requestToBankOperate(String bankId,String money, String password, String verifyCode) {
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("加载中...", false);
			User_HttpProtocol.getInstance(this).old_account_newcash(bankId,money, password,verifyCode, new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
					hideProgressDialog();
					if (isSucc) {
						Request_Bean bean = (Request_Bean) o;
	            		if(bean.getCode()==1){
	            			myApplication.showToastInfo(""+bean.getMsg());
		        			Old_Withdraw_Activity.this.finish();
	            		}
					} else {
						myApplication.showToastInfo("" + o.toString());
					}
				}
			});
		} else {
			startActivityForResult(new Intent(this, UserLogin_Activity.class), 10010);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
	
	/**
	 * Same result handling as `requestToBankOperate`, but for the old-to-new transfer, which needs
	 * no card id.
	 */
	private void requestToNewOperate(String money, String password,String verifyCode) {
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("加载中...", false);
			User_HttpProtocol.getInstance(this).accountOldtrans(money, password,verifyCode, new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
					hideProgressDialog();
					if (isSucc) {
						Request_Bean bean = (Request_Bean) o;
	            		if(bean.getCode()==1){
	            			myApplication.showToastInfo(""+bean.getMsg());
		        			Old_Withdraw_Activity.this.finish();
	            		}
					} else {
						myApplication.showToastInfo("" + o.toString());
					}
				}
			});
		} else {
			startActivityForResult(new Intent(this, UserLogin_Activity.class), 10010);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
	

}
