/*
 * Confirms a recharge by showing the amount passed in the Intent and offers two exits: opening the
 * fund record screen, or closing after setting a shared index value.
 */
package com.quarafen.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.utils.Public;

/** 充值成功 */
public class Pay_Success_Activity extends BasicActivity implements
		View.OnClickListener {
	private TextView recharge_account_number;
	private TextView checkDetail;
	private TextView rushInvestment;

	/**
	 * Parsed once in onCreate. Double.parseDouble throws for a non-numeric string, so the extra
	 * must be a number or empty.
	 */
	private double rechargeMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		// The callers put the amount as typed, a String. Falls back to 0.0 if the extra is absent.
		String money = getIntent().getStringExtra("rechargeMoney");
		rechargeMoney = TextUtils.isEmpty(money) ? 0.0 : Double.parseDouble(money);
		initBarView();
		initView();
		initAction();
	}

	private void initBarView() {
		// 标题
		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(Pay_Success_Activity.this.getResources()
				.getString(R.string.recharge_success_title));
		// 返回按钮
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
		recharge_account_number = (TextView) findViewById(R.id.recharge_account_number);
		// String.valueOf on a double prints Java's plain double form, so an extra of "100" shows
		// as 100.0.
		recharge_account_number.setText(String.valueOf(rechargeMoney));
		checkDetail = (TextView) findViewById(R.id.checkDetail);
		rushInvestment = (TextView) findViewById(R.id.rushInvestment);
	}

	private void initAction() {
		checkDetail.setOnClickListener(Pay_Success_Activity.this);
		rushInvestment.setOnClickListener(Pay_Success_Activity.this);
	}

	
	@Override
	public void onClick(View v) {
		// One Intent is built for every click but is only used for the fund record target.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.checkDetail:
			 //查看明细
			intent.setClass(Pay_Success_Activity.this, FundRecord_Activity.class);
			startActivity(intent);
			// This screen closes after starting the record screen.
			finish();
			break;
		case R.id.rushInvestment:
			//抢投资
			Public.checkIndex=1;
			finish();
			break;
		}

	}
}
