/*
 * Runs a withdrawal screen in one of two modes, picked by the isOldSys intent extra. In the
 * default mode it loads the available balance and the bound card, checks that the amount is
 * between 100 and the withdrawable total, asks the server for a fee quote, and submits the card
 * id, the amount, the trade password hashed with MD5 and upper-cased, and the SMS code. In the
 * old-system mode a hidden radio pair picks either a transfer into the new system or a withdrawal
 * to a card, and each choice has its own hint, limit and endpoint. The send-code button and the
 * submit button both call the same validator, and the send_status flag tells it whether to request
 * an SMS code or to submit. setWithDrawData keeps the parsed limit in drawTotal00, which every
 * validator compares against. A 120-second SMS countdown is restarted from a saved timestamp.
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Hint_Bean;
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

import org.json.JSONException;
import org.xutils.common.util.MD5;

public class Withdraw_Activity_Original extends BasicActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Filled from intent extras. When all three are empty the screen counts as opened from the
	 * fund page and the fields are filled from the server response instead. finish() resets all
	 * three to "".
	 */
	private String bankId, hideBankNo, bankName;
	private Dialog bankSelectDlg;

	private LinearLayout withdraw_yinhangka_lay;
	private ImageView withdraw_yinhangka_iv;
	private TextView withdraw_yinhangka, withdraw_keyong, withdraw_ketixian,
					 withdraw_kezhuanchu_ketixian, withdraw_kezhuanchu_ketixian1,
					 withdraw_send_yanzhenma, withdraw_but, withdraw_fee,
					 withdraw_actual_account, hintText,withdraw_actual_account_text,
					 withdraw_keyong1, withdraw_ketixian1,withdraw_actual_account1,withdraw_fee1;
	private EditText withdraw_jine, withdraw_jiaoyimima, withdraw_yanzhenma;

	/**
	 * The send-code button sets this to true and the submit button sets it to false just before
	 * calling the shared validator, which then either requests an SMS code or submits the
	 * withdrawal.
	 */
	private boolean send_status = false;
	private boolean isOldSys;
	/**
	 * True when no bank extras arrived. The bank label is then built from server data rather than
	 * from the extras.
	 */
	private boolean isFromFundPage;
	/**
	 * The first card in the old-system bankList; any later cards are ignored.
	 */
	private OldUserBankInfo bankInfo;

	/**
	 * accountUsable and drawTotal come from the new-system endpoint; accountTotal,
	 * accountUseMoney, canDrawMoney and canTransferMoney come from the old-system one. smscode is
	 * set to null by the send-code button and holds the typed code when submit is pressed.
	 */
	private String accountUsable, accountTotal, canTransferMoney, canDrawMoney, drawTotal, accountUseMoney, smscode , realName;
	/**
	 * The last limit parsed by setWithDrawData, which is the withdrawable or transferable amount
	 * for the current tab. The amount checks compare against it.
	 */
	private double drawTotal00;

	private LinearLayout ll_title, ll_title1,ll_tips_lay,ll_tips_lay1,ll_rootView;
	private LinearLayout withdraw_fee_lay1,withdraw_fee_lay;
	/**
	 * True when the available-balance string has more than 5 characters, e.g. "12345.67" (8
	 * characters). setWithDrawData then uses the two-row title ll_title1 instead of ll_title.
	 */
	private boolean isDoubleLine ;
	private RadioGroup withdraw_radioGroup;
	private RadioButton withdraw_radioBut_toNew, withdraw_radioBut_toBank;
	private static int TO_NEW = 0;
	private static int TO_BANK = 1;
	/**
	 * Set to 1 for the transfer-to-new tab and 2 for the bank tab. It stays 0 in the default mode.
	 * The send-code button reads it to choose TO_NEW or TO_BANK.
	 */
	private int tabStatus;
	/**
	 * 0 checks the transfer-to-new radio; any other value checks the bank radio.
	 */
	private int checkItemNum;//从点击的item传递过来的值
	/**
	 * Only withdraw_jine sets this, when it gains focus. The keyboard listener moves its cursor to
	 * the end when the keyboard appears.
	 */
	public EditText focusEdit = null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_withdraw);
		// The extras must be read before initBarView and initView, because both branch on
		// isOldSys.
		final Intent intent = getIntent();
		bankId = intent.getStringExtra("bankId");
		hideBankNo = intent.getStringExtra("hideBankNo");
		bankName = intent.getStringExtra("bankName");
		isOldSys = intent.getBooleanExtra("isOldSys", false);
		checkItemNum = intent.getIntExtra("checkItemNum", 0);

		// Passed on to Add_BankCard_Activity whenever the user has to add a card.
		realName =  SharedPreferencesUtil.getString(GlobalConfig.sp_name, "realName", "",this);

		// initView must run before initTitleCheckView. Checking a radio fires onCheckedChanged at
		// once, and that writes into EditTexts and labels that initView looks up.
		initBarView();
		initView();

		if (isOldSys){
			// Provisional value; initTitleCheckView may change it to 2 through onCheckedChanged.
			tabStatus = 1;
			initTitleCheckView();
		}

		// Both branches make the same request and differ only in isFromFundPage, which decides
		// whether the bank label comes from the response or from the extras.
		if (TextUtils.isEmpty(bankId)
				&& TextUtils.isEmpty(hideBankNo)
				&& TextUtils.isEmpty(bankName)) {
			isFromFundPage = true;
			if (isOldSys){
				getOldSysInfo(isFromFundPage);
			}else{
				requestWithDrawAccount(isFromFundPage);
			}
		} else {
			isFromFundPage = false;
			if (isOldSys){
				getOldSysInfo(isFromFundPage);
			}else{
				requestWithDrawAccount(isFromFundPage);
			}
		}
	}
   //老系统：获取账户信息和银行卡信息
	private void getOldSysInfo(final  boolean isFromFundPage){
		// Needs a non-empty user id, otherwise it opens the login screen for result 10010. The
		// response holds an "account" object with four amount strings and a "bankList" array,
		// parsed with fastjson.
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("加载中...",false);
			User_HttpProtocol.getInstance(this).getUserAccountAndBankInfo(new ResultListener() {

				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code,
									 Object o) {
					hideProgressDialog();
					if (isSucc) {
						try {
							Request_Bean bean = (Request_Bean) o;
							JSONObject json = JSON.parseObject(bean.getData()
									.toString());
							JSONObject jsonObj = json.getJSONObject("account");
							accountTotal = jsonObj.getString("accountTotal");
							L.e("请求回来的数据accountTotal：-----------"+accountTotal);
							accountUseMoney = jsonObj
									.getString("accountUseMoney");
							canDrawMoney = jsonObj.getString("canDrawMoney");
							canTransferMoney = jsonObj
									.getString("canTransferMoney");
							// The balance is shown only when all four strings are present. It
							// always shows canTransferMoney as the limit first, because the bank
							// tab is replayed below if it is active.
							if (!TextUtils.isEmpty(accountTotal)
									&& !TextUtils.isEmpty(accountUseMoney)
									&& !TextUtils.isEmpty(canDrawMoney)
									&& !TextUtils.isEmpty(canTransferMoney)) {
								if (accountUseMoney.length() > 5) {
									isDoubleLine = true;
									setWithDrawData(accountUseMoney,
											canTransferMoney);
								} else {
									isDoubleLine = false;
									setWithDrawData(accountUseMoney,
											canTransferMoney);
								}
							}
							//------------获取银行卡信息--------------
							List<OldUserBankInfo> list = JSONObject.parseArray(json.getString("bankList"), OldUserBankInfo.class);
							// Only the first card is used. With an empty or missing list, bankInfo
							// keeps its previous value.
							if (list != null && list.size() > 0){
								bankInfo = list.get(0);
							}
							// If the bank tab was checked before this response arrived, its
							// onCheckedChanged ran with empty balances and no card. It is replayed
							// here so canDrawMoney and the card appear.
							if (tabStatus == 2) {
								onCheckedChanged(withdraw_radioBut_toBank, true);
							}

							// A card with a masked number hides the picker arrow and makes the row
							// unclickable. Otherwise a tap opens the add-card screen and finishes
							// this one, so after a card is added this screen starts fresh.
							if (bankInfo != null &&  !TextUtils.isEmpty(bankInfo.getHideBankNo())){
								withdraw_yinhangka_iv.setVisibility(View.GONE);
								withdraw_yinhangka_lay.setOnClickListener(null);
							}else{
								withdraw_yinhangka_iv.setVisibility(View.VISIBLE);
								withdraw_yinhangka_lay.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												Withdraw_Activity_Original.this,
												Add_BankCard_Activity.class);
										intent.putExtra("isOldSys", isOldSys);
										intent.putExtra("isChongZhi", false);
										intent.putExtra("isAdd", "yes");
										intent.putExtra("realName", realName);
										startActivity(intent);
										finish();
										overridePendingTransition(
												R.anim.slide_in_left,
												R.anim.slide_out_right);
									}
								});
							}

						} catch (Exception e) {
							// Any parsing error, such as a missing "account" object, is only
							// printed. Fields set before the failure keep their new values.
							e.printStackTrace();
						}
					} else {
						// On failure the string form of the result object is shown as a toast.
						myApplication.showToastInfo("" + o.toString());
					}
				}

			});
		}else{
			L.e("requestWithDrawAccount", "提现页面请求错误");
			// With no user id, login is started for result 10010.
			startActivityForResult(new Intent(this,
							UserLogin_Activity.class),
					10010);
		}
	}

	private void initTitleCheckView() {
		withdraw_radioGroup = (RadioGroup) findViewById(R.id.withdraw_radioGroup);
		// The group is hidden, so the user cannot switch tabs here; checkItemNum fixes the tab.
		withdraw_radioGroup.setVisibility(View.GONE);
		withdraw_radioBut_toNew = (RadioButton) findViewById(R.id.withdraw_radioBut_toNew);
		withdraw_radioBut_toBank = (RadioButton) findViewById(R.id.withdraw_radioBut_toBank);
		// The listeners are attached before setChecked so that the first selection runs
		// onCheckedChanged and sets up the labels, the limit and the hint.
		withdraw_radioBut_toNew.setOnCheckedChangeListener(this);
		withdraw_radioBut_toBank.setOnCheckedChangeListener(this);

		if (checkItemNum ==0){
			withdraw_radioBut_toNew.setChecked(true);
		}else{
			withdraw_radioBut_toBank.setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button is handled; the unchecked callback of the other button is
		// ignored. getOldSysInfo also calls this directly to replay the bank tab.
		if (isChecked) {
			switch (buttonView.getId()) {
				case R.id.withdraw_radioBut_toNew:
					// The amount, password and code are cleared on every tab switch, so input
					// typed for one mode is never submitted by the other.
					withdraw_jine.setText("");
					withdraw_jiaoyimima.setText("");
					withdraw_yanzhenma.setText("");
					tabStatus = 1;

					withdraw_actual_account_text.setText(getResources().getString(R.string.withdraw_actual_account_old));
					withdraw_kezhuanchu_ketixian1.setText(getResources().getString(R.string.withdraw_kezhuanchu));
					withdraw_kezhuanchu_ketixian.setText(getResources().getString(R.string.withdraw_kezhuanchu));
					withdraw_jine.setHint(getResources().getString(R.string.withdraw_money_old));
					withdraw_yinhangka_lay.setVisibility(View.GONE);

					// The transfer tab uses canTransferMoney as its limit. If data is missing,
					// "0","0" is parsed, so drawTotal00 becomes 0.0 and the display shows 0.00.
					if (!TextUtils.isEmpty(accountUseMoney)
							&& !TextUtils.isEmpty(canTransferMoney)) {
						isDoubleLine = accountUseMoney.length() > 5 ? true
								: false;
						setWithDrawData(accountUseMoney, canTransferMoney);
					} else {
						setWithDrawData("0", "0");
					}
					// Each tab fetches its own tip text by code.
					requestOldHint("oldTransferNew");
					break;

				case R.id.withdraw_radioBut_toBank:
					withdraw_jine.setText("");
					withdraw_jiaoyimima.setText("");
					withdraw_yanzhenma.setText("");
					tabStatus = 2;

					withdraw_actual_account_text.setText(getResources().getString(R.string.withdraw_actual_account));
					withdraw_kezhuanchu_ketixian1.setText(getResources().getString(R.string.withdraw_ketixian));
					withdraw_kezhuanchu_ketixian.setText(getResources().getString(R.string.withdraw_ketixian));
					withdraw_jine.setHint(getResources().getString(R.string.withdraw_money));
					withdraw_yinhangka_lay.setVisibility(View.VISIBLE);
					// Hides the single-row fee line left over from an earlier quote.
					ll_tips_lay.setVisibility(View.GONE);

					// The bank tab uses canDrawMoney as its limit.
					if (!TextUtils.isEmpty(accountTotal)
							&& !TextUtils.isEmpty(accountUseMoney)
							&& !TextUtils.isEmpty(canDrawMoney)) {
						isDoubleLine = accountUseMoney.length() > 5 ? true
								: false;
						setWithDrawData(accountUseMoney, canDrawMoney);
					} else {
						setWithDrawData("0", "0");
					}

					// When opened from the fund page the card comes from bankInfo; otherwise the
					// extras are shown as they are.
					if (isFromFundPage) {
						if (bankInfo != null) {
							bankName = bankInfo.getBankName();
							bankId = bankInfo.getId();
							// The add-card prompt appears only when both name and id are empty.
							// With just one of them present, the name and masked number are shown.
							if (TextUtils.isEmpty(bankName)
									&& TextUtils.isEmpty(bankId)) {
								withdraw_yinhangka.setText("请选择银行卡");
								withdraw_yinhangka_lay
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														Withdraw_Activity_Original.this,
														Add_BankCard_Activity.class);
												intent.putExtra("isOldSys", isOldSys);
												intent.putExtra("isChongZhi",
														false);
												intent.putExtra("isAdd",
														"yes");
												intent.putExtra("realName",
														realName);
												startActivity(intent);
												finish();
												overridePendingTransition(
														R.anim.slide_in_left,
														R.anim.slide_out_right);
											}
										});
							} else {

								// Kept in the field so a later replay of this tab shows the same
								// card.
								hideBankNo = bankInfo.getHideBankNo();
								withdraw_yinhangka.setText(bankName + "\t"
										+ hideBankNo);

								withdraw_yinhangka_lay.setOnClickListener(null);
							}

						} else {
							// 进入提现页面没有任何的银行卡信息
							withdraw_yinhangka.setText("请选择银行卡");
						}

					} else {
						// The extras path shows the name, a tab, then the masked number, and
						// leaves the row unclickable.
						withdraw_yinhangka.setText(bankName + "\t" + hideBankNo);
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

		// Runs on every resume, including the first, to refresh videoApplicationStatus and
		// drawAmount and to store the status in shared preferences for onClick.
		getUserDrawInfo();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initBarView() {
		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		// The title depends on isOldSys, so the intent must be read before this runs.
		if (isOldSys){
			actionbar_tv_name.setText(getResources().getString(R.string.available_account_to_new));
		}else{
			actionbar_tv_name.setText(getResources().getString(R.string.fundrecord_tixian));
		}
		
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
		withdraw_fee_lay1 = (LinearLayout) findViewById(R.id.withdraw_fee_lay1);
		withdraw_fee_lay = (LinearLayout) findViewById(R.id.withdraw_fee_lay);
		// No fee rows in old mode; the old-mode quote fills withdraw_actual_account and the tip
		// rows instead.
		if (isOldSys){
			withdraw_fee_lay.setVisibility(View.GONE);
			withdraw_fee_lay1.setVisibility(View.GONE);
		}else{
			withdraw_fee_lay1.setVisibility(View.VISIBLE);
			withdraw_fee_lay.setVisibility(View.VISIBLE);
		}

		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		ll_title1 = (LinearLayout) findViewById(R.id.ll_title1);
		ll_tips_lay = (LinearLayout) findViewById(R.id.ll_tips_lay);
		ll_tips_lay1 = (LinearLayout) findViewById(R.id.ll_tips_lay1);
		ll_rootView = (LinearLayout) findViewById(R.id.ll_rootView);
		// Must come after ll_rootView is looked up, because the listener is attached to it.
		listeningSoftKeyboard();

		withdraw_keyong = (TextView) findViewById(R.id.withdraw_keyong);
		withdraw_ketixian = (TextView) findViewById(R.id.withdraw_ketixian);
		withdraw_keyong1 = (TextView) findViewById(R.id.withdraw_keyong1);
		withdraw_ketixian1 = (TextView) findViewById(R.id.withdraw_ketixian1);
		withdraw_yinhangka_lay = (LinearLayout)findViewById(R.id.withdraw_yinhangka_lay);
		withdraw_yinhangka_iv = (ImageView)findViewById(R.id.withdraw_yinhangka_iv);
		withdraw_yinhangka = (TextView)findViewById(R.id.withdraw_yinhangka);
		withdraw_jine = (EditText) findViewById(R.id.withdraw_jine);
		// On focus the field is remembered for the keyboard listener. On blur the amount is
		// checked and a fee quote is requested. Taking focus away is what triggers the quote, and
		// listeningSoftKeyboard does that when the keyboard closes.
		withdraw_jine.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {


				EditText ed = (EditText)v;
				if (hasFocus){
					focusEdit = ed;
				}else{
					String keContent = drawTotal;
					String content = withdraw_jine.getText().toString();

					// New mode needs the drawTotal string from requestWithDrawAccount; old mode
					// needs only a non-empty amount.
					if (!TextUtils.isEmpty(content) && (isOldSys || !TextUtils.isEmpty(keContent))){
						L.e("请求费用+=====================");

						try{
							if (!isOldSys){
								// Example with drawTotal "500.00": "50" gives the under-100 toast,
								// "600" gives the over-limit toast, and "200" calls
								// requestActualAccountAndFee("200"). Amounts of exactly 100 or
								// exactly the limit pass.
								double count = Double.valueOf(content);
								double max = Double.valueOf(keContent);
								if (count < 100){
									Toast.makeText(Withdraw_Activity_Original.this,
											"提现金额不能小于100", 0).show();
								}else if(count > max){
									Toast.makeText(Withdraw_Activity_Original.this,
											"提现金额不能大于可提现金额", 0).show();
								}else{
									//请求可提现金额和手续费
									requestActualAccountAndFee(withdraw_jine.getText().toString());
								}

							}else{
								L.e("====================+=====================");
								// In old mode the typed amount is shown at once as the credited
								// amount, then overwritten when getAvailableCashFee answers.
								withdraw_actual_account.setText(withdraw_jine.getText().toString());
								getAvailableCashFee(withdraw_jine.getText().toString());
							}

						}catch(Exception e){
							// Any exception, such as text that does not parse as a number, shows a
							// generic service-error toast.
							e.printStackTrace();
							Toast.makeText(Withdraw_Activity_Original.this,
									"服务异常", 0).show();
						}

					}

				}
			}
		});
		// Keeps the amount in money format. Each rule calls setText, which runs this watcher
		// again; every rule fires only while its pattern is present, so the nesting stops once the
		// text is normalised.
		withdraw_jine.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A second dot is removed. If the typed range holds a dot, that one goes,
				// otherwise the second dot goes. Example: "12.5" with "." typed at start 4, count
				// 1, gives "12.5." with a dot at 4, so extra is 4, the text becomes "12.5" and the
				// cursor sits at 4.
				if (withdraw_jine.getText().toString().indexOf(".") >= 0) {
                    if (withdraw_jine.getText().toString().indexOf(".", withdraw_jine.getText().toString().indexOf(".") + 1) > 0) {
                        String text = withdraw_jine.getText().toString();
                        int extra = text.indexOf(".", start) >= 0 && text.indexOf(".", start) < start + count ? text.indexOf(".", start) : text.indexOf(".", text.indexOf(".") + 1);
                        withdraw_jine.setText(text.substring(0, extra) + text.substring(extra + 1));
                        withdraw_jine.setSelection(extra);
                    }
                }
                if (s.toString().contains(".")) {
                    // More than two decimals are cut off. Example: "3.456" has length 5 and its
                    // dot at 1; 5-1-1 is 3, which is more than 2, so the text becomes "3.45" and
                    // the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        withdraw_jine.setText(s);
                        withdraw_jine.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    withdraw_jine.setText(s);
                    withdraw_jine.setSelection(2);
                }

                // A leading zero not followed by a dot collapses to "0". Example: "05" is cut to
                // "0", while "0.5" is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        withdraw_jine.setText(s.subSequence(0, 1));
                        withdraw_jine.setSelection(1);
                    }
                }
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		withdraw_jiaoyimima = (EditText) findViewById(R.id.withdraw_jiaoyimima);
		withdraw_yanzhenma = (EditText) findViewById(R.id.withdraw_yanzhenma);
		withdraw_yanzhenma.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While the keyboard flag is set and a code has been typed, a tap hides the
				// keyboard. Otherwise the tap clears the code and sets the flag.
				if (isKeyBoardShowing
						&& withdraw_yanzhenma.getText().toString().length() > 0) {
					// 输入法状态,并且有输入内容时，点击隐藏输入法
					if (getWindow().peekDecorView() != null) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// getCurrentFocus supplies the window token. This branch runs only after
						// the decor view exists.
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						isKeyBoardShowing = false;
					}
				} else {
					// 获取焦点显示输入法时，将内容清除
					withdraw_yanzhenma.getText().clear();
					isKeyBoardShowing = true;
				}
			}
		});
		// Keeps isKeyBoardShowing in step with focus, so the click toggle above starts from the
		// right state.
		withdraw_yanzhenma
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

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
		withdraw_send_yanzhenma.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bank check uses the label text, so the placeholder prompt is rejected by
				// comparing strings.
				final String bankNum = withdraw_yinhangka.getText().toString();
				final String tender_pass = withdraw_jiaoyimima.getText()
						.toString();
				final String withdraw_money = withdraw_jine.getText()
						.toString();
			    // Taps are ignored while the countdown runs. smscode is set to null because
			    // refreshCode starts the countdown only when it is null. send_status true makes
			    // the validator request a code instead of submitting.
			    if (!isTimerRun){
                    smscode = null;
                    withdraw_yanzhenma.getText().clear();
                    send_status = true;
                    if (!isOldSys) {
                        checkDataNull(bankNum, tender_pass, withdraw_money);
                    } else {
                        //老系统老版本
                        if (1 == tabStatus) {
                            //转入新系统
                            checkOldDataNull(TO_NEW);
                        } else {
                            //转入银行卡
                            checkOldDataNull(TO_BANK);
                        }
                    }
                }
			}
		});
		// ---恢复短信验证码倒计时--
		long last_time = SharedPreferencesUtil.getLong(
				GlobalConfig.sp_name,
				"sms_code", 0L, this);
		// The timestamp is saved when a send succeeds. If fewer than 120 seconds have passed, the
		// button stays disabled and the countdown resumes from the rest. Example: sent 45 s ago
		// gives runTimer(75). withdraw_send_yanzhenma must already be bound, because runTimer
		// writes to it.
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
		withdraw_actual_account = (TextView)findViewById(R.id.withdraw_actual_account);
		withdraw_actual_account_text = (TextView) findViewById(R.id.withdraw_actual_account_text);
		// In old mode the screen starts on the transfer labels and hides the card row;
		// onCheckedChanged later changes them for the bank tab.
		if (isOldSys){
			withdraw_actual_account_text.setText(getResources().getString(R.string.withdraw_actual_account_old));
			withdraw_but.setText(getResources().getString(R.string.withdraw_but_old));
			withdraw_jine.setHint(getResources().getString(R.string.withdraw_money_old));
			withdraw_yinhangka_lay.setVisibility(View.GONE);
			withdraw_kezhuanchu_ketixian.setText(getResources().getString(R.string.withdraw_kezhuanchu));
			withdraw_kezhuanchu_ketixian1.setText(getResources().getString(R.string.withdraw_kezhuanchu));
		}
		
		withdraw_fee = (TextView)findViewById(R.id.withdraw_fee);

		withdraw_actual_account1 = (TextView) findViewById(R.id.withdraw_actual_account1);
		withdraw_fee1 = (TextView) findViewById(R.id.withdraw_fee1);


		// The tip text is shown in the view with id recharge_hint.
		hintText = (TextView) findViewById(R.id.recharge_hint);
		
		withdraw_but.setOnClickListener(this);
		
		// New mode loads a general list of tips. Old mode starts with the transfer tip, and
		// initTitleCheckView asks again for the selected tab.
		if (!isOldSys){
			requestHint();
		}else{
			requestOldHint("oldTransferNew");
		}
	}
	
	private void requestOldHint(String codeStatus){
		// Shows the content of the first dataList entry. Empty content leaves the current text. An
		// empty or missing array throws, and the exception is caught and printed.
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("加载中...",false);
			User_HttpProtocol.getInstance(this).getDrawTip(codeStatus, new ResultListener() {

				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code,
						Object o) {
					hideProgressDialog();
					if (isSucc) {
						try {
							Request_Bean beans = (Request_Bean) o;
							JSONObject json = JSON.parseObject(beans.getData().toString());
							JSONArray jsonArray =  json.getJSONArray("dataList");
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							String content = jsonObject.getString("content");
							if (!TextUtils.isEmpty(content)){
								hintText.setText(content);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}else{
						myApplication.showToastInfo("" + o.toString());
					}

				}
			});
		}else{
			L.e("requestWithDrawAccount", "提现页面请求错误");
			startActivityForResult(new Intent(this,
							UserLogin_Activity.class),
					10010);
		}
	}
	
	private void checkDataNull(String bankNum, String tender_pass, String withdraw_money) {
		// The checks run in a fixed order: card label, amount present, amount range, password,
		// then send or submit. Only the first failing check shows its toast.
		if (!Tools.checkStringNoNull(bankNum)) {
			myApplication.showToastInfo("银行卡不能为空");
		}else if(bankNum.equals("请选择银行卡")){
			myApplication.showToastInfo("请选择银行卡");
		} else if (!Tools.checkStringNoNull(withdraw_money)) {
			myApplication.showToastInfo("提现金额不能为空");
		} else {
			try{

				// Allowed range is 100 up to drawTotal00, both inclusive. Example with drawTotal00
				// = 250.0: "99.99" is too low, "250" passes, "250.01" is too high, and "abc" gives
				// the format toast.
				if (Double.valueOf(withdraw_money) < 100){
					myApplication.showToastInfo("提现金额不能少于100");
					return;
				}else if(Double.valueOf(withdraw_money) > drawTotal00){
					myApplication.showToastInfo("提现金额必须小于可提现金额！");
					return;
				}

			}catch(NumberFormatException  e){
				e.printStackTrace();
				myApplication.showToastInfo("提现金额格式不正确");
				return;
			}

			if (!Tools.checkStringNoNull(tender_pass)) {
				myApplication.showToastInfo("交易密码不能为空");
			} else {
				// A code is requested only after the amount and password have been checked.
				// "cash_verify" names the SMS type for a withdrawal.
				if (send_status) {
					refreshCode("cash_verify");//提现

				} else {
					if (!Tools.checkStringNoNull(smscode)) {
						myApplication.showToastInfo("请输入验证码");
					} else {
						// The password is sent as an upper-case MD5 hex digest. The bankId field
						// is sent, not the label text.
						String payPwd_md5 = MD5.md5(tender_pass).toUpperCase();
						requestDrawOperate(bankId, withdraw_money,
								payPwd_md5, smscode);
					}
				}
			}
		}
	}

	private void requestDrawOperate(String bankId, String drawAmount,
									String payPwd, String verifyCode) {
		// Only a result code of 1 shows the server message and closes the screen. The failure path
		// shows the result object's string.
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("加载中...",false);
			User_HttpProtocol.getInstance(this).drawOperate(bankId,drawAmount,payPwd,verifyCode,
					new ResultListener() {

						@Override
						public void onResult(boolean isSucc,
								ResulCodeEnum code, Object o) {
							hideProgressDialog();

							if (isSucc) {
								Request_Bean bean = (Request_Bean) o;
								if (bean.getCode() == 1) {
									myApplication.showToastInfo(""+bean.getMsg());
									finish();
								}
							} else {

								myApplication
										.showToastInfo("" + o.toString());
							}

						}
					});

		} else {
			startActivityForResult(new Intent(this,
					UserLogin_Activity.class), 10010);
			overridePendingTransition(
					android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	// -----------------审核提示对话框-------------
	private void showShipingDialog() {
		// The confirm button branches on videoApplicationStatus. "76", "79", "0" or "" open
		// Shiping_Authentication_Activity and keep this screen. "77" opens
		// AccountSecurity_Activity with isOldSys true and finishes. Any other value does nothing.
		// Cancel dismisses and finishes.
		BasicDialog.Builder builder = new BasicDialog.Builder(this);
		View view = View.inflate(this, R.layout.dialog_withdraw_shiping,
				null);
		builder.setContentView(view);
		builder.setCancelButton("", true,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.setConfirmButton("确认",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if ("76".equals(videoApplicationStatus)
								|| "79".equals(videoApplicationStatus)
								|| "0".equals(videoApplicationStatus)
								|| ""
										.equals(videoApplicationStatus)) {
							Intent intent = new Intent(
									Withdraw_Activity_Original.this,
									Shiping_Authentication_Activity.class);
							startActivity(intent);
							overridePendingTransition(
									android.R.anim.fade_in,
									android.R.anim.fade_out);
						} else if ("77"
								.equals(videoApplicationStatus)) {
							Intent intent = new Intent();
							intent.putExtra("isOldSys", true);
							intent.setClass(
									Withdraw_Activity_Original.this,
									AccountSecurity_Activity.class);
							startActivity(intent);
							finish();
							overridePendingTransition(
									android.R.anim.fade_in,
									android.R.anim.fade_out);
						}
					}
				});
		BasicDialog dialog = builder.create();
		dialog.show();
	}

	private void requestWithDrawAccount(final boolean isFromFundPage) {
		// The new-system loader reads accountUsable, drawTotal and, when opened from the fund
		// page, the accountBank object. Login is required, as in the other requests.
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("加载中...",false);
			User_HttpProtocol.getInstance(this).account_withdraw(new ResultListener() {

				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code,
						Object o) {
					hideProgressDialog();

					if (isSucc) {
						Request_Bean bean = (Request_Bean) o;
						JSONObject json = JSON.parseObject(bean.getData().toString());

						accountUsable = json.getString("accountUsable");
						drawTotal = json.getString("drawTotal");
						//按可用金额的长度确定标题是否需要换行
						if (!TextUtils.isEmpty(accountUsable)
								&& !TextUtils.isEmpty(drawTotal)) {
							if (accountUsable.length() > 5) {
								isDoubleLine = true;
								setWithDrawData(accountUsable, drawTotal);
							} else {
								isDoubleLine = false;
								setWithDrawData(accountUsable, drawTotal);
							}

						}
						// Only the fund-page path reads the card from the response; otherwise the
						// label is built from the extras.
						if (isFromFundPage) {
							JSONObject accountBank = json.getJSONObject("accountBank");
							if (accountBank != null) {
								bankName = accountBank.getString("bankName");
								bankId = accountBank.getString("bankId");

								// Both name and id must be empty to show the prompt and the
								// add-card tap. The masked number is read only when a card is
								// present.
								if (TextUtils.isEmpty(bankName)
										&& TextUtils.isEmpty(bankId)) {
									withdraw_yinhangka.setText("请选择银行卡");
									withdraw_yinhangka_iv
											.setVisibility(View.VISIBLE);
									withdraw_yinhangka_lay
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													Intent intent = new Intent(
															Withdraw_Activity_Original.this,
															Add_BankCard_Activity.class);
													intent.putExtra(
															"isOldSys",
															isOldSys);
													intent.putExtra(
															"isChongZhi",
															false);
													intent.putExtra(
															"isAdd",
															"yes");
													intent.putExtra(
															"realName",
															realName);
													startActivity(intent);
													finish();
													overridePendingTransition(
															R.anim.slide_in_left,
															R.anim.slide_out_right);
												}
											});
								} else {
									hideBankNo = accountBank
											.getString("hideBankNo");
									withdraw_yinhangka.setText(bankName
											+ "\t"
											+ hideBankNo);
									withdraw_yinhangka_iv
											.setVisibility(View.GONE);
								}

							} else {
								// 进入提现页面没有任何的银行卡信息
								withdraw_yinhangka.setText("请选择银行卡");
								withdraw_yinhangka_iv
										.setVisibility(View.VISIBLE);
								withdraw_yinhangka_lay
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														Withdraw_Activity_Original.this,
														Add_BankCard_Activity.class);
												intent.putExtra(
														"isOldSys",
														isOldSys);
												intent.putExtra(
														"isChongZhi",
														false);
												intent.putExtra(
														"isAdd",
														"yes");
												intent.putExtra(
														"realName",
														realName);
												startActivity(intent);
												finish();
												overridePendingTransition(
														R.anim.slide_in_left,
														R.anim.slide_out_right);
											}
										});
							}
						} else {
							// The extras path does not change the row's click listener or arrow.
							withdraw_yinhangka.setText(bankName + "\t"
									+ hideBankNo);

						}

					} else {
						// On failure the card label falls back to the prompt so that submit
						// rejects it.
						myApplication.showToastInfo("" + o.toString());
						withdraw_yinhangka.setText("请选择银行卡");
						withdraw_yinhangka_iv.setVisibility(View.VISIBLE);
					}
				}
			});
		} else {
			L.e("requestWithDrawAccount", "提现页面请求错误");
			startActivityForResult(new Intent(this,
							UserLogin_Activity.class),
					10010);
		}
	}

	private void setWithDrawData(String accountUsable, String drawTotal) {

		// The pattern with RoundingMode.DOWN cuts values to two decimals without rounding up.
		// Example: "1234.567" shows as "1234.56" and "0.5" as "0.50".
		DecimalFormat df = new DecimalFormat("######0.00");
		df.setRoundingMode(RoundingMode.DOWN);

		// Valid strings are parsed, shown, and stored in accountUsable00 and drawTotal00. A null
		// or empty string instead shows the last stored numbers again, which start at 0.0.
		if (accountUsable != null && !"".equals(accountUsable) &&
				drawTotal != null && !"".equals(drawTotal)) {
			Double account = Double.valueOf(accountUsable);
			Double draw = Double.valueOf(drawTotal);

			// isDoubleLine must be set before the call, because it picks which title layout and
			// labels to fill.
			if (isDoubleLine) {
				ll_title1.setVisibility(View.VISIBLE);
				ll_title.setVisibility(View.GONE);
				withdraw_keyong1.setText("" + df.format(account));
				withdraw_ketixian1.setText("" + df.format(draw));
			} else {
				ll_title.setVisibility(View.VISIBLE);
				ll_title1.setVisibility(View.GONE);
				withdraw_keyong.setText("" + df.format(account));
				withdraw_ketixian.setText("" + df.format(draw));
			}
			accountUsable00 = account;
			drawTotal00 = draw;
		}else{
			if (isDoubleLine) {
				ll_title1.setVisibility(View.VISIBLE);
				ll_title.setVisibility(View.GONE);
				withdraw_keyong1.setText("" + df.format(accountUsable00));
				withdraw_ketixian1.setText("" + df.format(drawTotal00));
			} else {
				ll_title.setVisibility(View.VISIBLE);
				ll_title1.setVisibility(View.GONE);
				withdraw_keyong.setText("" + df.format(accountUsable00));
				withdraw_ketixian.setText("" + df.format(drawTotal00));
			}

		}
	}

	private void refreshCode(String msgNid) {
		// Sends the SMS of type msgNid. On success the countdown starts only if smscode is null,
		// that is, after the send-code button. A failed send re-enables the button.
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("加载中...",false);
			User_HttpProtocol.getInstance(this).sendMsg(msgNid,
					new ResultListener() {

						@Override
						public void onResult(boolean isSucc,
								ResulCodeEnum code,
								Object o) {
							hideProgressDialog();
							if (isSucc) {
								if (smscode == null) {
									// Saves the send time, which initView uses on re-creation to
									// resume the countdown.
									SharedPreferencesUtil.putLong(GlobalConfig.sp_name, "sms_code",
											System.currentTimeMillis(), Withdraw_Activity_Original.this);
									runTimer(120);
									withdraw_send_yanzhenma
											.setEnabled(false);
									withdraw_send_yanzhenma
											.setClickable(false);
								}
							} else {
								withdraw_send_yanzhenma.setEnabled(true);
								withdraw_send_yanzhenma.setClickable(true);
							}
						}
					});
		} else {
			L.e("refreshCode", "提现页面请求错误");
			startActivityForResult(new Intent(this,
							UserLogin_Activity.class),
					10010);
		}
	}
	
	private void requestActualAccountAndFee(String withdrawMoney) {
		// No progress dialog is shown, because this runs when the amount field loses focus. An
		// empty amount does nothing.
		if (!TextUtils.isEmpty(withdrawMoney)){
			if (!myApplication.getUserId_2().isEmpty()) {

				User_HttpProtocol.getInstance(this).actual_account_fee(withdrawMoney, new ResultListener() {

					@Override
					public void onResult(boolean isSucc, ResulCodeEnum c, Object o) {

						if (isSucc) {
							try {
								Request_Bean bean = (Request_Bean) o;
								JSONObject json = JSON.parseObject(bean.getData().toString());
								String acualDrawAmount = json.getString("actualDrawAmount");
								String draeFee = json.getString("draeFee");
								if (!TextUtils.isEmpty(acualDrawAmount) && !TextUtils.isEmpty(draeFee)){

									// The length of the credited amount picks the layout. Example:
									// "1995.00" (7 characters) fills the second row set
									// ll_tips_lay1, while "990" (3 characters) fills ll_tips_lay.
									if (acualDrawAmount.length() > 3){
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
				startActivityForResult(new Intent(this,
								UserLogin_Activity.class),
						10010);
			}
		}
	}

	/**
	 * The old-mode quote uses the same layout rule, but reads the fields "credited" and "fee".
	 */
	private void getAvailableCashFee(String drawMoney){
		if (!TextUtils.isEmpty(drawMoney)){
			if (!myApplication.getUserId_2().isEmpty()) {
				User_HttpProtocol.getInstance(this).getAvailableCashFee(drawMoney, new ResultListener() {

							@Override
							public void onResult(boolean isSucc, ResulCodeEnum c, Object o) {

								if (isSucc) {
									try {
										Request_Bean bean = (Request_Bean) o;
										JSONObject json = JSON.parseObject(bean.getData().toString());
										String acualDrawAmount = json.getString("credited");
										String draeFee = json.getString("fee");
										if (!TextUtils.isEmpty(acualDrawAmount) && !TextUtils.isEmpty(draeFee)){
											if (acualDrawAmount.length() > 3){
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
				startActivityForResult(new Intent(this,
								UserLogin_Activity.class),
						10010);
			}
		}
	}
	
	/**
	 * The last parsed available balance, shown again by setWithDrawData when it gets empty input.
	 */
	private double accountUsable00;

	private void requestHint() {

		// Page "1", size "10", type "tixian". No user check is made. The first non-empty content
		// becomes the tip, and only JSONException is caught.
		Base_HttpProtocol.getInstance(this).list("1", "10", "tixian", new ResultListener() {

					@Override
					public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
						if (isSucc) {
							Request_Bean bean = (Request_Bean) o;
							try {
								org.json.JSONObject json = new org.json.JSONObject(bean
										.getData().toString());
								List<Hint_Bean> beanList = JSONArray.parseArray(json.getString("dataList").toString(), Hint_Bean.class);
								if (beanList != null && beanList.size() > 0) {
									String content = beanList.get(0).getContent();
									if (!TextUtils.isEmpty(content)){
										hintText.setText(content);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});
	}
	
	
	private void listeningSoftKeyboard() {
		// Runs on each layout pass, but acts only when the visible height changes.
		ll_rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						ll_rootView.getWindowVisibleDisplayFrame(r);
						int usableHeightNow = r.bottom - r.top;
						if (usableHeightNow != usableHeightPrevious) {
							int usableHeightSansKeyboard = ll_rootView
									.getRootView().getHeight();
							int heightDifference = usableHeightSansKeyboard
									- usableHeightNow;
							// The keyboard counts as open when it covers more than a quarter of
							// the root height. Example: root 1920, visible 1100 gives a gap of
							// 820, above 480, so it is open. Visible 1800 gives a gap of 120, so
							// it is closed.
							if (heightDifference > (usableHeightSansKeyboard / 4)) {
								if (focusEdit != null) {
									// Moves the cursor to the end of the focused field, using the
									// trimmed length.
									focusEdit.setSelection(focusEdit.getText().toString().trim().length());
								}
							} else {
								// When the keyboard closes, the root takes focus. This takes focus
								// from withdraw_jine and starts its blur check and fee quote.
								ll_rootView.setFocusable(true);
								ll_rootView.setFocusableInTouchMode(true);
								ll_rootView.requestFocus();
								ll_rootView.requestFocusFromTouch();
							}
							usableHeightPrevious = usableHeightNow;
						}
					}
				});
	}
	//------验证码倒计时----------------
	private boolean isKeyBoardShowing = false;
	/**
	 * Starts at 0, so the first layout pass always counts as a change.
	 */
	private int usableHeightPrevious;

	/**
	 * Built on the thread that creates the activity, which is the UI thread. The Timer thread
	 * posts here because the label may only be changed on that thread. Each message takes one
	 * second off and redraws the label.
	 */
	@SuppressLint("HandlerLeak")
	Handler iniTime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			time--;
			setLavetime(time);
		}
	};

	private Timer timer = null;
	/**
	 * True from runTimer until the count reaches 0. The send-code button does nothing meanwhile.
	 */
	private boolean isTimerRun = false;

	/**
	 * The starting value is shown at once, then a tick arrives every 1000 ms after a first delay
	 * of 1000 ms. Example: runTimer(120) shows 120, then 119 one second later, and stops when 0 is
	 * reached.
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
				iniTime.sendEmptyMessage(0);
			}
		}, 1000, 1000);
	}

	/**
	 * Seconds left. runTimer overwrites it and the handler counts it down.
	 */
	private int time = 120;

	private void setLavetime(int time) {
		// At zero or below, the timer is cancelled, the flag is reset, and the button is
		// re-enabled with its resend text.
		if (time > 0) {
			withdraw_send_yanzhenma.setText(getString(R.string.register_codeagain)+ "("+ time + ")");
		} else {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			isTimerRun = false;
			withdraw_send_yanzhenma.setEnabled(true);
			withdraw_send_yanzhenma.setClickable(true);
			withdraw_send_yanzhenma.setText(getText(R.string.register_codeagain_down));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer and dropping queued messages stops ticks from touching views after
		// the activity is destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		iniTime.removeCallbacksAndMessages(null);
	}
	
	
	@Override
	public void finish() {
		// Every exit clears the bank fields and applies a fade, including finishes after a
		// successful submit or after opening the add-card screen.
		super.finish();
		bankId = "";
		bankName = "";
		hideBankNo = "";
		overridePendingTransition(
				android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdraw_but:
			// The stored status is read as an int (0 when absent) and turned into a string, which
			// showShipingDialog compares.
			videoApplicationStatus = SharedPreferencesUtil.getInt(
					GlobalConfig.sp_name,
					"videoApplicationStatus", 0,this)+"";
			if(!isOldSys){
				String bankNum = withdraw_yinhangka.getText().toString();
				String tender_pass = withdraw_jiaoyimima.getText()
						.toString();
				String withdraw_money = withdraw_jine.getText().toString();
				// The typed code is captured and send_status set to false, so the validator
				// submits instead of requesting a code.
				smscode = withdraw_yanzhenma.getText().toString();
				send_status = false;
				checkDataNull(bankNum, tender_pass, withdraw_money);
			}else{
	          // In old mode the checked radio picks the route. The hidden group keeps whatever
	          // initTitleCheckView set.
	          if (withdraw_radioBut_toNew.isChecked()){
	        	  //转入新系统
	        	  send_status = false;
	        	  checkOldDataNull(TO_NEW);
	          }else{
				  send_status = false;
				  //转入银行卡
	        	  checkOldDataNull(TO_BANK);
	          }
			}
			break;
		default:
			break;
		}
	}
	private String videoApplicationStatus,drawAmount;
	
	private void checkOldDataNull(int oldRadioStatus){
		// Reads the current field values directly, so both the send-code button and the submit
		// button check what is on screen.
		String money = withdraw_jine.getText().toString();
		String password = withdraw_jiaoyimima.getText().toString();
		String verifyCode = withdraw_yanzhenma.getText().toString();
		String bankNO = withdraw_yinhangka.getText().toString();
		
		if (oldRadioStatus == TO_NEW){
			// The transfer route checks amount and password, then only the upper limit; there is
			// no 100 minimum. Example with drawTotal00 = 80.0: "50" passes and "90" is rejected.
			if (!Tools.checkStringNoNull(money)){
            	myApplication.showToastInfo("转出金额不能为空");
            }else if(!Tools.checkStringNoNull(password)){
            	myApplication.showToastInfo("交易密码不能为空");
            }else{

				try{
					if (Double.valueOf(money) > drawTotal00 ){
						myApplication.showToastInfo("转出金额必须小于可转出金额！");
						return;
					}
				}catch(NumberFormatException  e){
					e.printStackTrace();
					myApplication.showToastInfo("提现金额格式不正确");
					return;
				}

            	if (send_status){
            		// "phone_code" is the SMS type for a transfer.
            		refreshCode("phone_code");//转账
            	}else{
                    	if (!Tools.checkStringNoNull(verifyCode)) {
						myApplication.showToastInfo("请输入验证码");
            		} else {
						
						String payPwd_md5 = MD5.md5(password).toUpperCase();
						requestToNewOperate(money, payPwd_md5, verifyCode);
					}
            	}
            }
		}else if(oldRadioStatus == TO_BANK){
			// The bank route uses the same checks as the new mode, plus a non-empty bankId just
			// before submitting.
			if (!Tools.checkStringNoNull(bankNO)){
            	myApplication.showToastInfo("银行卡不能为空");
            }else if(bankNO.equals("请选择银行卡")){
            	myApplication.showToastInfo("请选择银行卡");
            }else if(!Tools.checkStringNoNull(money)){
            	myApplication.showToastInfo("提现金额不能为空");
            }else if(!Tools.checkStringNoNull(password)){
            	myApplication.showToastInfo("交易密码不能为空");
            }else{

				try{
					if (Double.valueOf(money) < 100){
						myApplication.showToastInfo("提现金额不能少于100");
						return;
					}else if(Double.valueOf(money) > drawTotal00){
						myApplication.showToastInfo("提现金额必须小于可提现金额！");
						return;
					}
				}catch(NumberFormatException e){
					e.printStackTrace();
					myApplication.showToastInfo("提现金额格式不正确");
					return;
				}
            	if (send_status){
            	    refreshCode("cash_verify");//提现
				}else{
            		if(!Tools.checkStringNoNull(verifyCode)){
               		 myApplication.showToastInfo("请输入验证码");
						}else {
							if (TextUtils.isEmpty(bankId)) {
								myApplication.showToastInfo("请选择银行卡");
							}else {
								String payPwd_md5 = MD5.md5(password).toUpperCase();
								requestToBankOperate(bankId, money,
										payPwd_md5, verifyCode);
							}

						}
            	}
            }
		}
	}
	
	private void requestToBankOperate(String bankId, String money, String password, String verifyCode){
		// Old-system bank withdrawal. Only result code 1 shows the message and finishes.
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("加载中...",false);
			User_HttpProtocol.getInstance(this).old_account_newcash(bankId,money,password,verifyCode,
					new ResultListener() {

						@Override
						public void onResult(boolean isSucc,
								ResulCodeEnum code, Object o) {
							hideProgressDialog();

							if (isSucc) {
								Request_Bean bean = (Request_Bean) o;
								if (bean.getCode()== 1){
									myApplication.showToastInfo(""+bean.getMsg());
									finish();
								}
							} else {

								myApplication
										.showToastInfo("" + o.toString());
							}

						}
					});
		} else {
			startActivityForResult(new Intent(this,
					UserLogin_Activity.class), 10010);
			overridePendingTransition(
					android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}
	
	private void requestToNewOperate(String money, String password, String verifyCode){
		// Old-system transfer into the new system, with the same handling of results as the bank
		// route.
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("加载中...",false);
			User_HttpProtocol.getInstance(this).accountOldtrans(money,password,verifyCode,
					new ResultListener() {

						@Override
						public void onResult(boolean isSucc,
								ResulCodeEnum code, Object o) {
							hideProgressDialog();

							if (isSucc) {
								Request_Bean bean = (Request_Bean) o;
								if (bean.getCode()== 1){
									myApplication.showToastInfo(""+bean.getMsg());
									finish();
								}
							} else {

								myApplication
										.showToastInfo("" + o.toString());
							}

						}
					});
		} else {
			startActivityForResult(new Intent(this,
					UserLogin_Activity.class), 10010);
			overridePendingTransition(
					android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}
	
	private void getUserDrawInfo(){
		// Stores videoApplicationStatus as an int in shared preferences. A missing or non-numeric
		// value makes Integer.parseInt throw, and that is caught, so the stored value stays as it
		// was.
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("加载中...",false);
			User_HttpProtocol.getInstance(this).getDrawInfo(new ResultListener() {

				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code,
						Object o) {
					hideProgressDialog();

					if (isSucc) {
						try {
							Request_Bean bean = (Request_Bean) o;
							JSONObject json = JSON.parseObject(bean.getData().toString());
							videoApplicationStatus = json.getString("videoApplicationStatus");
							drawAmount = json.getString("drawAmount");
							SharedPreferencesUtil.putInt(GlobalConfig.sp_name,
									"videoApplicationStatus",
									Integer.parseInt(videoApplicationStatus),Withdraw_Activity_Original.this);
							
	                   } catch (Exception e) {
						e.printStackTrace();
					}
					} else {
						myApplication.showToastInfo("" + o.toString());
					}
				}
			});
		}else{
			L.e("requestWithDrawAccount", "提现页面请求错误");
			startActivityForResult(new Intent(this,
							UserLogin_Activity.class),
					10010);
		}
	}


}
