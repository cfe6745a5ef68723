/*
 * Runs a withdrawal screen. On create it asks the server for the usable and withdrawable balances
 * and, when the intent carries no card, for the bound card; with a card known it then fetches a
 * status that may raise a blocking dialog. The amount field is filtered while typing to a decimal
 * with at most two places, and on losing focus it is checked and used to fetch the fee and net
 * amount. The send-code and submit buttons both go through checkDataNull, and send_status decides
 * whether that ends in an SMS request or a withdrawal request. A 120-second resend countdown is
 * kept as a timestamp in shared preferences so that a recreated screen picks it up again.
 */
package com.quarafen.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class Withdraw_Activity extends BasicActivity implements View.OnClickListener {

	/**
	 * Input fields, by use: amount, trade password (hashed before sending) and SMS code.
	 */
	private EditText withdraw_jine, withdraw_jiaoyimima, withdraw_yanzhenma;
	/**
	 * Balance and fee labels for the single-line layout; the "1" fields at the next lines hold the
	 * same values for the alternate layout.
	 */
	private TextView withdraw_keyong, withdraw_ketixian, withdraw_yinhangka, withdraw_actual_account, withdraw_fee,
			hintText;
	/**
	 * bankId, hideBankNo and bankName start from intent extras and may be replaced by the balance
	 * response; accountUsable and drawTotal hold the server strings as received.
	 */
	private String accountUsable, drawTotal, bankId, hideBankNo, bankName, realName, videoApplicationStatus;
	/**
	 * Parsed copies cached by setWithDrawData; drawTotal00 stays 0.0 until a balance response
	 * arrives, so before that any amount of 100 or more fails the upper bound in checkDataNull.
	 */
	private double drawTotal00, accountUsable00;
	String drawAmount;
	private ImageView withdraw_yinhangka_iv;
	private LinearLayout withdraw_yinhangka_lay;
	private TextView withdraw_but, withdraw_send_yanzhenma, withdraw_yinhangka_edit_card;
	/**
	 * ll_title/ll_title1 pick the balance layout and ll_tips_lay/ll_tips_lay1 pick the fee layout;
	 * exactly one of each pair is made visible.
	 */
	private LinearLayout ll_tips_lay, ll_title,ll_tips_lay1,ll_title1,withdraw_fee_lay1,withdraw_fee_lay;
	private TextView withdraw_keyong1, withdraw_ketixian1, withdraw_actual_account1, withdraw_fee1;
	private RadioGroup withdraw_radioGroup;
	/**
	 * True when the intent supplied none of the three card extras, so the card must come from the
	 * server.
	 */
	private boolean isFromFundPage;
	/**
	 * Null on the send path, where the send click resets it; on the submit path it holds the typed
	 * code.
	 */
	private String smscode;
	private LinearLayout ll_rootView;
	/**
	 * Last measured visible height; it starts at 0, so the first layout pass always runs the
	 * keyboard check.
	 */
	private int usableHeightPrevious;
	private Dialog bankSelectDlg;
	/**
	 * Set when the usable-balance string is longer than 5 characters, such as "12345.67", to use
	 * the roomier layout.
	 */
	private boolean isDoubleLine;


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_withdraw);
		Intent intent = getIntent();
		bankId = intent.getStringExtra("bankId");
		hideBankNo = intent.getStringExtra("hideBankNo");
		bankName = intent.getStringExtra("bankName");
		realName = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "realName", "", Withdraw_Activity.this);

		initBarView();
		initView();
		// All three extras empty means no card was passed in; both branches make the same request
		// and differ only in the flag.
		if (TextUtils.isEmpty(bankId) && TextUtils.isEmpty(hideBankNo) && TextUtils.isEmpty(bankName)) {
			isFromFundPage = true;
			requestWithDrawAccount(isFromFundPage);
		} else {
			isFromFundPage = false;
			requestWithDrawAccount(isFromFundPage);
		}
	}

	/**
	 * True only when all three card values are non-null and non-empty; after a fund-page response
	 * bankId and bankName may come from the server, and finish() clears all three.
	 */
	private boolean isBindCard() {
		return bankId != null && !"".equals(bankId) && hideBankNo != null && !"".equals(hideBankNo) && bankName != null
				&& !"".equals(bankName);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The back button calls the overridden finish(), which also clears the card fields and plays
	 * the fade transition.
	 */
	private void initBarView() {
		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(R.string.fundrecord_tixian));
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
	 * Binds views and listeners and starts the hint request. ll_rootView must be found before
	 * listeningSoftKeyboard is called, because the listener is attached to it.
	 */
	private void initView() {
		withdraw_yinhangka_edit_card = (TextView) findViewById(R.id.withdraw_yinhangka_edit_card);
		withdraw_radioGroup = (RadioGroup) findViewById(R.id.withdraw_radioGroup);
		withdraw_radioGroup.setVisibility(View.GONE);
		withdraw_fee_lay1 = (LinearLayout) findViewById(R.id.withdraw_fee_lay1);
		withdraw_fee_lay = (LinearLayout) findViewById(R.id.withdraw_fee_lay);
		withdraw_fee_lay1.setVisibility(View.VISIBLE);
		withdraw_fee_lay.setVisibility(View.VISIBLE);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		ll_title1 = (LinearLayout) findViewById(R.id.ll_title1);
		ll_tips_lay = (LinearLayout) findViewById(R.id.ll_tips_lay);
		ll_tips_lay1 = (LinearLayout) findViewById(R.id.ll_tips_lay1);

		ll_rootView = (LinearLayout) findViewById(R.id.ll_rootView);
		listeningSoftKeyboard();

		withdraw_keyong = (TextView) findViewById(R.id.withdraw_keyong);
		withdraw_ketixian = (TextView) findViewById(R.id.withdraw_ketixian);

		withdraw_keyong1 = (TextView) findViewById(R.id.withdraw_keyong1);
		withdraw_ketixian1 = (TextView) findViewById(R.id.withdraw_ketixian1);

		withdraw_yinhangka_lay = (LinearLayout) findViewById(R.id.withdraw_yinhangka_lay);
		withdraw_yinhangka_iv = (ImageView) findViewById(R.id.withdraw_yinhangka_iv);
		withdraw_yinhangka = (TextView) findViewById(R.id.withdraw_yinhangka);
		withdraw_jine = (EditText) findViewById(R.id.withdraw_jine);
		// Gaining focus records the field for the keyboard listener; losing focus, which also
		// happens when the keyboard closes and the root takes focus, runs the range check.
		withdraw_jine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText ed = (EditText) v;
				if (hasFocus) {
					focusEdit = ed;
				}else {
					// validate the amount and fetch the fee once the field loses focus
					String keContent = drawTotal;
					String content = withdraw_jine.getText().toString();
					// With drawTotal "500.00": entering "50" gives the below-100 toast, "600"
					// gives the above-max toast, and "150" calls
					// requestActualAccountAndFee("150"). Nothing is checked before the balance
					// response, while drawTotal is still null.
					if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(keContent)) {
						try {
						double count = Double.valueOf(content);
						double max = Double.valueOf(keContent);
						if (count < 100) {
							Toast.makeText(Withdraw_Activity.this, "\u63d0\u73b0\u91d1\u989d\u4e0d\u80fd\u5c0f\u4e8e100", Toast.LENGTH_SHORT).show();
						} else if (count > max) {
							Toast.makeText(Withdraw_Activity.this, "\u63d0\u73b0\u91d1\u989d\u4e0d\u80fd\u5927\u4e8e\u53ef\u63d0\u73b0\u91d1\u989d", Toast.LENGTH_SHORT).show();
						} else {
							requestActualAccountAndFee(withdraw_jine.getText().toString());
						}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(Withdraw_Activity.this, "\u670d\u52a1\u5f02\u5e38", Toast.LENGTH_SHORT).show();
						}
					}

				}
			}
		});
		// Each setText below fires this watcher again; every rewrite leaves a shorter or
		// normalised string, so the nesting stops once the text is valid.
		withdraw_jine.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Removes a second decimal point. Typing "." after "12.5" gives start=4, count=1,
				// so the dot at index 4 lies in the inserted range and is removed, leaving "12.5"
				// with the cursor at 4; if the inserted range has no dot, the second dot in the
				// whole text is removed.
				if (withdraw_jine.getText().toString().indexOf(".") >= 0) {
					if (withdraw_jine.getText().toString()
							.indexOf(".", withdraw_jine.getText().toString().indexOf(".") + 1) > 0) {
						String text = withdraw_jine.getText().toString();
						int extra = text.indexOf(".", start) >= 0 && text.indexOf(".", start) < start + count ? text.indexOf(".", start) : text.indexOf(".", text.indexOf(".") + 1);
						withdraw_jine.setText(text.substring(0, extra) + text.substring(extra + 1));
						withdraw_jine.setSelection(extra);
					}
				}

				// Keeps at most two decimals: "3.456" has its dot at 1 and 5-1-1=3 digits after
				// it, so it becomes "3.45" with the cursor at the end.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						withdraw_jine.setText(s);
						withdraw_jine.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." with the cursor after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					withdraw_jine.setText(s);
					withdraw_jine.setSelection(2);
				}

				// A leading zero may only be followed by a dot: "05" is cut back to "0", while
				// "0.5" is kept.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						withdraw_jine.setText(s.subSequence(0, 1));
						withdraw_jine.setSelection(1);
						return;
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
		// Tapping the code field with the keyboard marked as open and text present hides the
		// keyboard; any other tap clears the field and marks the keyboard as open.
		withdraw_yanzhenma.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isKeyBoardShowing && withdraw_yanzhenma.getText().toString().length() > 0) {
					if (getWindow().peekDecorView() != null) {
						InputMethodManager inputmanger = (InputMethodManager) getSystemService(
								INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						isKeyBoardShowing = false;
					}
				} else {
					withdraw_yanzhenma.getText().clear();
					isKeyBoardShowing = true;
				}
			}
		});
		// Keeps isKeyBoardShowing in step with the code field's focus, so the tap handler above
		// knows the state.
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
		withdraw_send_yanzhenma.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String bankNum = withdraw_yinhangka.getText().toString();
				String tender_pass = withdraw_jiaoyimima.getText().toString();
				String withdraw_money = withdraw_jine.getText().toString();
				// While the countdown runs, taps do nothing. Otherwise the old code is dropped and
				// send_status makes checkDataNull end in refreshCode instead of a withdrawal.
				if (!isTimerRun) {
					smscode = null;
					withdraw_yanzhenma.getText().clear();
					send_status = true;
					checkDataNull(bankNum, tender_pass, withdraw_money);
				}
			}
		});

		// resume the resend countdown if a code was requested less than 120 seconds ago
		long last_time = SharedPreferencesUtil.getLong(GlobalConfig.sp_name,"sms_code",0,this);
		if (last_time>0) {
			// Integer division truncates: a timestamp 45.9 s old gives s=45, so the countdown
			// resumes at 75.
			long s =  (System.currentTimeMillis() - last_time)/1000;
			if (s < 120) {
				withdraw_send_yanzhenma.setEnabled(false);
				withdraw_send_yanzhenma.setClickable(false);
				runTimer((int) (120-s));
			}
		}

		withdraw_but = (TextView) findViewById(R.id.withdraw_but);
		withdraw_actual_account = (TextView) findViewById(R.id.withdraw_actual_account);
		withdraw_fee = (TextView) findViewById(R.id.withdraw_fee);
		withdraw_actual_account1 = (TextView) findViewById(R.id.withdraw_actual_account1);
		withdraw_fee1 = (TextView) findViewById(R.id.withdraw_fee1);
		hintText = (TextView) findViewById(R.id.recharge_hint);
		// The submit button is handled by this activity's onClick.
		withdraw_but.setOnClickListener(this);

		requestHint();

	}

	/**
	 * Shared by both buttons, with checks in a fixed order: card text, placeholder, amount
	 * present, amount within 100..drawTotal00, password, then send_status. Requesting a code
	 * therefore also needs a card, a valid amount and a password.
	 */
	private void checkDataNull(String bankNum, String tender_pass, String withdraw_money) {
		if (!Tools.checkStringNoNull(bankNum)) {
			myApplication.showToastInfo("\u94f6\u884c\u5361\u4e0d\u80fd\u4e3a\u7a7a");
		} else if (bankNum.equals("\u8bf7\u9009\u62e9\u94f6\u884c\u5361")) {
			myApplication.showToastInfo("\u8bf7\u9009\u62e9\u94f6\u884c\u5361");
		} else if (!Tools.checkStringNoNull(withdraw_money)) {
			myApplication.showToastInfo("\u63d0\u73b0\u91d1\u989d\u4e0d\u80fd\u4e3a\u7a7a");
		} else {
			try {
				// Example with drawTotal00 = 500: "99.99" is rejected, "500" passes (the bound is
				// inclusive) and "500.01" is rejected; text such as "1e3" parses as 1000.
				if (Double.valueOf(withdraw_money) < 100) {
					myApplication.showToastInfo("\u63d0\u73b0\u91d1\u989d\u4e0d\u80fd\u5c11\u4e8e100");
					return;
				} else if (Double.valueOf(withdraw_money) > drawTotal00) {
					myApplication.showToastInfo("\u63d0\u73b0\u91d1\u989d\u5fc5\u987b\u5c0f\u4e8e\u53ef\u63d0\u73b0\u91d1\u989d\uff01");
					return;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				myApplication.showToastInfo("\u63d0\u73b0\u91d1\u989d\u683c\u5f0f\u4e0d\u6b63\u786e");
				return;
			}
			if (!Tools.checkStringNoNull(tender_pass)) {
				myApplication.showToastInfo("\u4ea4\u6613\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
			} else if (send_status) {
				refreshCode("cash_verify");
			} else if (!Tools.checkStringNoNull(smscode)) {
				myApplication.showToastInfo("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
			} else {
				// The password is sent only as its upper-cased MD5 string; the raw text is not
				// passed on.
				String payPwd_md5 = MD5.md5(tender_pass).toUpperCase();
				requestDrawOperate(bankId, withdraw_money, payPwd_md5, smscode);
			}
		}
	}

	/**
	 * Submits the withdrawal. Without a user id it opens the login screen with request code 10010
	 * instead.
	 */
	private void requestDrawOperate(String bankId, String drawAmount, String payPwd, String verifyCode) {
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("\u52a0\u8f7d\u4e2d...", false);
			User_HttpProtocol.getInstance(this).drawOperate(bankId, drawAmount, payPwd, verifyCode,
					new ResultListener() {
						@Override
						public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
							hideProgressDialog();
							if (isSucc) {
								Request_Bean bean = (Request_Bean) o;
								// Only code 1 shows the server message and closes the screen; any
								// other code leaves the screen open without a message.
								if (bean.getCode() == 1) {
									myApplication.showToastInfo(bean.getMsg() + "");
									finish();
								}
							} else {
								myApplication.showToastInfo(o.toString() + "");
							}
						}
					});
		} else {
			startActivityForResult(new Intent(Withdraw_Activity.this, UserLogin_Activity.class), 10010);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	/**
	 * Builds a dialog whose text and confirm target depend on videoApplicationStatus; cancelling
	 * closes both the dialog and this screen.
	 */
	private void showShipingDialog() {
		BasicDialog.Builder builder = new BasicDialog.Builder(this);
		View view = View.inflate(this, R.layout.dialog_withdraw_shiping, null);
		TextView tip = (TextView) view.findViewById(R.id.videoApplicationTip);
		// A switch on a null String throws; the only caller first replaces a null or empty status
		// with "".
		switch (videoApplicationStatus) {
			case "76":
				tip.setText(getResources().getString(R.string.withdraw_dialog_tip_un_videoApplication));
				break;
			case "77":
				tip.setText(getResources().getString(R.string.withdraw_dialog_tip_videoApplication_ing));
				break;
			case "78":
				tip.setText(getResources().getString(R.string.withdraw_dialog_tip_videoApplication_success));
				break;
			case "79":
				tip.setText(getResources().getString(R.string.withdraw_dialog_tip_videoApplication_fail));
				break;
			default:
				tip.setText(getResources().getString(R.string.withdraw_dialog_tip_videoApplication_fail));
				break;
		}
		builder.setContentView(view);
		builder.setCancelButton("", true, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setConfirmButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// "76", "79", "0" and "" open Shiping_Authentication_Activity, and "77" opens
				// AccountSecurity_Activity with isOldSys and closes this screen; any other value
				// leaves confirm with no action here.
				if ("76".equals(videoApplicationStatus) || "79".equals(videoApplicationStatus) || "0".equals(videoApplicationStatus) || "".equals(videoApplicationStatus)) {
					Intent intent = new Intent(Withdraw_Activity.this, Shiping_Authentication_Activity.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else if ("77".equals(videoApplicationStatus)) {
					Intent intent = new Intent();
					intent.putExtra("isOldSys", true);
					intent.setClass(Withdraw_Activity.this, AccountSecurity_Activity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		});
		BasicDialog dialog = builder.create();
		// Consuming the back key means the dialog can be left only through its buttons.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
		dialog.show();
	}

	/**
	 * Loads balances and, on the fund-page path, the bound card. It then fetches the draw info
	 * only if all three card values are present, so an unbound account never sees the status
	 * dialog.
	 */
	private void requestWithDrawAccount(boolean isFromFundPage) {
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("\u52a0\u8f7d\u4e2d...", false);
			User_HttpProtocol.getInstance(this).account_withdraw(new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
					hideProgressDialog();
					if (isSucc) {
						Request_Bean bean = (Request_Bean) o;
						com.alibaba.fastjson.JSONObject json = JSON.parseObject(bean.getData().toString());
						accountUsable = json.getString("accountUsable");
						drawTotal = json.getString("drawTotal");
						// The layout is chosen before setWithDrawData reads isDoubleLine: "99.50"
						// (5 chars) is single-line and "123456.00" is double-line.
						if (!TextUtils.isEmpty(accountUsable) && !TextUtils.isEmpty(drawTotal)) {
							if (accountUsable.length() > 5) {
								isDoubleLine = true;
								setWithDrawData(accountUsable,drawTotal);
							} else {
								isDoubleLine = false;
								setWithDrawData(accountUsable,drawTotal);
							}
						}
						// The card comes from "accountBank" only on the fund-page path; otherwise
						// the intent values are shown as given.
						if (isFromFundPage) {
							com.alibaba.fastjson.JSONObject accountBank = json.getJSONObject("accountBank");
							if (accountBank != null) {
								bankName = accountBank.getString("bankName");
								bankId = accountBank.getString("bankId");
								// Only when both the name and the id are empty is the card treated
								// as missing; the row then opens the add-card screen with isAdd
								// "yes" and closes this one.
								if (TextUtils.isEmpty(bankName) && TextUtils.isEmpty(bankId)) {
									withdraw_yinhangka.setText("\u8bf7\u9009\u62e9\u94f6\u884c\u5361");
									withdraw_yinhangka_iv.setVisibility(View.VISIBLE);
									withdraw_yinhangka_edit_card.setVisibility(View.GONE);
									withdraw_yinhangka_lay.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(Withdraw_Activity.this,
													Add_BankCard_Activity.class);
											intent.putExtra("isChongZhi", false);
											intent.putExtra("isAdd", "yes");
											intent.putExtra("realName", realName);
											startActivity(intent);
											finish();
											overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);							}
									});
								} else {
									// hideBankNo is read only here, so a card loaded from the
									// server lacks its masked number until this branch runs.
									hideBankNo = accountBank.getString("hideBankNo");
									withdraw_yinhangka.setText(bankName + "\t" + hideBankNo);
									withdraw_yinhangka_iv.setVisibility(View.GONE);
									withdraw_yinhangka_edit_card.setVisibility(View.VISIBLE);
									withdraw_yinhangka_edit_card.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(Withdraw_Activity.this,
													Add_BankCard_Activity.class);
											intent.putExtra("isChongZhi", false);
											intent.putExtra("isAdd", "no");
											intent.putExtra("realName", realName);
											startActivity(intent);
											finish();
											overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);							}
									});
								}
							} else {
								withdraw_yinhangka.setText("\u8bf7\u9009\u62e9\u94f6\u884c\u5361");
								withdraw_yinhangka_iv.setVisibility(View.VISIBLE);
								withdraw_yinhangka_edit_card.setVisibility(View.GONE);
								withdraw_yinhangka_lay.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(Withdraw_Activity.this, Add_BankCard_Activity.class);
										intent.putExtra("isChongZhi", false);
										intent.putExtra("isAdd", "yes");
										intent.putExtra("realName", realName);
										startActivity(intent);
										finish();
										overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
									}
								});
							}
						} else {
							// Intent path: the "edit" link opens the card screen with isAdd "no";
							// like every card-screen launch here, it finishes this activity.
							withdraw_yinhangka.setText(bankName + "\t" + hideBankNo);
							withdraw_yinhangka_iv.setVisibility(View.GONE);
							withdraw_yinhangka_edit_card.setVisibility(View.VISIBLE);
							withdraw_yinhangka_edit_card.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(Withdraw_Activity.this,
											Add_BankCard_Activity.class);
									intent.putExtra("isChongZhi", false);
									intent.putExtra("isAdd", "no");
									intent.putExtra("realName", realName);
									startActivity(intent);
									finish();
									overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);							}
							});
						}
						L.e("\u7ed1\u5b9a\u94f6\u884c\u5361", isBindCard()+"");
						// Runs after bankId/bankName may have been filled from the response, so a
						// fund-page card found by the server also triggers the draw-info request.
						if (isBindCard()) {
							getUserDrawInfo();
						}
					} else {
						// On failure the card row falls back to the placeholder and the add-card
						// action.
						myApplication.showToastInfo(o.toString() + "");
						withdraw_yinhangka.setText("\u8bf7\u9009\u62e9\u94f6\u884c\u5361");
						withdraw_yinhangka_iv.setVisibility(View.VISIBLE);
						withdraw_yinhangka_edit_card.setVisibility(View.GONE);
						withdraw_yinhangka_lay.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Withdraw_Activity.this, Add_BankCard_Activity.class);
								intent.putExtra("isChongZhi", false);
								intent.putExtra("isAdd", "yes");
								intent.putExtra("realName", realName);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							}
						});
					}
				}
			});
		} else {
			L.e("requestWithDrawAccount", "\u63d0\u73b0\u9875\u9762\u8bf7\u6c42\u9519\u8bef");
			startActivityForResult(new Intent(Withdraw_Activity.this, UserLogin_Activity.class), 10010);
		}
	}

	/**
	 * Shows both balances truncated, not rounded, to two decimals: with RoundingMode.DOWN,
	 * 1234.567 shows as "1234.56" and 0.5 as "0.50". It caches the parsed values for
	 * checkDataNull.
	 */
	private void setWithDrawData(String accountUsable, String drawTotal) {
		DecimalFormat df = new DecimalFormat("######0.00");
		df.setRoundingMode(RoundingMode.DOWN);
		if (accountUsable != null && !"".equals(accountUsable) && drawTotal != null && !"".equals(drawTotal)) {
			Double account = Double.valueOf(accountUsable);
			Double draw = Double.valueOf(drawTotal);
			if (isDoubleLine) {
				ll_title1.setVisibility(View.VISIBLE);
				ll_title.setVisibility(View.GONE);
				withdraw_keyong1.setText(df.format(account) +"");
				withdraw_ketixian1.setText(df.format(draw) +"");
			}else {
				ll_title.setVisibility(View.VISIBLE);
				ll_title1.setVisibility(View.GONE);
				withdraw_keyong.setText(df.format(account) +"");
				withdraw_ketixian.setText(df.format(draw) +"");
			}
			accountUsable00 = account;
			drawTotal00 = draw;
		}else{
			if (isDoubleLine) {
				ll_title1.setVisibility(View.VISIBLE);
				ll_title.setVisibility(View.GONE);
				withdraw_keyong1.setText(df.format(accountUsable00) +"");
				withdraw_ketixian1.setText(df.format(drawTotal00) +"");
			}else {
				ll_title.setVisibility(View.VISIBLE);
				ll_title1.setVisibility(View.GONE);
				withdraw_keyong.setText(df.format(accountUsable00)  +"");
				withdraw_ketixian.setText(df.format(drawTotal00)  +"");
			}
		}
	}

	/**
	 * Requests an SMS verification code.
	 */
	private void refreshCode(String msgNid) {
		// Without a user id it goes to login rather than sending.
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("\u52a0\u8f7d\u4e2d...", false);
			User_HttpProtocol.getInstance(this).sendMsg(msgNid, new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
					hideProgressDialog();
					if (isSucc) {
						// Stores the send time so initView can resume the countdown after a
						// restart, then locks the button for 120 s.
						if (smscode==null) {
							SharedPreferencesUtil.putLong(GlobalConfig.sp_name,"sms_code",System.currentTimeMillis(),Withdraw_Activity.this);
							runTimer(120);
							withdraw_send_yanzhenma.setEnabled(false);
							withdraw_send_yanzhenma.setClickable(false);
						}
					} else {
						// A failed send leaves the button usable so the user can retry at once.
						withdraw_send_yanzhenma.setEnabled(true);
						withdraw_send_yanzhenma.setClickable(true);
					}
				}
			});
		} else {
			L.e("refreshCode", "\u63d0\u73b0\u9875\u9762\u8bf7\u6c42\u9519\u8bef");
			startActivityForResult(new Intent(Withdraw_Activity.this, UserLogin_Activity.class), 10010);
		}
	}

	/**
	 * Fetches the net amount and fee for an amount already range-checked by the focus listener. No
	 * progress dialog is shown, and errors are only printed.
	 */
	private void requestActualAccountAndFee(String withdrawMoney) {
		if (!TextUtils.isEmpty(withdrawMoney)) {
			if (!myApplication.getUserId_2().isEmpty()) {
				User_HttpProtocol.getInstance(this).actual_account_fee(withdrawMoney, new ResultListener() {
					@Override
					public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
						if (isSucc) {
							try {
								Request_Bean bean = (Request_Bean) o;
								com.alibaba.fastjson.JSONObject json = JSON.parseObject(bean.getData().toString());
								String acualDrawAmount = json.getString("actualDrawAmount");
								String draeFee = json.getString("draeFee");
								if (!TextUtils.isEmpty(acualDrawAmount) && !TextUtils.isEmpty(draeFee)) {
									// A net amount longer than 3 characters, such as "98.00", uses
									// the alternate tips layout; "98" uses the compact one.
									if (acualDrawAmount.length() > 3) {
										ll_tips_lay.setVisibility(View.GONE);
										ll_tips_lay1.setVisibility(View.VISIBLE);
										withdraw_fee1.setText(draeFee);
										withdraw_actual_account1.setText(acualDrawAmount);
									}else {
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
				L.e("requestActualAccountAndFee", "\u63d0\u73b0\u9875\u9762\u8bf7\u6c42\u9519\u8bef");
				startActivityForResult(new Intent(Withdraw_Activity.this, UserLogin_Activity.class), 10010);
			}
		}
	}

	/**
	 * Requests page "1" of size "10" for the "tixian" key and shows the first entry's content in
	 * the hint label; an empty list or empty content leaves the label as laid out.
	 */
	private void requestHint() {
		Base_HttpProtocol.getInstance(this).list("1", "10", "tixian", new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if (isSucc) {
					Request_Bean bean = (Request_Bean) o;
					try {
						List<Hint_Bean> beanList;
						// "dataList" is pulled out with org.json as a string, then parsed by
						// fastjson into Hint_Bean objects.
						org.json.JSONObject toArray = new org.json.JSONObject(bean.getData().toString());
						beanList = JSONArray.parseArray(toArray.getString("dataList"), Hint_Bean.class);
						if (beanList != null && beanList.size() > 0) {
							String content = beanList.get(0).getContent();
							if (!TextUtils.isEmpty(content)) {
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

	/**
	 * Keyboard flag owned by the code field's listeners; send_status is true on the send path and
	 * false on the submit path; focusEdit is set by the amount field.
	 */
	private boolean isKeyBoardShowing = false;
	private boolean send_status = false;
	public EditText focusEdit = null;

	/**
	 * Watches the root layout height to react to the soft keyboard opening and closing.
	 */
	private void listeningSoftKeyboard() {
		// Treats a drop in visible height of more than a quarter of the root height as the
		// keyboard: with root 1920, visible 1100 gives a gap of 820 > 480 (shown), and visible
		// 1850 gives 70 (hidden).
		ll_rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						ll_rootView.getWindowVisibleDisplayFrame(r);
						int usableHeightNow = r.bottom - r.top;
						if (usableHeightNow != usableHeightPrevious) {
							int usableHeightSansKeyboard = ll_rootView.getRootView().getHeight();
							int heightDifference = usableHeightSansKeyboard - usableHeightNow;
							if (heightDifference > (usableHeightSansKeyboard / 4)) {
								// soft keyboard shown
								if (focusEdit != null) {
									// Puts the cursor at the end of the focused field's trimmed
									// text when the keyboard opens.
									focusEdit.setSelection(focusEdit.getText().toString().trim().length());
								}
							} else {
								// soft keyboard hidden
								ll_rootView.setFocusable(true);
								ll_rootView.setFocusableInTouchMode(true);
								ll_rootView.requestFocus();
								ll_rootView.requestFocusFromTouch();
							}
							// Recorded so later layout passes at the same height are ignored.
							usableHeightPrevious = usableHeightNow;

						}
					}
				});
	}

	/**
	 * Countdown state: the Timer thread decrements time and posts to iniTime, which updates the
	 * button on the main thread from the same field.
	 */
	private Timer timer = null;
	private boolean isTimerRun = false;
	private int time = 120;
	@SuppressLint("HandlerLeak")
	Handler iniTime = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setLavetime(time);
		}
	};
	/**
	 * Starts a countdown of t seconds: the label shows t at once, then the first decrement comes
	 * after 1 s. It does not cancel an earlier timer; callers start one only when none runs.
	 */
	private void runTimer(int t){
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
	 * Positive counts show the resend label with the seconds; at 0 or below the timer is cancelled
	 * and the button is enabled again with its final label.
	 */
	private void setLavetime(int time){
		if(time>0){
			withdraw_send_yanzhenma.setText(getString(R.string.register_codeagain)+"("+time+")");
		}else{
			if(timer!=null){
				timer.cancel();
				timer = null;
			}
			isTimerRun = false;
			withdraw_send_yanzhenma.setEnabled(true);
			withdraw_send_yanzhenma.setClickable(true);
			withdraw_send_yanzhenma.setText(getText(R.string.register_codeagain_down));
		}
	}

    /**
     * Stops the Timer thread and drops queued ticks so no message reaches the handler after the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        iniTime.removeCallbacksAndMessages(null);
    }

	/**
	 * Clears the card values after the base finish and replaces the transition with a fade.
	 */
	@Override
	public void finish() {
		super.finish();
		bankId = "";
		bankName = "";
		hideBankNo = "";
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Submit path: the status is read from preferences (default 0 gives "0"), the typed code is
	 * taken, and send_status is cleared so checkDataNull submits instead of sending a code.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.withdraw_but: {
					videoApplicationStatus = SharedPreferencesUtil.getInt(GlobalConfig.sp_name,
							"videoApplicationStatus", 0, Withdraw_Activity.this) + "";
					String bankNum = withdraw_yinhangka.getText().toString();
					String tender_pass = withdraw_jiaoyimima.getText().toString();
					String withdraw_money = withdraw_jine.getText().toString();
					smscode = withdraw_yanzhenma.getText().toString();
					send_status = false;
					checkDataNull(bankNum, tender_pass, withdraw_money);
			}

		}
	}

	/**
	 * Called only once a card is known. It stores the status as an int in preferences and shows
	 * the dialog for any status other than "78", including an empty one.
	 */
	private void getUserDrawInfo() {
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("\u52a0\u8f7d\u4e2d...", false);
			User_HttpProtocol.getInstance(Withdraw_Activity.this).getDrawInfo(new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
					hideProgressDialog();
					if (isSucc) {
						try {
							Request_Bean bean = (Request_Bean) o;
							com.alibaba.fastjson.JSONObject json = JSON.parseObject(bean.getData().toString());
							videoApplicationStatus = json.getString("videoApplicationStatus");
							drawAmount = json.getString("drawAmount");
							if (TextUtils.isEmpty(videoApplicationStatus)) {
								videoApplicationStatus = "";
							} else {
								// A non-numeric status makes parseInt throw; the catch below then
								// skips the dialog.
								SharedPreferencesUtil.putInt(GlobalConfig.sp_name,
										"videoApplicationStatus",
										Integer.parseInt(videoApplicationStatus),Withdraw_Activity.this);
							}
							if (!"78".equals(videoApplicationStatus)) {
								showShipingDialog();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						myApplication.showToastInfo(o.toString() + "");
					}
				}
			});
		} else {
			L.e("requestWithDrawAccount", "\u63d0\u73b0\u9875\u9762\u8bf7\u6c42\u9519\u8bef");
			startActivityForResult(new Intent(Withdraw_Activity.this, UserLogin_Activity.class), 10010);
		}
	}

}
