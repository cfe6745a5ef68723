/*
 * Shows the details of one creditor-rights transfer listing and drives a bottom button whose
 * action depends on the user's account state. onCreate sets up the title bar and views, adds the
 * first detail fragment, then requests the listing by the "tenderId" extra; the response fills
 * bean and every labelled field. onResume reads login, real-name and trade-password flags from
 * shared preferences into nextButStatus. A tap on that button either opens the purchase screen or
 * routes to the missing step. The calculator, purchase, tab-switch and reload paths all read bean,
 * which is set only once the request has succeeded.
 */
package com.quarafen.activitys.tenderdetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.activitys.RealName_Activity;
import com.quarafen.activitys.Setting_TradePassword_Activity;
import com.quarafen.activitys.UserLogin_Activity;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.base.GlobalConfig;
import com.quarafen.fragments.inner.TenderDetails_1_Fragment;
import com.quarafen.fragments.inner.TenderDetails_4_Fragment;
import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.model.CreditorRights_Bean;
import com.quarafen.model.CreditorRights_Beans;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.view.TextViewPlus;

import java.math.RoundingMode;
import java.text.DecimalFormat;

// 债权标详情
public class CreditorRightsDetails_Activity extends BasicActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	TextView titleName;
	FragmentManager fragmentManager;
	/* 债权标 */
	/**
	 * 借款标题
	 */
	private TextView nameTxt;
	/**
	 * 转让总价值
	 */
	private TextView creditPriceTxt;
	/**
	 * 转让单价
	 */
	private TextViewPlus transferPriceTxt;
	/**
	 * 年利率
	 */
	private TextView APRTxt;
	/**
	 * 折让率
	 */
	private TextView transferRatioTxt;
	/**
	 * 转让总份数
	 */
	private TextView creditCopiesTxt;
	/**
	 * 剩余期数
	 */
	private TextView residuePeriodsTxt;
	/**
	 * 计息方式
	 */
	private TextView interestWayTxt;
	/**
	 * 转出日期
	 */
	private TextView transferDateTxt;
	/**
	 * 待收本息
	 */
	private TextView dueinInterestTxt;
	/**
	 * 还款方式
	 */
	private TextView modeOfRepaymentTxt;
	/**
	 * 剩余份数
	 */
	private TextView residueCopiesTxt;
	/**
	 * 下一还款日期
	 */
	private TextView nextRepaymentDateTxt;

	private TextView nextBut;

	/**
	 * Raw string extra, passed unchanged to TenderDetails_1_Fragment.setType whenever that
	 * fragment is created.
	 */
	private String isNomalTender;
	/**
	 * Listing data taken from the response in setViewData; its id keys the fragments, the
	 * calculator, the purchase screen and reloads.
	 */
	CreditorRights_Bean bean;
	/** -1：未初始化  0：立即投资  1：实名认证 2：设置交易密码   3：请登录  4：待完善信息(checkInfo)   5：待上传图片(uploadPictures)*/
	private int nextButStatus=-1;
	
	/** 1：已开通    4：实名信息认证审核中 */
	private int thirdPartyOpen;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creditorrights_details);
		initViewTitle();
		// initView parses this id with Integer.valueOf for the first fragment, so a numeric string
		// is expected; requestData closes the screen when the id is empty.
		String tenderId = getIntent().getStringExtra("tenderId");
		isNomalTender = getIntent().getStringExtra("isNomalTender");
		// Views must be bound before requestData, because its callback writes into them through
		// setViewData.
		initView(tenderId);
		requestData(tenderId);
	}

	/** 初始化标题栏 */
	private void initViewTitle() {
		titleName = (TextView) findViewById(R.id.actionbar_tv_name);
		titleName.setVisibility(View.VISIBLE);
		Button leftBtn = (Button) findViewById(R.id.actionbar_btn_left);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.title_back);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				finish();
			}
		});

	}

	private void initView(String tenderId) {
		nameTxt = (TextView) findViewById(R.id.activityCreditorRightsDetails_name);
		creditPriceTxt = (TextView) findViewById(R.id.activityCreditorRightsDetails_creditPrice);
		transferPriceTxt = (TextViewPlus) findViewById(R.id.activityCreditorRightsDetails_transferPrice);
		transferRatioTxt = (TextView) findViewById(R.id.activityCreditorRightsDetails_transferRatio);
		residuePeriodsTxt = (TextView) findViewById(R.id.activityCreditorRightsDetails_residuePeriods);
		interestWayTxt = (TextView) findViewById(R.id.activityCreditorRightsDetails_interestWay);
		transferDateTxt = (TextView) findViewById(R.id.activityCreditorRightsDetails_transferDate);
		creditCopiesTxt = (TextView) findViewById(R.id.activityCreditorRightsDetails_creditCopies);
		APRTxt = (TextView) findViewById(R.id.activityCreditorRightsDetails_APR);
		dueinInterestTxt = (TextView) findViewById(R.id.activityCreditorRightsDetails_dueinInterest);
		residueCopiesTxt = (TextView) findViewById(R.id.activityCreditorRightsDetails_residueCopies);
		modeOfRepaymentTxt = (TextView) findViewById(R.id.activityCreditorRightsDetails_modeOfRepayment);
		nextRepaymentDateTxt = (TextView) findViewById(R.id.activityCreditorRightsDetails_nextRepaymentDate);

		transferPriceTxt.setOnClickListener(this);
		((RadioButton) findViewById(R.id.activityCreditorRightsDetails_productPresentation))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.activityCreditorRightsDetails_debentureInformation))
				.setOnCheckedChangeListener(this);
		findViewById(R.id.activityCreditorRightsDetails_bottom_calc).setOnClickListener(this);
		
		nextBut = (TextView) findViewById(R.id.activityCreditorRightsDetails_bottom_nextBut);
		nextBut.setOnClickListener(this);
		
		// This first fragment is added here; later tab changes replace whatever the frame layout
		// holds.
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fm = fragmentManager.beginTransaction();
		// 添加产品展示fragment
		TenderDetails_1_Fragment fragment = new TenderDetails_1_Fragment();
		fragment.setIndex(Integer.valueOf(tenderId));
		fragment.setType(isNomalTender);
		fm.add(R.id.activityCreditorRightsDetails_frameLayout, fragment);
		fm.commit();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The state is recomputed on every resume, so the button reflects changes made in the
		// login, real-name or trade-password screens.
		upThirdPartyOpen();
	}
	
	/** 设置标详情显示 */
	private void setViewData(CreditorRights_Beans Beans) {
		if (Beans == null) {
			finish();
			return;
		}
		// The listing fields come from getAssignment; only the next repayment time comes from
		// getCreditDetail.
		bean = Beans.getAssignment();
		titleName.setText(bean.getBorrowName());
		
		// "#.00" with RoundingMode.DOWN truncates to two decimals, so 12.349 shows as "12.34";
		// values below 1 get no leading zero, so 0.5 shows as ".50".
		DecimalFormat df = new DecimalFormat("#.00");
		df.setRoundingMode(RoundingMode.DOWN);
		
		// 转让单价
		transferPriceTxt.setText(Html.fromHtml("转让单价：<font color=#12ADFF>"+ df.format(bean.getPrice()) +"元/份</font>"));
		
		// 折让率
		String CreditDis = (int)(Double.parseDouble(bean.getCreditDis()) * 100)+"";
		transferRatioTxt.setText(Html.fromHtml("折让率：<font color=#12ADFF>"+ CreditDis + "%</font>"));
		
		// 剩余期数
		int startPeriod = Integer.parseInt(bean.getCreditStartPeriod());//开始期
		int endPeriod = Integer.parseInt(bean.getCreditEndPeriod());//总期数
		// The count includes both ends: start 4 and end 12 give 9, shown as "9/12".
		int periods =endPeriod - startPeriod + 1;//剩余期数
		residuePeriodsTxt.setText(Html.fromHtml("剩余期数：<font color=#12ADFF>"+ periods +"/"+bean.getCreditEndPeriod()+ "</font>"));
		
		// 计息方式
		interestWayTxt.setText(Html.fromHtml("计息方式：<font color=#12ADFF>"+ bean.getInterestStyleStr() + "</font>"));
		
		// 转出日期
		transferDateTxt.setText(Html.fromHtml("转出日期：<font color=#12ADFF>"+ bean.getSellTimeStr() + "</font>"));
		
		// 年利率
		APRTxt.setText(Html.fromHtml("年利率：<font color=#12ADFF>"+ bean.getBorrowApr() + "%</font>"));
		
		// 待收本息
		dueinInterestTxt.setText(Html.fromHtml("待收本息：<font color=#12ADFF>"+ bean.getCollectionTotal() + "元/份</font>"));
		
		// 剩余份数
		residueCopiesTxt.setText(Html.fromHtml("剩余份数：<font color=#12ADFF>"+ bean.getCaScales() + "份</font>"));
		
		// 还款方式
		modeOfRepaymentTxt.setText(Html.fromHtml("还款方式：<font color=#12ADFF>" + bean.getBorrowStyleStr() + "</font>"));
		
		// 转让总价值
		creditPriceTxt.setText(Html.fromHtml("转让总价值：<font color=#12ADFF>" + bean.getCreditPrice() + "</font>"));
		
		// 转让总份数
		creditCopiesTxt.setText(Html.fromHtml("转让总份数：<font color=#12ADFF>" + bean.getCreditCopies() + "</font>"));
		
		// 下一还款日
		String nextRepaymentTime=Beans.getCreditDetail().getNextRepaymentTime();
		// "0" or an empty value shows "--"; any other value keeps only its first ten characters,
		// so it must be at least ten characters long or substring throws.
		if ("0".equals(nextRepaymentTime)||TextUtils.isEmpty(nextRepaymentTime)) {
			nextRepaymentTime="--";
			nextRepaymentDateTxt.setText(Html.fromHtml("下一还款日：<font color=#12ADFF>" + nextRepaymentTime + "</font>"));
		}else {
			nextRepaymentDateTxt.setText(Html.fromHtml("下一还款日：<font color=#12ADFF>" +nextRepaymentTime.substring(0, 10) + "</font>"));
		}

	}

	private void requestData(String tenderId) {
		if (tenderId == null || tenderId.equals("")) {
			finish();
		} else {
			// Data is parsed in two steps: the Request_Bean wrapper's getData is re-serialized and
			// parsed by fastjson into CreditorRights_Beans.
			showProgressOnTouchDialog("加载中...", false);
			Base_HttpProtocol.getInstance(this).creditIndexDetails(tenderId, new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object data) {
					hideProgressDialog();
					if (isSucc) {
						Request_Bean Base_bean = (Request_Bean) data;
						CreditorRights_Beans Beans = JSONObject.parseObject(Base_bean.getData().toString(), CreditorRights_Beans.class);
						setViewData(Beans);
					} else {
						// On failure the data object's text is used as the toast message, and the
						// screen closes.
						myApplication.showToastInfo(data.toString()+"");
						finish();
					}
				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activityCreditorRightsDetails_transferPrice:// 转让单价
			showTransferPriceDialog();// 展示弹出框
			break;
			
		case R.id.activityCreditorRightsDetails_bottom_calc:// 计算器
			Intent calcIntent = new Intent(this, TenderCalc_Activity.class);
			calcIntent.putExtra("id", bean.getId());
			// The rate is truncated to an int for the calculator: "9.8" becomes 9.
			calcIntent.putExtra("apr", (int) Double.parseDouble(bean.getBorrowApr()));
			calcIntent.putExtra("timeLimit", bean.getTimeLimit());
			calcIntent.putExtra("borrowTimeType", bean.getBorrowTimeType());
			startActivity(calcIntent);
			break;
			
		case R.id.activityCreditorRightsDetails_bottom_nextBut:// 下一步（马上投资）
			// Status 0 means every prerequisite is met; any other status goes to action(), which
			// opens the screen for the missing step.
			if (nextButStatus != 0) {
				action();
			}else {
				Intent intent=new Intent(this, CreditorRightsDetails_RushToPurchase_Activity.class);
				intent.putExtra("creditorId", bean.getId()+"");
				startActivity(intent);
			}
			
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
		// Only the newly checked button acts; the unchecked button's callback is ignored. Each
		// switch builds a new fragment and replaces the current one.
		if (paramBoolean) {
			FragmentTransaction fm = fragmentManager.beginTransaction();
			switch (paramCompoundButton.getId()) {
			case R.id.activityCreditorRightsDetails_productPresentation:// 产品展示
				TenderDetails_1_Fragment fragment = new TenderDetails_1_Fragment();
				fragment.setIndex(bean.getId());
				fragment.setType(isNomalTender);
				fm.replace(R.id.activityCreditorRightsDetails_frameLayout, fragment);
				break;
				
			case R.id.activityCreditorRightsDetails_debentureInformation:// 债权标信息
				fm.replace(R.id.activityCreditorRightsDetails_frameLayout, TenderDetails_4_Fragment.newInstance(bean.getId()));
				break;
			}
			fm.commit();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a launched screen returns RESULT_OK, such as the login started with request code
		// 10011, the listing is reloaded; the request code itself is not checked.
		if (resultCode == RESULT_OK) {
			if (bean != null) {
				requestData(bean.getId() + "");
			}
		}
	}
	

	/** 下一步（马上投资）按钮的跳转 */
	private void action() {
		String uid = myApplication.getUserId_2();
		// Status -1 means onResume has not set a state yet, so taps are ignored. Login is checked
		// first from the user id, whatever the status.
		if (nextButStatus != -1) {
			if (uid == null || uid.equals("")) {
				Intent intent = new Intent(this, UserLogin_Activity.class);
				startActivityForResult(intent, 10011);
			} else if (nextButStatus == 1||nextButStatus==5||nextButStatus==4) {
				// Statuses 1, 4 and 5 lead to real-name verification unless a review is pending
				// (thirdPartyOpen 4); the "realName" extra is 3 for status 1 and 4 for statuses 4
				// and 5.
				if (thirdPartyOpen==4) {
					myApplication.showToastInfo("实名信息认证审核中，请通过后再进行此操作");
				}else {
					Intent intent = new Intent(this, RealName_Activity.class);
					if (nextButStatus == 1) {
						intent.putExtra("realName", 3);
					}else {
						intent.putExtra("realName", 4);
					}
					startActivity(intent);
				}
			} else if (nextButStatus == 2) {
				Intent intent = new Intent(this, Setting_TradePassword_Activity.class);
				startActivity(intent);
			}
		}
	}

	/** 设置下一步的按钮显示和跳转状态 */
	private void upThirdPartyOpen() {
		
		// Missing preference keys read as -1, which counts as not opened and no trade password
		// set.
		thirdPartyOpen = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "thirdPartyIsOpen", -1, this);
		int payPwd = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "payPwd", -1, this);
		if (myApplication.getUserId_2() ==null || myApplication.getUserId_2().equals("")) {
			nextButStatus = 3;
			nextBut.setText("请登录");
		}else {
			// Until the third party is opened (value 1), the stored "thirdPartyToOpen" text
			// chooses the sub-status: "checkInfo" gives 4, "uploadPictures" gives 5, and any other
			// text or an empty value gives 1. The button label is the same in all three cases.
			if (thirdPartyOpen != 1) {
				String thirdPartyToOpen = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "thirdPartyToOpen", "", CreditorRightsDetails_Activity.this);
				if (thirdPartyToOpen != null && !thirdPartyToOpen.equals("")) {//待完善托管信息
					if (thirdPartyToOpen.equals("checkInfo")) {
						nextButStatus = 4;
					}else if (thirdPartyToOpen.equals("uploadPictures")) {
						nextButStatus = 5;
					}else {
						nextButStatus = 1;
					}
					nextBut.setText("请先实名认证");
				}else {
					nextButStatus = 1;
					nextBut.setText("请先实名认证");
				}
			} else {
				// Investing is enabled only when payPwd equals exactly 1; any other value asks the
				// user to set a trade password.
				if (payPwd != 1) {
					nextButStatus = 2;
					nextBut.setText("设置交易密码");
				} else {
					nextButStatus = 0;
					nextBut.setText("立即投资");
				}
			}
		}
	}

	/** 转让单价说明 */
	private void showTransferPriceDialog() {
		// The dialog explains how the unit price is derived and truncated; its only button
		// dismisses it.
		BasicDialog.Builder builder = new BasicDialog.Builder(this);
		builder.setTitle("转让单价");
		TextView text = new TextView(this);
		StringBuilder sb = new StringBuilder();
		sb.append("\n" + "转让单价=转让总价直/总份数");
		sb.append("\n" + "展示时截取两位小数展示;");
		sb.append("\n" + "实际购买价格=(转让总价值/总份数)* 购买份数");
		sb.append("\n" + "以上实际计算值截取两位为准");
		text.setText(sb.toString());
		text.setLineSpacing(3, 1.5f);
		text.setGravity(Gravity.CENTER_VERTICAL);
		builder.setContentView(text);
		builder.setCancelButton("", true, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		BasicDialog tishiDialog = builder.create();
		tishiDialog.setCanceledOnTouchOutside(false);// 点击窗口外部不关掉对话框
		tishiDialog.show();
	}

}
