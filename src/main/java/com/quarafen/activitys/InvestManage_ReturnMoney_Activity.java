/*
 * Shows one repayment entry of an investment, as either already returned or still pending.
 * onCreate reads the tender id and a status string from the Intent, titles the bar by status,
 * binds views and calls collectionDetail. The callback either fills the fields through
 * setDetailData or closes the screen when the request fails. Once data is shown, the title row
 * opens the tender's detail screen.
 */
package com.quarafen.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.activitys.tenderdetails.TenderDetails_Activity;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.ReturnDetail_Bean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Title: InvestManage_ReturnMoney_Activity 
 * Description: 回款详情Activity（已回款/待回款）
 * */
public class InvestManage_ReturnMoney_Activity extends BasicActivity {
	
	/**
	 * Kept so the click listener can build an Intent from this activity.
	 */
	private InvestManage_ReturnMoney_Activity mActivity;
	
	private TextView investmanage_return_info_name, // 借款标标题
			investmanage_return_info_zonge,
			investmanage_return_info_benjin,
			investmanage_return_info_lixi,
			investmanage_return_info_yuqilixi,
			investmanage_return_info_jiekuanren,
			investmanage_return_info_yihuan,
			investmanage_return_info_yinghuan,
			investmanage_return_info_status,
			investmanage_return_info_qishu;
	
	private LinearLayout investmanage_return_yihuan_lay;
	private RelativeLayout investmanage_return_info_name_lay;
	
	/**
	 * Sent to collectionDetail as the request id.
	 */
	private String tenderId;
	/**
	 * A value of 1 means already returned; any other value is treated as pending by both the bar
	 * title and setDetailData.
	 */
	private int status;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investmanage_return_info);
		
		mActivity = this;
		
		Intent intent = getIntent();
		tenderId = intent.getStringExtra("tenderId");
		// The "status" extra must be a decimal integer string; Integer.valueOf throws
		// NumberFormatException on null or other text, and onCreate then fails.
		status = Integer.valueOf(intent.getStringExtra("status"));
		
		// 初始化bar
		initBarView(status);
		// 初始化布局
		initView();
		// 请求回款详情
		requestReturnDetail(tenderId);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	// 初始化bar
	private void initBarView(int status) {
		TextView tv =(TextView) findViewById(R.id.actionbar_tv_name);
		tv.setVisibility(View.VISIBLE);
		// Only 1 selects the investmanage_info_yi title; every other status gets
		// investmanage_info_dai.
		if(status == 1) {
			tv.setText(getResources().getString(R.string.investmanage_info_yi));
		}else {
			tv.setText(getResources().getString(R.string.investmanage_info_dai));
		}
		
		Button btnBack = (Button) findViewById(R.id.actionbar_btn_left);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setBackgroundResource(R.drawable.title_back);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	// 初始化布局
	private void initView() {
		investmanage_return_info_name = (TextView)findViewById(R.id.investmanage_return_info_name);
		investmanage_return_info_name_lay = (RelativeLayout) findViewById(R.id.investmanage_return_info_name_lay);
		investmanage_return_info_zonge = (TextView)findViewById(R.id.investmanage_return_info_zonge);
		investmanage_return_info_benjin = (TextView)findViewById(R.id.investmanage_return_info_benjin);
		investmanage_return_info_lixi = (TextView)findViewById(R.id.investmanage_return_info_lixi);
		investmanage_return_info_yuqilixi = (TextView)findViewById(R.id.investmanage_return_info_yuqilixi);
		investmanage_return_info_jiekuanren = (TextView)findViewById(R.id.investmanage_return_info_jiekuanren);
		investmanage_return_info_yinghuan = (TextView)findViewById(R.id.investmanage_return_info_yinghuan);
		investmanage_return_info_yihuan = (TextView)findViewById(R.id.investmanage_return_info_yihuan);
		investmanage_return_info_qishu = (TextView)findViewById(R.id.investmanage_return_info_qishu);
		investmanage_return_info_status = (TextView)findViewById(R.id.investmanage_return_info_status);
		
		investmanage_return_yihuan_lay = (LinearLayout) findViewById(R.id.investmanage_return_yihuan_lay);
	}
	
	// 请求回款详情信息
	private void requestReturnDetail(String bidId) {
		
		showProgressOnTouchDialog("加载中...", false);
		
		User_HttpProtocol.getInstance(this).collectionDetail(bidId, new ResultListener() {
			@Override
			public void onResult(boolean success, ResulCodeEnum error, Object object) {
				
				// The dialog is hidden before branching, so it closes whether the request succeeds
				// or fails.
				hideProgressDialog();
				
				if(success) {
					Request_Bean bean = (Request_Bean) object;
					
					// The data payload is parsed by fastjson into the detail bean.
					ReturnDetail_Bean returnDetail = JSONObject.parseObject(bean.getData().toString(), ReturnDetail_Bean.class);
					
					setDetailData(returnDetail);
					
				}else {
					
					System.out.println("请求失败" + object.toString());
					// 请求详情数据失败
					setDetailData(null);
				}
			}
		});
		
	}
	
	// 设置回款详情数据
	private void setDetailData(final ReturnDetail_Bean returnDetail) {
		// A failed request arrives as null and closes the screen.
		if(returnDetail == null) {
			finish();
		}else {
			final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			// Truncates to two decimals with RoundingMode.DOWN, so 10.999 shows as "10.99".
			DecimalFormat df = new DecimalFormat("######0.00");
			df.setRoundingMode(RoundingMode.DOWN);
			// 初始化回款详情
			investmanage_return_info_name.setText(returnDetail.getBorrowName());// 借款标标题
			investmanage_return_info_zonge.setText(df.format(returnDetail.getRepaymentAccount()) + "");
			investmanage_return_info_benjin.setText(df.format(returnDetail.getCapital()) + "");
			investmanage_return_info_lixi.setText(df.format(returnDetail.getInterest()) + "");
			investmanage_return_info_yuqilixi.setText(df.format(returnDetail.getLateInterest()) + "");// 逾期利息
			investmanage_return_info_jiekuanren.setText(returnDetail.getBorrowUserName());
			// 初始化应还时间和已还时间
			investmanage_return_info_yinghuan.setText(sf.format(new Date(returnDetail.getRepaymentTime())));
			// Only a returned entry shows its actual repayment time; for pending entries the whole
			// row holding that time is hidden.
			if(status == 1) {
				investmanage_return_info_yihuan.setText(sf.format(new Date(returnDetail.getRepaymentYesTime())));
				investmanage_return_info_status.setText("已回款");
			}else {
				investmanage_return_info_status.setText("待回款");
				investmanage_return_yihuan_lay.setVisibility(View.GONE);
			}
			// The code adds one to both values, so period 0 of borrowPeriod 5 shows as "1/6".
			int period = returnDetail.getPeriod() + 1;
			int borrowPeriod = returnDetail.getBorrowPeriod() + 1;
			investmanage_return_info_qishu.setText(period + "/" + borrowPeriod);
			
			// 点击标题进入标详情
			investmanage_return_info_name_lay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent1 = new Intent(mActivity, TenderDetails_Activity.class);
					intent1.putExtra("tenderId", returnDetail.getBorrowId());
					intent1.putExtra("isNomalTender","0");
					startActivity(intent1);
				}
			});
		}
		
	}

}
