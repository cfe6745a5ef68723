/*
 * Shows the detail page of a credit right that has already been transferred out, identified by the
 * creditId and type intent extras. The swipe-refresh listener drives loading: requestCreditDetail
 * cancels nothing itself, but the refresh handler cancels any pending request and then starts a
 * new one. When no user is logged in, the request opens the login screen instead, and
 * onActivityResult either retries the load or closes the page. A successful response is parsed
 * into CreditYiChuDetail_Bean and written field by field into the text views by setDetailData,
 * which converts codes to labels and timestamps to yyyy-MM-dd dates.
 */
package com.quarafen.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.http.codes.WebCodes_User;
import com.quarafen.model.CreditYiChuDetail_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.Textutils;
import com.quarafen.view.MySwipeRefreshLayout;

import org.xutils.common.Callback.Cancelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * 可转出债权-已转出
 *
 */
public class CreditorRights_YiZhuanChu_Info_Activity extends BasicActivity {
	/**
	 * Gives the anonymous click listener in initView an activity reference to use as its Intent
	 * context.
	 */
	private CreditorRights_YiZhuanChu_Info_Activity mActivity;
	private MySwipeRefreshLayout credit_info_swipe_lay;
	private TextView actionbar_tv_name;
	private LinearLayout credit_info_zhuanzhong_zhaiquan_lay;
	private LinearLayout credit_info_yichu_zhaiquan_lay;
	private LinearLayout credit_info_yiru_zhaiquan_lay;
	
	private TextView credit_info_yichu_id;
	private TextView credit_info_yichu_danjia;
	private TextView credit_info_yichu_lilv;
	private TextView credit_info_yichu_shengyu;
	private TextView credit_info_yichu_fengshu;
	private TextView credit_info_yichu_yingshoubenjin;
	private TextView credit_info_yichu_yingshoulixi;
	private TextView credit_info_yichu_zongjiazhi;
	private TextView credit_info_yichu_zheranglv;
	private TextView credit_info_yichu_zongjiage;
	private TextView credit_info_yichu_yichushijian;
	private TextView credit_info_yichu_shouxufei;
	private TextView credit_info_yichu_jiezhishijian;
	private TextView credit_info_yichu_zhaiquanleixing;
	private TextView credit_info_yichu_touzishijian;
	
	private LinearLayout credit_info_yichu_huankuanri_next_lay;
	
	private TextView credit_info_jiekuanqixian;
	private TextView credit_info_huankuanfangshi;
	private TextView credit_info_tiqianhuankuanlv;
	private TextView credit_info_yuqiqingkuang;
	private RelativeLayout credit_info_zhuanrangjiexi_lay;
	private TextView credit_info_lijizhuanchu_but;
	
	private LinearLayout credit_info_zhuanzhong_id_lay;
	
	/**
	 * Parsed from the type extra. Only the value 4 changes which section layout is visible.
	 */
	private int type;
	/**
	 * Handle of the last detail request, kept so a new refresh can cancel a request that is still
	 * running.
	 */
	private Cancelable isCancle;
	private String creditId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_creditrights_transfer_kechu_info);
		Intent intent = getIntent();
		creditId = intent.getStringExtra("creditId");
		// The type extra arrives as a string. Integer.valueOf throws if it is absent or not a
		// whole number.
		type = Integer.valueOf(intent.getStringExtra("type"));
		initBarView();
		initView();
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
		if(requestCode == 10010 && resultCode == RESULT_OK){
			requestCreditDetail(creditId);
		}
		else if(requestCode == 10010 && resultCode == RESULT_CANCELED){
			finish();
		}
	}

	private void initBarView() {
		actionbar_tv_name = (TextView)findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		Button titleLeft = (Button)findViewById(R.id.actionbar_btn_left);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				finish();
			}
		});
	}

	private void initView() {
		credit_info_swipe_lay = (MySwipeRefreshLayout) findViewById(R.id.credit_info_swipe_lay);
		credit_info_swipe_lay.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		credit_info_swipe_lay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {			
				// Cancels a request that is still running so its late result cannot overwrite the
				// fresh one.
				if (isCancle != null && !isCancle.isCancelled()) {
					isCancle.cancel();
				}
				requestCreditDetail(creditId);
			}
		});
		// The listener is registered just above, so the refresh started here can reach
		// requestCreditDetail.
		credit_info_swipe_lay.autoRefresh();
		credit_info_zhuanzhong_zhaiquan_lay = (LinearLayout) findViewById(R.id.credit_info_zhuanzhong_zhaiquan_lay);
		credit_info_yichu_zhaiquan_lay = (LinearLayout) findViewById(R.id.credit_info_yichu_zhaiquan_lay);
		credit_info_yiru_zhaiquan_lay = (LinearLayout) findViewById(R.id.credit_info_yiru_zhaiquan_lay);
		// For type 4, only the transferred-out section is shown. Other types keep the visibility
		// set in the layout.
		if(type == 4){
			credit_info_zhuanzhong_zhaiquan_lay.setVisibility(View.GONE);
			credit_info_yichu_zhaiquan_lay.setVisibility(View.VISIBLE);
			credit_info_yiru_zhaiquan_lay.setVisibility(View.GONE);
		}
		
		credit_info_yichu_id = (TextView) findViewById(R.id.credit_info_yichu_id);
		credit_info_yichu_danjia = (TextView) findViewById(R.id.credit_info_yichu_danjia);
		credit_info_yichu_lilv = (TextView) findViewById(R.id.credit_info_yichu_lilv);
		credit_info_yichu_shengyu = (TextView) findViewById(R.id.credit_info_yichu_shengyu);
		credit_info_yichu_fengshu = (TextView) findViewById(R.id.credit_info_yichu_fengshu);
		credit_info_yichu_yingshoubenjin = (TextView) findViewById(R.id.credit_info_yichu_yingshoubenjin);
		credit_info_yichu_yingshoulixi = (TextView) findViewById(R.id.credit_info_yichu_yingshoulixi);
		credit_info_yichu_zongjiazhi = (TextView) findViewById(R.id.credit_info_yichu_zongjiazhi);
		credit_info_yichu_zheranglv = (TextView) findViewById(R.id.credit_info_yichu_zheranglv);
		credit_info_yichu_zongjiage = (TextView) findViewById(R.id.credit_info_yichu_zongjiage);
		credit_info_yichu_shouxufei = (TextView) findViewById(R.id.credit_info_yichu_shouxufei);
		credit_info_yichu_jiezhishijian = (TextView) findViewById(R.id.credit_info_yichu_jiezhishijian);
		credit_info_yichu_yichushijian = (TextView) findViewById(R.id.credit_info_yichu_yichushijian);
		credit_info_yichu_zhaiquanleixing = (TextView) findViewById(R.id.credit_info_yichu_zhaiquanleixing);
		credit_info_yichu_touzishijian = (TextView) findViewById(R.id.credit_info_yichu_touzishijian);
		
		credit_info_yichu_huankuanri_next_lay = (LinearLayout) findViewById(R.id.credit_info_yichu_huankuanri_next_lay);
		// The next-repayment-date row and, below, the transfer-out button are always hidden on
		// this page.
		credit_info_yichu_huankuanri_next_lay.setVisibility(View.GONE);
		
		credit_info_jiekuanqixian = (TextView) findViewById(R.id.credit_info_jiekuanqixian);
		credit_info_huankuanfangshi = (TextView) findViewById(R.id.credit_info_huankuanfangshi);
		credit_info_tiqianhuankuanlv = (TextView) findViewById(R.id.credit_info_tiqianhuankuanlv);
		credit_info_yuqiqingkuang = (TextView) findViewById(R.id.credit_info_yuqiqingkuang);
		credit_info_zhuanrangjiexi_lay = (RelativeLayout) findViewById(R.id.credit_info_zhuanrangjiexi_lay);
		credit_info_zhuanrangjiexi_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =  new Intent(mActivity,MyWebView_Activity.class);
				intent.putExtra("bar_name", "债权转让协议");
				intent.putExtra("url", "http://portal.example/protocol.html");
				startActivity(intent);
			}
		});
		credit_info_lijizhuanchu_but = (TextView) findViewById(R.id.credit_info_lijizhuanchu_but);
		credit_info_lijizhuanchu_but.setVisibility(View.GONE);
		credit_info_zhuanzhong_id_lay = (LinearLayout) findViewById(R.id.credit_info_zhuanzhong_id_lay);
	}
	
	/**
	 * Loads the credit detail for id when a user is logged in, and otherwise opens the login
	 * screen for result 10010. The request handle is stored in isCancle.
	 */
	private void requestCreditDetail(String id) {
		if (!myApplication.getUserId_2().isEmpty()) {
			//可转出债权详情
			String url = WebCodes_User.ASSIGNMENT_DETAIL;
			isCancle = User_HttpProtocol.getInstance(CreditorRights_YiZhuanChu_Info_Activity.this).creditedDetail(url, id, new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum resultCode, Object result) {
					// Stops the refresh spinner on both success and failure.
					credit_info_swipe_lay.setRefreshing(false);
					if (isSucc) {
						Request_Bean req = (Request_Bean)result;
						//已出详情
						CreditYiChuDetail_Bean yiChuDetailBean = JSONObject.parseObject(req.getData().toString(), CreditYiChuDetail_Bean.class);
						setDetailData(yiChuDetailBean);
					} else {
						System.out.println("请求失败" +result.toString());
						// Passing null leaves every view as it was, because setDetailData ignores
						// null.
						setDetailData(null);
					}
				}
			});
		} else {
			Intent intent = new Intent(CreditorRights_YiZhuanChu_Info_Activity.this, UserLogin_Activity.class);
			startActivityForResult(intent, 10010);
		}
	}

	/**
	 * Fills the views from the bean. An unrecognised caType, borrowTimeType or style code leaves
	 * the matching label unchanged.
	 */
	private void setDetailData(CreditYiChuDetail_Bean yiChuDetailBean) {
		System.out.println("yiChuDetailBean=="+yiChuDetailBean);
		if(yiChuDetailBean != null && !"".equals(yiChuDetailBean)){
			actionbar_tv_name.setText(yiChuDetailBean.getBorrow().getName());
			final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
			Textutils xutils = new Textutils();
			// caType 1 labels the id with the tender id and the TID prefix. caType 2 uses the clId
			// and the CID prefix.
			if(yiChuDetailBean.getCa().getCaType() == 1){
				credit_info_yichu_id.setText("TID"+yiChuDetailBean.getCa().getTenderId());
				credit_info_yichu_zhaiquanleixing.setText("原投资");
			}
			else if (yiChuDetailBean.getCa().getCaType() == 2){
				credit_info_yichu_id.setText("CID"+yiChuDetailBean.getCa().getClId());
				credit_info_yichu_zhaiquanleixing.setText("债权");
			}
			// Unit price is the total price divided by the number of copies. For example, a
			// creditPrice of 1000 over 10 copies shows 100.
			double creditPrice = yiChuDetailBean.getCa().getCreditPrice()/yiChuDetailBean.getCa().getCreditCopies();
			credit_info_yichu_danjia.setText(String.valueOf(xutils.format(creditPrice)));
			credit_info_yichu_lilv.setText(String.valueOf(xutils.format(yiChuDetailBean.getCa().getBorrowApr()))+"%");
			
			int creditStartPeriod = yiChuDetailBean.getCa().getCreditStartPeriod();
			int creditEndPeriod = yiChuDetailBean.getCa().getCreditEndPeriod();
			// Remaining periods count both ends. For example, start period 4 and end period 12
			// shows "9/12".
			credit_info_yichu_shengyu.setText(String.valueOf(creditEndPeriod - creditStartPeriod + 1)+"/"+creditEndPeriod);
			credit_info_yichu_fengshu.setText(String.valueOf(yiChuDetailBean.getCa().getCreditCopies()));
			credit_info_yichu_yingshoubenjin.setText(String.valueOf(xutils.format(yiChuDetailBean.getCa().getCreditAccount()))+"元");
			credit_info_yichu_yingshoulixi.setText(String.valueOf(xutils.format(yiChuDetailBean.getCa().getHaveInsterest()))+"元");
			credit_info_yichu_zongjiazhi.setText(String.valueOf(xutils.format(yiChuDetailBean.getCa().getCreditValue()))+"元");
			// The discount rate is always shown as 100%, whatever the response holds.
			credit_info_yichu_zheranglv.setText("100%");
			credit_info_yichu_zongjiage.setText(String.valueOf(xutils.format(yiChuDetailBean.getCa().getCreditPrice()))+"元");
			// The sell-out, purchase-deadline and investment times are passed to Date and shown in
			// the yyyy-MM-dd pattern with the CHINA locale.
			credit_info_yichu_yichushijian.setText(sf.format(new Date(yiChuDetailBean.getCa().getSelloutTimeStr())));
			credit_info_yichu_shouxufei.setText(String.valueOf(xutils.format(yiChuDetailBean.getCa().getSellFee()))+"元");
			credit_info_yichu_jiezhishijian.setText(sf.format(new Date(yiChuDetailBean.getCa().getBuyEndTime())));
			credit_info_yichu_touzishijian.setText(sf.format(new Date(yiChuDetailBean.getTender().getAddTime())));
			// borrowTimeType 0 shows the period in months and 1 shows it in days.
			if(yiChuDetailBean.getBorrow().getBorrowTimeType() == 0){
				credit_info_jiekuanqixian.setText(String.valueOf(yiChuDetailBean.getBorrow().getPeriod())+"个月");
			}
			else if (yiChuDetailBean.getBorrow().getBorrowTimeType() == 1) {
				credit_info_jiekuanqixian.setText(String.valueOf(yiChuDetailBean.getBorrow().getPeriod())+"天");
			}
			// style codes 1, 2 and 3 select one of three repayment-method labels.
			if(yiChuDetailBean.getBorrow().getStyle() == 1){
				credit_info_huankuanfangshi.setText("等额本息");
			}
			else if (yiChuDetailBean.getBorrow().getStyle() == 2) {
				credit_info_huankuanfangshi.setText("一次性还");
			}
			else if (yiChuDetailBean.getBorrow().getStyle() == 3) {
				credit_info_huankuanfangshi.setText("每月付息");
			}
			// A null or empty advance-repayment note is shown as "无". The overdue note below
			// follows the same rule.
			if(yiChuDetailBean.getBorrow().getAdvanceCase() != null && !"".equals(yiChuDetailBean.getBorrow().getAdvanceCase())){
				credit_info_tiqianhuankuanlv.setText(yiChuDetailBean.getBorrow().getAdvanceCase());
			}
			else {
				credit_info_tiqianhuankuanlv.setText("无");
			}
			if(yiChuDetailBean.getBorrow().getOvedueCase() != null && !"".equals(yiChuDetailBean.getBorrow().getOvedueCase())){
				credit_info_yuqiqingkuang.setText(yiChuDetailBean.getBorrow().getOvedueCase());
			}
			else {
				credit_info_yuqiqingkuang.setText("无");
			}
		}
	}
}
