/*
 * Shows a mall-currency screen: a header strip above a fragment container that holds one of three
 * lists (balance exchange, prize exchange or exchange records). On create it asks the server for
 * the account figures, keeps them as strings, then shows the balance header and puts the balance
 * fragment in the container. The two radio buttons and the title-bar right text each swap the
 * container's fragment together with the matching header, which is filled from the stored figures.
 * Until that first reply is parsed, fragmentManager stays null, so switches from the radio buttons
 * and the title text do nothing. The exchange-success dialog can also jump straight to the record
 * list.
 */
package com.quarafen.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.fragments.inner.ShangCheng_prize_exchange_Fragment;
import com.quarafen.fragments.inner.ShangCheng_record_Fragment;
import com.quarafen.fragments.inner.ShangCheng_yu_e_Fragment;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;

public class ShangChengBiActivity extends BasicActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	private RadioGroup titleGroup;
	private RadioButton titleBtnLeft, titleBtnRight;

	private LinearLayout yueTitleTip;
	private TextView yueTipTxt;

	private LinearLayout singleTip;
	private TextView titleFirst_single;
	private TextView titleSecond_single;
	private TextView titleFirstContent_single;
	private TextView titleFirstUnit_single;
	private TextView titleSecondContent_single;
	private TextView titleSecondUnit_single;

	private LinearLayout doubleTip;
	private TextView titleFirst_double;
	private TextView titleSecond_double;
	private TextView titleFirstContent_double;
	private TextView titleFirstUnit_double;
	private TextView titleSecondContent_double;
	private TextView titleSecondUnit_double;
	
	private FrameLayout dataListContainer;
	
	private FragmentManager fragmentManager;
	
	/**
	 * True while the record fragment fills the container, so tapping the title text again does not
	 * replace it with a new copy; each radio switch and initFragment set it back to false.
	 */
	private boolean isRecordShow = false;
	
	/**
	 * Filled from the server reply in parseBean and null until then; the fields below are kept as
	 * raw strings, and their lengths decide which header layout is used.
	 */
	public String payPwdStatus;
	private String usAbleMoney;
	public String usMallCurrency;
	private String mcUsableMoney;
	private String mcUsedMoney;
	private String mcUsedWin;
	private String mcUsedExchange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shang_cheng_bi);
		initTitleBar();
		initView();
		initAction();
		// Runs last because its callback writes into the views that initView has already looked
		// up.
		requestTitleInfo();
	}
	
	private void initTitleBar() {
		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(this.getResources().getString(R.string.shangchengbi_title));
		
		Button titleLeft = (Button) findViewById(R.id.actionbar_btn_left);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView actionbar_tv_right = (TextView) findViewById(R.id.actionbar_tv_right);
		actionbar_tv_right.setText(this.getResources().getString(R.string.shangchengbi_title_left));
		actionbar_tv_right.setVisibility(View.VISIBLE);
		// The click is handled in this activity's onClick, which dispatches on the view id.
		actionbar_tv_right.setOnClickListener(this);
		
	}
	
	private void initView() {
		titleGroup = (RadioGroup) findViewById(R.id.shangcheng_radioGroup);
		titleBtnLeft = (RadioButton) findViewById(R.id.shangchengbi_yu_e_btn);
		titleBtnRight = (RadioButton) findViewById(R.id.shangchengbi_prize_btn);
		
		yueTitleTip = (LinearLayout)findViewById(R.id.ll_title_yue);
		yueTipTxt = (TextView)findViewById(R.id.shangcheng_yue_tip);
		singleTip = (LinearLayout)findViewById(R.id.ll_title);
		titleFirst_single = (TextView)findViewById(R.id.shangchengbi_title_first_text);
		titleSecond_single = (TextView)findViewById(R.id.shangchengbi_title_second_text);
		titleFirstContent_single = (TextView)findViewById(R.id.title_first_content_single);
		titleFirstUnit_single = (TextView)findViewById(R.id.title_first_unit_single);
		titleSecondContent_single = (TextView)findViewById(R.id.title_second_content_single);
		titleSecondUnit_single = (TextView)findViewById(R.id.title_second_unit_single);
		
		doubleTip = (LinearLayout)findViewById(R.id.ll_title1);
		titleFirst_double = (TextView)findViewById(R.id.shangchengbi_title1_first_text);
		titleSecond_double = (TextView)findViewById(R.id.shangchengbi_title1_second_text);
		titleFirstContent_double = (TextView)findViewById(R.id.title1_first_content_single);
		titleFirstUnit_double = (TextView)findViewById(R.id.title1_first_unit_single);
		titleSecondContent_double = (TextView)findViewById(R.id.title1_second_content_double);
		titleSecondUnit_double = (TextView)findViewById(R.id.title1_second_unit_double);
		
		dataListContainer = (FrameLayout)findViewById(R.id.shangcheng_list_container);
	}
	
	private void initFragment() {
		isRecordShow = false;
		// The only place fragmentManager is assigned, so radio and title switches start working
		// only once the first reply has been parsed.
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.shangcheng_list_container, ShangCheng_yu_e_Fragment.newInstance("余额兑换"));
		// commitAllowingStateLoss does not throw when the activity's state has already been saved,
		// which can happen because this runs from a network callback; the change may then be lost
		// if the activity is recreated.
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	private void initAction() {
		titleBtnLeft.setOnCheckedChangeListener(this);
		titleBtnRight.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.actionbar_tv_right:
			// fragmentManager is only set once the title info has loaded
			if(!isRecordShow && fragmentManager != null) {
				// Clearing both buttons means either one produces a checked change the next time
				// it is tapped, since tapping a button that is already checked does not; these
				// setChecked(false) calls reach onCheckedChanged with false and are ignored there.
				titleBtnLeft.setChecked(false);
				titleBtnRight.setChecked(false);
				showRecordList();
			}
			break;
		}
	}
	
	public void showRecordList() {
		isRecordShow = true;
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.shangcheng_list_container, ShangCheng_record_Fragment.newInstance("兑换记录"));
		fragmentTransaction.commitAllowingStateLoss();
		showExchangeRecordTitleLay();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button does any work; the unchecked button's callback arrives
		// with isChecked false and is skipped.
		if(isChecked && fragmentManager != null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			switch(buttonView.getId()) {
			case R.id.shangchengbi_yu_e_btn:
				isRecordShow = false;
				fragmentTransaction.replace(R.id.shangcheng_list_container, ShangCheng_yu_e_Fragment.newInstance("余额兑换"));
				showYuEExchangeTitleLay();
				break;
			case R.id.shangchengbi_prize_btn:
				isRecordShow = false;
				fragmentTransaction.replace(R.id.shangcheng_list_container, ShangCheng_prize_exchange_Fragment.newInstance("中奖兑换"));
				showPrizeExchangeTitleLay();
				break;
			}
			// One commit after the switch; an id that matches neither case would commit a
			// transaction with nothing in it.
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
	
	public void showExchangeSuccessDialog(String exchangeNum){
		BasicDialog.Builder builder = new BasicDialog.Builder(ShangChengBiActivity.this);
		builder.setTitle(this.getResources().getString(R.string.shangchengbi_confrim_result));
		View view = View.inflate(this, R.layout.dialog_shangcheng_exchange_success, null);
		TextView shangchengbiNum = (TextView)view.findViewById(R.id.shangchengbi_result_num);
		TextView checkRecord = (TextView)view.findViewById(R.id.shangchengbi_check_record);
		// The string concatenation turns a null argument into the text null.
		shangchengbiNum.setText(""+exchangeNum);
		builder.setContentView(view);
		builder.setCancelButton("", true, new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setConfirmButton("确认", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog,	int which) 
			{		
				dialog.dismiss();
			}
		});
		// The dialog is created before the record link's listener is set because that listener
		// needs this reference to dismiss it.
		final BasicDialog mDialog = builder.create();
		mDialog.setCanceledOnTouchOutside(true);
		checkRecord.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Same reset as the title-text path, followed by the record list and its header.
				titleBtnLeft.setChecked(false);
				titleBtnRight.setChecked(false);
				showRecordList();
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}
	
	public void requestTitleInfo(){
		showProgressOnTouchDialog("加载中...", false);
		User_HttpProtocol.getInstance(this).userCashMcInfo(new ResultListener() {
			
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				try {
					// Any exception from hiding the progress dialog is swallowed, so the result
					// below is still handled.
					hideProgressDialog();
				} catch (Exception e) {
				}
				
				// On failure the result is the message itself, shown as a toast.
				if(isSucc){
					parseBean((Request_Bean)o);
				}else{
					myApplication.showToastInfo(o.toString());
				}
			}
		});
	}
	
	protected void parseBean(Request_Bean bean) {
		// Parses the string form of the bean's data with fastjson; getString returns null for any
		// key missing from the reply.
		JSONObject obj = JSONObject.parseObject(bean.getData().toString());
		payPwdStatus = obj.getString("payPwdStatus");
		usAbleMoney =  obj.getString("usAbleMoney");
		usMallCurrency =  obj.getString("usMallCurrency");
		mcUsableMoney =  obj.getString("mcUsableMoney");
		mcUsedMoney =  obj.getString("mcUsedMoney");
		mcUsedWin =  obj.getString("mcUsedWin");
		mcUsedExchange =  obj.getString("mcUsedExchange");
		
		// Header first, then initFragment, which also sets fragmentManager; another call to
		// requestTitleInfo would therefore put the balance fragment back as well.
		showYuEExchangeTitleLay();
		initFragment();
	}
	
	private void showYuEExchangeTitleLay(){
		singleTip.setVisibility(View.GONE);
		yueTitleTip.setVisibility(View.VISIBLE);
		doubleTip.setVisibility(View.GONE);
		// A missing usAbleMoney is shown as the text null.
		yueTipTxt.setText(""+usAbleMoney);
	}
	
	private void showPrizeExchangeTitleLay(){
		yueTitleTip.setVisibility(View.GONE);
		// Uses the two-line layout when either figure has four or more characters, e.g. "1250" and
		// "30" pick the double layout, while "999" and "120" stay on the single one;
		// TextUtils.isEmpty treats null as empty, so null figures never pick the double layout.
		if((!TextUtils.isEmpty(mcUsableMoney) && mcUsableMoney.length() >= 4) || 
				(!TextUtils.isEmpty(mcUsedMoney) && mcUsedMoney.length() >= 4)){
			singleTip.setVisibility(View.GONE);
			doubleTip.setVisibility(View.VISIBLE);
			titleFirst_double.setText(""+mcUsableMoney);
			titleSecond_double.setText(""+mcUsedMoney);
			titleFirstContent_double.setText(this.getResources().getString(R.string.shangchengbi_shangchengbi_can_exchange_txt));
			titleFirstUnit_double.setText(this.getResources().getString(R.string.shangchengbi_unit));
			titleSecondContent_double.setText(this.getResources().getString(R.string.shangchengbi_shangchengbi_used_exchange_txt));
			titleSecondUnit_double.setText(this.getResources().getString(R.string.shangchengbi_unit));
		}else{
			singleTip.setVisibility(View.VISIBLE);
			doubleTip.setVisibility(View.GONE);
			titleFirst_single.setText(""+mcUsableMoney);
			titleSecond_single.setText(""+mcUsedMoney);
			titleFirstContent_single.setText(this.getResources().getString(R.string.shangchengbi_shangchengbi_can_exchange_txt));
			titleFirstUnit_single.setText(this.getResources().getString(R.string.shangchengbi_unit));
			titleSecondContent_single.setText(this.getResources().getString(R.string.shangchengbi_shangchengbi_used_exchange_txt));
			titleSecondUnit_single.setText(this.getResources().getString(R.string.shangchengbi_unit));
		}
	}
	
	private void showExchangeRecordTitleLay(){
		yueTitleTip.setVisibility(View.GONE);
		// Same length rule on the record figures: mcUsedExchange "12" and mcUsedWin "3" give the
		// single layout, and either one at "1000" gives the double layout.
		if((!TextUtils.isEmpty(mcUsedExchange) && mcUsedExchange.length() >= 4) || 
				(!TextUtils.isEmpty(mcUsedWin) && mcUsedWin.length() >= 4)){
			singleTip.setVisibility(View.GONE);
			doubleTip.setVisibility(View.VISIBLE);
			titleFirst_double.setText(""+mcUsedExchange);
			titleSecond_double.setText(""+mcUsedWin);
			titleFirstContent_double.setText(this.getResources().getString(R.string.shangchengbi_shangchengbi_yue_exchange_txt));
			titleFirstUnit_double.setText(this.getResources().getString(R.string.shangchengbi_unit));
			titleSecondContent_double.setText(this.getResources().getString(R.string.shangchengbi_shangchengbi_prize_exchange_txt));
			titleSecondUnit_double.setText(this.getResources().getString(R.string.shangchengbi_unit));
		}else{
			singleTip.setVisibility(View.VISIBLE);
			doubleTip.setVisibility(View.GONE);
			titleFirst_single.setText(""+mcUsedExchange);
			titleSecond_single.setText(""+mcUsedWin);
			titleFirstContent_single.setText(this.getResources().getString(R.string.shangchengbi_shangchengbi_yue_exchange_txt));
			titleFirstUnit_single.setText(this.getResources().getString(R.string.shangchengbi_unit));
			titleSecondContent_single.setText(this.getResources().getString(R.string.shangchengbi_shangchengbi_prize_exchange_txt));
			titleSecondUnit_single.setText(this.getResources().getString(R.string.shangchengbi_unit));
		}
	}
}
