/*
 * Shows the trade-password recovery screen, whose only wiring is a titled action bar with a back
 * button that closes it.
 */
package com.quarafen.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;

/**
 * 找回交易密码
 */
public class Recover_TradePassword_Activity extends BasicActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout supplies all the content; this class adds no listeners beyond the back
		// button.
		setContentView(R.layout.activity_recover_tradepassword);
		
		//初始化标题栏
		initBarView();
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
	 * 初始化标题栏
	 */
	private void initBarView(){
		//标题
		TextView actionbar_tv_name = (TextView)findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(R.string.accountsecurity_zhaohui_mm));
		
		//左侧图标
		Button actionbar_btn_left = (Button)findViewById(R.id.actionbar_btn_left);
		actionbar_btn_left.setVisibility(View.VISIBLE);
		actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
		actionbar_btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
