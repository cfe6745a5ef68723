/*
 * Lets a user pick an amount for one tender, preview what they will pay, and submit the purchase.
 * The tender id from the intent drives requestData, whose result goes to setViewData; that fills
 * the labels and asks the server for a first quote through pay(). Amount buttons, checkboxes and
 * keyboard-close normalisation change the amount field and request a new quote, which is stored in
 * moneyBean. upThirdPartyOpen runs on every resume and uses cached preferences to set
 * nextButStatus: 0 opens the trade-password dialog and startPay, while other values send the user
 * to login, real-name or trade-password screens.
 */
package com.quarafen.activitys.tenderdetails;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.activitys.Find_TradePassword_Activity;
import com.quarafen.activitys.InvestManage_Activity;
import com.quarafen.activitys.NewRecharge_Activity;
import com.quarafen.activitys.RealName_Activity;
import com.quarafen.activitys.Setting_TradePassword_Activity;
import com.quarafen.activitys.UserLogin_Activity;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.model.Account;
import com.quarafen.model.Borrow;
import com.quarafen.model.PetCardMoney_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.RushToPurchase_Bean;
import com.quarafen.model.UserInfo_Bean;
import com.quarafen.tools.Tools;
import com.quarafen.utils.Public;
import com.quarafen.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.MD5;

//抢购
public class TenderDetails_RushToPurchase_Activity extends BasicActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnLayoutChangeListener {
	TextView surplusTxt;//剩余金额
	TextView riseTxt;//起投金额
	EditText editTxt;
	TextView yieldToMaturityTxt;//到期收益
	TextView availableBalanceTxt;//可用余额
	CheckBox availableBalanceCheck;//可用余额选择框
	TextView cashRedpacketTxt;//可用现金红包
	CheckBox cashRedpacketCheck;//可用现金红包选择框
	TextView investArchTxt;//可用投资券
	CheckBox investArchCheck;//可用投资券选择框
	TextView actualPaymentTxt;//实际支付
	Button nextBut;//下一步按钮

	/**
	 * Tender id from the launching intent; every server call on this screen sends it.
	 */
	private String tenderId;

	Borrow borrow;
	/**
	 * Latest successful quote from pay(); null until one succeeds, and the next button then shows
	 * its account balance as the dialog amount.
	 */
	PetCardMoney_Bean moneyBean;
	/**
	 * Kept from setViewData so onCheckedChanged can read the red-packet and voucher totals.
	 */
	RushToPurchase_Bean rushToPurchase;
	/**
	 * Password status from the borrow; 1 makes the dialog ask for the extra directional password.
	 */
	private int isOrient;
	/**
	 * Read from preferences in upThirdPartyOpen; action() checks it for the value 4 before opening
	 * the real-name screen.
	 */
	private int thirdPartyOpen;
	/**
	 * Remaining amount on the tender, clamped to zero in setViewData; the add button and keyboard
	 * normalisation never go above it.
	 */
	private int residue = 0;//剩余额度
	private double availableBalance = 0;//可用余额
	/**
	 * Minimum amount; the amount field starts here and never drops below it.
	 */
	private int lowestAccount = 0;
	/**
	 * -1 until the first onResume, 0 when ready to invest, 1, 4 or 5 for real-name steps, 2 to set
	 * a trade password, 3 when not logged in.
	 */
	private int nextButStatus = -1;

	InputMethodManager imm;
	BasicDialog.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing or empty id closes the screen before any layout is set or request is sent.
		tenderId = getIntent().getStringExtra("tenderId");
		if (tenderId == null || tenderId.equals("")) {
			finish();
			return;
		}
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentView(R.layout.activity_tenderdetails_rushtopurchase);

		activityRootView = findViewById(R.id.layout);
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		// A layout bottom shift larger than a third of the screen counts as the keyboard; on a
		// 1920 px screen that is 640 px.
		keyHeight = screenHeight / 3;//软键盘弹起高度阀值
		activityRootView.addOnLayoutChangeListener(this);
		initViewTitle();
		initView();
		// Loads tender and account data; the button state is set separately in onResume.
		requestData(tenderId);
	}

	private void initViewTitle() {
		TextView titleName = (TextView) findViewById(R.id.actionbar_tv_name);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText("投资金额");

		Button titleLeft = (Button) findViewById(R.id.actionbar_btn_left);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleRight = (TextView) findViewById(R.id.actionbar_tv_right);
		titleRight.setText("充值");
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a user id the user goes to login; otherwise recharge opens with request
				// code 10022, which onActivityResult answers with a reload.
				if (getUserId_2() == null || getUserId_2().equals(""))
					startActivity(new Intent(TenderDetails_RushToPurchase_Activity.this, UserLogin_Activity.class));
				else
					startActivityForResult(new Intent(TenderDetails_RushToPurchase_Activity.this, NewRecharge_Activity.class), 10022);
			}
		});
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads after a successful recharge so the available balance and quote reflect the new
		// funds.
		if(requestCode==10022&&resultCode==RESULT_OK){
			requestData(tenderId);
		}
		
	}
	
	private void initView() {
		surplusTxt = (TextView) findViewById(R.id.activityRushToPurchase_surplus);
		riseTxt = (TextView) findViewById(R.id.activityRushToPurchase_rise);
		editTxt = (EditText) findViewById(R.id.activityRushToPurchase_edit);
		yieldToMaturityTxt = (TextView) findViewById(R.id.activityRushToPurchase_yieldToMaturity);
		availableBalanceTxt = (TextView) findViewById(R.id.activityRushToPurchase_availableBalance);
		availableBalanceCheck = (CheckBox) findViewById(R.id.activityRushToPurchase_availableBalanceCheck);
		availableBalanceCheck.setOnCheckedChangeListener(this);
		availableBalanceTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the label toggles the checkbox, which fires onCheckedChanged just as a
				// direct tap would.
				availableBalanceCheck.setChecked(!availableBalanceCheck.isChecked());
			}
		});
		cashRedpacketTxt = (TextView) findViewById(R.id.activityRushToPurchase_cashRedpacket);
		cashRedpacketCheck = (CheckBox) findViewById(R.id.activityRushToPurchase_cashRedpacketCheck);
		cashRedpacketCheck.setOnCheckedChangeListener(this);
		cashRedpacketTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cashRedpacketCheck.setChecked(!cashRedpacketCheck.isChecked());
			}
		});
		investArchTxt = (TextView) findViewById(R.id.activityRushToPurchase_investArch);
		investArchCheck = (CheckBox) findViewById(R.id.activityRushToPurchase_investArchCheck);
		investArchCheck.setOnCheckedChangeListener(this);
		investArchTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				investArchCheck.setChecked(!investArchCheck.isChecked());
			}
		});
		actualPaymentTxt = (TextView) findViewById(R.id.activityRushToPurchase_actualPayment);
		findViewById(R.id.activityRushToPurchase_editReduce).setOnClickListener(this);
		findViewById(R.id.activityRushToPurchase_editAdd).setOnClickListener(this);
		nextBut = (Button) findViewById(R.id.activityRushToPurchase_nextBut);
		nextBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any status other than 0 means a setup step is missing, and action() routes the
				// user to it.
				if (nextButStatus != 0) {
					action();
				} else {
					if (borrow == null) return;
					// Type 114 borrows need a server check on the investment account before the
					// dialog.
					if (borrow.getType() == 114) {
						//投资账户校验
						Base_HttpProtocol.getInstance(TenderDetails_RushToPurchase_Activity.this).getInvestAccountByBid(new ResultListener() {

							@Override
							public void onResult(boolean isSucc, ResulCodeEnum resultCode, Object dataFromNet) {
								if (isSucc) {
									Request_Bean form = (Request_Bean) dataFromNet;
									try {
										JSONObject json = new JSONObject(form.getData().toString());
										// A missing canHandle key counts as allowed; only an
										// explicit false shows the server message.
										if (json.isNull("canHandle") || json.getBoolean("canHandle")) {
											// With a quote the dialog shows the quoted payment;
											// isOrient 1 adds the directional password field.
											if (moneyBean != null) {
												if (isOrient == 1) {
													showPWDialog(true, moneyBean.getAccountBalance() + "");
												} else {
													showPWDialog(false, moneyBean.getAccountBalance() + "");
												}
											} else {
												// Without a quote this branch asks for one when the
												// balance covers the minimum, rather than opening
												// the dialog.
												if (availableBalance >= lowestAccount) {
													pay(editTxt.getText().toString(), false);
												} else {
													myApplication.showToastInfo("您的可用余额不足，请充值");
												}
											}
										} else {
											myApplication.showToastInfo(json.getString("resultMsg") + "");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										myApplication.showToastInfo("用户信息效验失败");
									}
								} else {
									myApplication.showToastInfo("" + dataFromNet);
								}
							}
						});
					} else {
						if (moneyBean != null) {
							if (isOrient == 1) {
								showPWDialog(true, moneyBean.getAccountBalance() + "");
							} else {
								showPWDialog(false, moneyBean.getAccountBalance() + "");
							}
						} else {
							// Without a quote the dialog shows the minimum amount, but only if the
							// balance covers it.
							if (availableBalance >= lowestAccount) {
									if (isOrient == 1)
										showPWDialog(true, lowestAccount + "");
									else
										showPWDialog(false, lowestAccount + "");
								} else {
									myApplication.showToastInfo("您的可用余额不足，请充值");
							}
						}
					}
				}
			}
		});
	}

	/**
	 * A null bean closes the screen; otherwise it sets balance, minimum, remaining amount and
	 * labels, then asks for a first quote.
	 */
	private void setViewData(RushToPurchase_Bean rushToPurchase) {
		if (rushToPurchase == null) {
			finish();
			return;
		}
		this.rushToPurchase = rushToPurchase;
		Account account = rushToPurchase.getAccount();
		String availableBalanceStr = account.getAccountUsableStr();
		try {
			// Text that does not parse leaves the previous balance, which is 0 on the first load.
			availableBalance = Double.parseDouble(availableBalanceStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		borrow = rushToPurchase.getBorrow();
		isOrient = borrow.getPwdStatus();
		lowestAccount = borrow.getLowestAccount();
		// Remaining = total minus raised, e.g. 10000 - 8500 = 1500; if raised exceeds total it
		// stays 0.
		if (borrow.getAccount() >= borrow.getAccountYes()) {
			residue = borrow.getAccount() - borrow.getAccountYes();
		} else {
			residue = 0;
		}

		surplusTxt.setText("剩余金额：" + residue + "元");
		riseTxt.setText("起投金额：" + lowestAccount + "元");
		editTxt.setText(lowestAccount + "");
		availableBalanceTxt.setText(Html.fromHtml("可用余额全投<font color=#FF7512>(" + availableBalanceStr + "元)</font>"));
		cashRedpacketTxt.setText(Html.fromHtml("现金红包<font color=#FF7512>(本次可用现金红包" + rushToPurchase.getRpStaticTotal() + "元)</font>"));
		investArchTxt.setText(Html.fromHtml("投资券<font color=#FF7512>(本次可用投资券" + rushToPurchase.getRpDynamicTotal() + "元)</font>"));
		actualPaymentTxt.setText(Html.fromHtml("实际支付:<font color=#0084FF>" + lowestAccount + "</font>元"));
		System.out.println(borrow.getStyle());
		// Both branches quote with isPassivity true, so a failed automatic quote shows no toast.
		if (borrow.getStyle() == 1) {
			pay(editTxt.getText().toString(), true);
		} else {
			pay(lowestAccount + "", true);
			// Converts the percentage rate to a fraction (8 becomes 0.08) and computes the yield
			// locally for the minimum amount until the quote replaces it.
			String yieldToMaturity = Tools.APR(borrow.getBorrowTimeType(), borrow.getApr() * 0.01, lowestAccount, borrow.getTimeLimit());
			yieldToMaturityTxt.setText("到期收益：" + yieldToMaturity + "元");
		}

		// 判断是否售罄
		if (borrow != null && borrow.getAccount() == borrow.getAccountYes()) {
			nextBut.setText("已售罄");
			nextBut.setBackgroundResource(R.drawable.shape_circle_back_gray);
			nextBut.setOnClickListener(null);
			myApplication.showToastInfo("很遗憾，该产品已售罄！");
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume so changes made in the login, real-name or trade-password
		// screens show on the button.
		upThirdPartyOpen();
	}

	private void requestData(String tenderId) {
		showProgressOnTouchDialog("加载中...", false);
		Base_HttpProtocol.getInstance(this).borrowDetail(tenderId, new ResultListener() {

			@Override
			public void onResult(boolean isSucc, ResulCodeEnum resultCode, Object dataFromNet) {
				hideProgressDialog();
				if (isSucc) {
					Request_Bean result = (Request_Bean) dataFromNet;
					// Parses the data field with fastjson; setViewData treats a null result by
					// closing the screen.
					RushToPurchase_Bean rushToPurchase = com.alibaba.fastjson.JSONObject.parseObject(result.getData().toString(), RushToPurchase_Bean.class);
					setViewData(rushToPurchase);
				} else {
					myApplication.showToastInfo("" + dataFromNet.toString());
				}
			}
		});
	}

	//计算支付
	private void pay(String money, final boolean isPassivity) {
		// The server expects Y or N flags taken from the two checkboxes at the time of the call.
		String isUseRpDynamic;
		if (investArchCheck.isChecked()) isUseRpDynamic = "Y";
		else isUseRpDynamic = "N";
		String isUseRpStatic;
		if (cashRedpacketCheck.isChecked()) isUseRpStatic = "Y";
		else isUseRpStatic = "N";
		// The request is asynchronous; its result replaces moneyBean and rewrites payment,
		// red-packet, voucher and yield labels, overriding the totals from setViewData.
		Base_HttpProtocol.getInstance(this).rpPetCardMoney(money, tenderId, isUseRpDynamic, isUseRpStatic, new ResultListener() {

			@Override
			public void onResult(boolean isSucc, ResulCodeEnum resultCode, Object dataFromNet) {
				if (isSucc) {
					Request_Bean form = (Request_Bean) dataFromNet;
					moneyBean = com.alibaba.fastjson.JSONObject.parseObject(form.getData().toString(), PetCardMoney_Bean.class);
					actualPaymentTxt.setText(Html.fromHtml("实际支付:<font color=#0084FF>" + moneyBean.getAccountBalance() + "</font>元"));
					cashRedpacketTxt.setText(Html.fromHtml("现金红包<font color=#FF7512>(本次可用现金红包" + moneyBean.getSrAccount() + "元)</font>"));
					investArchTxt.setText(Html.fromHtml("投资券<font color=#FF7512>(本次可用投资券" + moneyBean.getMdAccount() + "元)</font>"));
					yieldToMaturityTxt.setText("到期收益：" + moneyBean.getInterest() + "元");
				} else {
					// Failures from user actions show a toast; automatic quotes from setViewData
					// stay silent.
					if (!isPassivity) myApplication.showToastInfo(dataFromNet.toString());
				}
			}
		});
	}

	//购买产品密码弹窗
	private void showPWDialog(final boolean isOrient, String money) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_pw_pay, null);
		if (isOrient) {
			view.findViewById(R.id.DialogPayPW_signLayout).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.DialogPayPW_signLayout).setVisibility(View.GONE);
		}
		TextView moneyText = (TextView) view.findViewById(R.id.DialogPayPW_money);
		moneyText.setText(money + "元");
		final EditText payPw = (EditText) view.findViewById(R.id.DialogPayPW_peyPw);
		final EditText signPw = (EditText) view.findViewById(R.id.DialogPayPW_sign);

		view.findViewById(R.id.DialogPayPW_forgetThePW).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens trade-password recovery only when cached user info holds a non-empty
				// mobile number, passed as the mobile extra.
				String beanJson = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "userInfo", "", TenderDetails_RushToPurchase_Activity.this);
				if (beanJson != null && !beanJson.equals("")) {
					UserInfo_Bean bean = com.alibaba.fastjson.JSONObject.parseObject(beanJson, UserInfo_Bean.class);
					if (bean.getMobilePhone() != null && !bean.getMobilePhone().equals("")) {
						Intent intent = new Intent(TenderDetails_RushToPurchase_Activity.this, Find_TradePassword_Activity.class);
						intent.putExtra("mobile", bean.getMobilePhone());
						startActivity(intent);
					}
				}
			}
		});

		builder = new BasicDialog.Builder(this).setTitle("请输入交易密码").setContentView(view);
		builder.setCancelButton("", true, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setConfirmButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String payPwd = payPw.getText().toString();
				String orientationPwd = signPw.getText().toString();
				// Validation failures show a toast without dismissing, so the user can correct the
				// input; only valid input dismisses and calls startPay.
				if (payPwd.trim().equals("")) {
					myApplication.showToastInfo("请输入交易密码");
				} else if (isOrient && (orientationPwd == null || orientationPwd.trim().equals(""))) {
					myApplication.showToastInfo("请输入定向标的密码");
				} else {
					dialog.dismiss();
					startPay(payPwd, orientationPwd);
				}
			}
		});
		builder.create().show();
	}

	@Override
	public void onClick(View view) {
		// While the keyboard is up, a button tap only hides it; onLayoutChange then normalises the
		// typed amount and requests a quote.
		if (SoftKeyboardIsShow == true) {
			imm.hideSoftInputFromWindow(editTxt.getWindowToken(), 0);//强制隐藏键盘
			return;
		}
		int surplus = Integer.valueOf(editTxt.getText().toString());
		switch (view.getId()) {
		case R.id.activityRushToPurchase_editReduce:
			// Reduce steps down by 100 but not below the minimum: with minimum 1000, 1500 becomes
			// 1400 and 1050 becomes 1000.
			if (surplus == lowestAccount) {
				myApplication.showToastInfo("当前以为最低投标额度");
			} else {
				if (availableBalanceCheck.isChecked() == true) {
					// Unchecking the full-balance box runs onCheckedChanged first, which may set
					// the field to the minimum; the setText below then overwrites it.
					availableBalanceCheck.setChecked(false);
				}
				surplus -= 100;
				if (surplus >= lowestAccount && lowestAccount > 0) {
					editTxt.setText(surplus + "");
				} else {
					editTxt.setText(lowestAccount + "");
				}
				pay(editTxt.getText().toString(), false);
			}
			break;
		case R.id.activityRushToPurchase_editAdd:
			// Refuses to add when the current amount already exceeds the balance.
			if (surplus > availableBalance) {
				myApplication.showToastInfo("您的可用余额不足");
				return;
			}
			// Add steps up by 100, capped at the remaining amount: with remaining 1500 and balance
			// 5000, 1450 becomes 1500 instead of 1550.
			if (residue <= surplus) {
				editTxt.setText(residue + "");
			} else {
				surplus += 100;
				if (surplus > availableBalance) {
					myApplication.showToastInfo("您的可用余额不足");
					return;
				}
				if (surplus <= residue) editTxt.setText(surplus + "");
				else editTxt.setText(residue + "");
			}
			pay(editTxt.getText().toString(), false);
			break;
		}
	}

	/**
	 * Reads the same checkbox flags as pay() and the current field text; an empty amount returns
	 * before any request.
	 */
	private void startPay(String payPwd, String orientationPwd) {
		String mdAccountUse;
		if (investArchCheck.isChecked()) mdAccountUse = "Y";
		else mdAccountUse = "N";
		String srAccountUse;
		if (cashRedpacketCheck.isChecked()) srAccountUse = "Y";
		else srAccountUse = "N";
		String money = editTxt.getText().toString();
		if (money == null || money.equals("")) {
			return;
		}

		showProgressOnTouchDialog("购买中...", false);
		// The trade password is sent as an upper-case MD5 hex digest; the directional password is
		// sent as typed.
		String payPwdMd5 = MD5.md5(payPwd).toUpperCase();
		Base_HttpProtocol.getInstance(this).tender(tenderId, mdAccountUse, srAccountUse, money, payPwdMd5, orientationPwd, new ResultListener() {

			@Override
			public void onResult(boolean isSucc, ResulCodeEnum resultCode, Object dataFromNet) {
				hideProgressDialog();
				if (isSucc) {
					// Any successful response marks user info for refresh, whatever the result
					// code.
					Public.isUpdataUserInfo = true;
					Request_Bean result = (Request_Bean) dataFromNet;
					// Code 1 opens the investment list and closes this screen; code 99 also
					// reloads tender data before the message is shown.
					if (result.getCode() == 1) {
						myApplication.showToastInfo("投标成功");
						startActivity(new Intent(TenderDetails_RushToPurchase_Activity.this, InvestManage_Activity.class));
						finish();
					} else {
						if (result.getCode() == 99) refreshUiData();
						myApplication.showToastInfo("" + result.getMsg());
					}
				} else {
					myApplication.showToastInfo("" + dataFromNet.toString());
				}

			}
		});
	}

	protected void refreshUiData() {
		requestData(tenderId);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking the full-balance box fills in the largest allowed amount; any other checkbox
		// change only asks for a new quote.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.activityRushToPurchase_availableBalanceCheck:
				if (availableBalance > 0) {
					// A balance that covers the remainder buys all of it; otherwise it is rounded
					// down to a hundred, e.g. 2350.75 gives 2300.
					if (availableBalance >= residue) {
						editTxt.setText(residue + "");
					} else if (availableBalance >= lowestAccount && availableBalance >= 100) {
						int t = (int) (availableBalance - (availableBalance % 100));
						editTxt.setText(t + "");
					} else {
						myApplication.showToastInfo("您的剩余余额不足以购买最低额度");
						// Unchecking here calls this method again with isChecked false before the
						// quote below runs.
						buttonView.setChecked(false);
					}
				} else {
					myApplication.showToastInfo("无可用余额");
					buttonView.setChecked(false);
				}
				pay(editTxt.getText().toString(), false);
				break;
			case R.id.activityRushToPurchase_cashRedpacketCheck:
				pay(editTxt.getText().toString(), false);
				break;
			case R.id.activityRushToPurchase_investArchCheck:
				pay(editTxt.getText().toString(), false);
				break;
			}
		} else {
			switch (buttonView.getId()) {
			case R.id.activityRushToPurchase_availableBalanceCheck:
				// Unchecking resets the amount to the minimum only when the balance exceeds 100
				// and covers the minimum.
				if (availableBalance > 100 && availableBalance >= lowestAccount) {
					editTxt.setText(lowestAccount + "");
					pay(editTxt.getText().toString(), false);
				}
				break;
			case R.id.activityRushToPurchase_cashRedpacketCheck:
				// Asks for a new quote only when a quote or the tender data shows a positive
				// amount tied to this option.
				if ((moneyBean != null && moneyBean.getAccountBalance() > 0) || rushToPurchase.getRpStaticTotal() > 0) {
					pay(editTxt.getText().toString(), false);
				}
				break;
			case R.id.activityRushToPurchase_investArchCheck:
				if ((moneyBean != null && moneyBean.getMdAccount() > 0) || rushToPurchase.getRpDynamicTotal() > 0) {
					pay(editTxt.getText().toString(), false);
				}
				break;
			}
		}
	}

	/**
	 * Nothing happens at -1; with no user id, login opens with request code 10011.
	 */
	private void action() {
		String uid = myApplication.getUserId_2();
		if (nextButStatus != -1) {
			if (uid == null || uid.equals("")) {
				Intent intent = new Intent(TenderDetails_RushToPurchase_Activity.this, UserLogin_Activity.class);
				startActivityForResult(intent, 10011);
			} else {
				// Statuses 1, 4 and 5 open real-name verification unless a review is pending;
				// status 1 passes realName 3, the others 4.
				if (nextButStatus == 1 || nextButStatus == 5 || nextButStatus == 4) {
					if (thirdPartyOpen == 4) {
						myApplication.showToastInfo("实名信息认证审核中，请通过后再进行此操作");
					} else {
						Intent intent = new Intent(TenderDetails_RushToPurchase_Activity.this, RealName_Activity.class);
						if (nextButStatus == 1) intent.putExtra("realName", 3);
						else intent.putExtra("realName", 4);
						startActivity(intent);
					}
				} else if (nextButStatus == 2) {
					//跳设置交易密码
					Intent intent = new Intent(TenderDetails_RushToPurchase_Activity.this, Setting_TradePassword_Activity.class);
					startActivity(intent);
				}
			}
		}
	}

	//查询用户绑定信息
	private void upThirdPartyOpen() {
		thirdPartyOpen = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "thirdPartyIsOpen", -1, this);
		int payPwd = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "payPwd", -1, this);
		if (myApplication.getUserId_2() == null || myApplication.getUserId_2().equals("")) {
			nextButStatus = 3;
			nextBut.setText("请登录");
			return;
		}
		if (thirdPartyOpen != 1) {//判断是否开户
			// The cached next-step string picks the real-name status: checkInfo gives 4,
			// uploadPictures 5, anything else including empty 1.
			String toOpen = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "thirdPartyToOpen", "", this);
			if (toOpen != null && !toOpen.equals("")) {
				if (toOpen.equals("checkInfo")) {
					nextButStatus = 4;
				} else if (toOpen.equals("uploadPictures")) {
					nextButStatus = 5;
				} else {
					nextButStatus = 1;
				}
				nextBut.setText("请先实名认证");
			} else {
				nextButStatus = 1;
				nextBut.setText("请先实名认证");
			}
		} else if (payPwd != 1) {
			nextButStatus = 2;
			nextBut.setText("设置交易密码");
		} else {
			// borrow is still null if tender data has not arrived, so setViewData repeats this
			// sold-out check; this branch leaves nextButStatus unchanged.
			if (borrow != null && borrow.getAccount() == borrow.getAccountYes()) {
				nextBut.setText("已售罄");
				nextBut.setBackgroundResource(R.drawable.shape_circle_back_gray);
				nextBut.setOnClickListener(null);
				myApplication.showToastInfo("很遗憾，该产品已售罄！");
			} else {
				nextButStatus = 0;
				nextBut.setText("立即投资");
			}
		}
	}

	private View activityRootView;
	/**
	 * Set by onLayoutChange and read by onClick to decide whether a tap only hides the keyboard.
	 */
	boolean SoftKeyboardIsShow = false;
	private int screenHeight = 0;//屏幕高度
	private int keyHeight = 0; //软件盘弹起后所占高度阀值

	/**
	 * 键盘监听事件
	 */
	@Override
	public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Zero bottoms are skipped, so the first layout pass is never taken for a keyboard change.
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
			//键盘显示成功
			SoftKeyboardIsShow = true;
		} else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
			//键盘关闭
			SoftKeyboardIsShow = false;
			//判断数值
			if (editTxt.getText().toString().equals("")) {
				editTxt.setText(lowestAccount + "");
			} else {
				int amount = Integer.valueOf(editTxt.getText().toString());
				if (amount <= lowestAccount) {
					amount = lowestAccount;
				} else if (amount >= residue) {
					amount = residue;
				} else {
					// Amounts in range are rounded to a hundred: up unless that passes the balance
					// or remainder, then down. With balance 3000, 1234 becomes 1300; with balance
					// 1250 it becomes 1200.
					int remainder = amount % 100;
					if (remainder != 0) {
						if (amount + (100 - remainder) > availableBalance || amount + (100 - remainder) > residue) {
							amount -= remainder;
						} else {
							amount += (100 - remainder);
						}
					}
				}
				editTxt.setText(amount + "");
			}
			// The normalised amount always gets a fresh quote, with failures shown as a toast.
			pay(editTxt.getText().toString(), false);
		}
	}

	/**
	 * On each text change it refills an empty field with the minimum and recomputes the yield
	 * locally with Tools.APR; its setText call triggers the callback again.
	 */
	private class MyTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (editTxt.getText().toString().equals("")) {
				editTxt.setText(lowestAccount + "");
			}
			int reality = Integer.valueOf(editTxt.getText().toString());
			String yieldToMaturity = Tools.APR(borrow.getBorrowTimeType(), borrow.getApr() * 0.01, reality, borrow.getTimeLimit());
			yieldToMaturityTxt.setText("到期收益：" + yieldToMaturity + "元");
			if (lowestAccount == reality) {
			}
		}
	}

}
