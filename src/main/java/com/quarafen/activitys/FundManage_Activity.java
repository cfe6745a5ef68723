/*
 * Shows a user's fund summary on a pull-to-refresh screen and links to recharge, withdrawal,
 * record and detail screens. The isOldSys extra, read once in onCreate, drives every branch. It
 * decides which layout sections show, what the two action buttons say and open, which server call
 * a refresh makes, and which setData overload fills the views. onResume asks the swipe layout to
 * refresh, and the listener set in initView sends the matching request. That request opens login
 * with request code 10010 when no user id is stored, and onActivityResult closes this screen if
 * that login is cancelled.
 */
package com.quarafen.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.FundManage_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.tools.Tools;
import com.quarafen.utils.L;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.view.MySwipeRefreshLayout;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * View fields are looked up once in initView, and every handler and setData call assumes initView
 * has already run.
 */
public class FundManage_Activity extends BasicActivity {

	/**
	 * Its refresh listener starts the request, and both response callbacks stop its spinner.
	 */
	private MySwipeRefreshLayout fundmanage_swipe_lay;

	private TextView fundmanage_zong;// 总资产
	private TextView fundmanage_shouyi;// 昨日收益
	private TextView fundmanage_yue;// 可用余额

	/**
	 * Both setData overloads write these, except fundmanage_hongbao and fundmanage_touziquan,
	 * which only the new-system overload fills.
	 */
	private TextView fundmanage_benxi;
	private TextView fundmanage_jifeng;
	private TextView fundmanage_hongbao;
	private TextView fundmanage_touziquan;
	private TextView fundmanage_gouwuka;

	/**
	 * On the new system this is the recharge button; on the old system it is relabelled and opens
	 * InvestManage_Activity at page 1 instead.
	 */
	private TextView fundmanage_chongzhi;
	private TextView fundmanage_tixian;
	/**
	 * Hidden for the old system and shown for the new one.
	 */
	private LinearLayout color_blue;
	private LinearLayout color_light_yellow;

	private Context context;
	/**
	 * Taken from the launching Intent, defaulting to false when the extra is absent, and never
	 * reassigned, so every listener sees the same value.
	 */
	private boolean isOldSys;
	
	private TextView fundmanage_freeze_fund;//冻结资金

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the click handlers, which pass it to the check dialogs, preferences lookup and
		// toasts.
		context = this;
		setContentView(R.layout.activity_myinfo_fundmanage);
		// Must be read before initBarView and initView, because both branch on it while wiring
		// listeners.
		isOldSys = getIntent().getBooleanExtra("isOldSys", false);
		initBarView();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so totals are fetched again after a recharge,
		// withdrawal or login screen closes.
		fundmanage_swipe_lay.autoRefresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 初始化头部
	 */
	private void initBarView() {

		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(
				R.string.fundmanage_title));

		Button actionbar_btn_left = (Button) findViewById(R.id.actionbar_btn_left);
		actionbar_btn_left.setVisibility(View.VISIBLE);
		actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
		actionbar_btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FundManage_Activity.this.finish();
			}
		});
		
		TextView actionbar_tv_right = (TextView) findViewById(R.id.actionbar_tv_right);
		actionbar_tv_right.setVisibility(View.VISIBLE);
		actionbar_tv_right.setText(getString(R.string.fundmanage_chakan));
		actionbar_tv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The right-hand bar button opens a different record screen for each system.
				if (isOldSys) {
					startActivity( new Intent(FundManage_Activity.this,FundRecord_Old_Activity.class));
				}else {
					startActivity( new Intent(FundManage_Activity.this,FundRecord_Activity.class));
				}
			}
		});
	}

	private void initView() {
		fundmanage_swipe_lay = (MySwipeRefreshLayout) findViewById(R.id.fundmanage_swipe_lay);
		fundmanage_swipe_lay.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		fundmanage_swipe_lay
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The flag picks the endpoint; each response path then calls its own
						// setData overload.
						if (!isOldSys) {
							requestData();
						} else {
							requestOldData();
						}
					}
				});
		fundmanage_zong = (TextView) findViewById(R.id.fundmanage_zong);
		fundmanage_shouyi = (TextView) findViewById(R.id.fundmanage_shouyi);
		fundmanage_yue = (TextView) findViewById(R.id.fundmanage_yue);
		fundmanage_benxi = (TextView) findViewById(R.id.fundmanage_benxi);
		fundmanage_jifeng = (TextView) findViewById(R.id.fundmanage_jifen);
		fundmanage_hongbao = (TextView) findViewById(R.id.fundmanage_hongbao);
		fundmanage_touziquan = (TextView) findViewById(R.id.fundmanage_touziquan);
		fundmanage_gouwuka = (TextView) findViewById(R.id.fundmanage_gouwuka);
		fundmanage_chongzhi = (TextView) findViewById(R.id.fundmanage_chongzhi);
		fundmanage_freeze_fund = (TextView) findViewById(R.id.fundmanage_freeze_fund);
		color_blue =  (LinearLayout) findViewById(R.id.color_blue);
		color_light_yellow =  (LinearLayout) findViewById(R.id.color_light_yellow);
		if (isOldSys) {// 老系统隐藏部分栏目，充值按钮改为待回款明细
			color_blue.setVisibility(View.GONE);
			color_light_yellow.setVisibility(View.GONE);
			fundmanage_chongzhi.setText(getResources().getString(R.string.fundmanage_daihuikuan_detail));
			fundmanage_chongzhi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("pageNum", 1);
					intent.putExtra("isOldSys", isOldSys);
					intent.setClass(FundManage_Activity.this, InvestManage_Activity.class);
					startActivity(intent);
				}
			});
		} else {
			color_blue.setVisibility(View.VISIBLE);
			color_light_yellow.setVisibility(View.VISIBLE);
			fundmanage_chongzhi.setText(getResources().getString(
					R.string.fundmanage_chongzhi));
			fundmanage_chongzhi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Real-name check first, then trade-password check; each runs only if the
					// previous returned true, and a false result ends the click here.
					if (Tools.checkRealNameDialog(context)) {
						if (Tools.checkTradePWDDialog(context)) {
							// A stored thirdPartyToOpen equal to checkInfo blocks recharge with a
							// toast; any other stored value, or none (default ""), opens
							// NewRecharge_Activity.
							String thirdPartyToOpen = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "thirdPartyToOpen", "", context);
							if (!TextUtils.isEmpty(thirdPartyToOpen) && "checkInfo".equals(thirdPartyToOpen)) {
								Toast.makeText(context, "信息正在审核中", Toast.LENGTH_LONG).show();
							} else {
								// A negative request code means Android delivers no result for
								// this launch, so onActivityResult never sees it.
								startActivityForResult(new Intent(FundManage_Activity.this, NewRecharge_Activity.class), -1);
								overridePendingTransition(
										android.R.anim.fade_in,
										android.R.anim.fade_out);
							}
						}
					}

				}
			});
		}
		fundmanage_tixian = (TextView) findViewById(R.id.fundmanage_tixian);
		if (isOldSys) {
			// Only the label differs by system here; the click handler below picks the target
			// screen.
			fundmanage_tixian.setText(getResources().getString(R.string.available_account_to_new));
		} else {
			fundmanage_tixian.setText(getResources().getString(R.string.fundrecord_tixian));
		}
		fundmanage_tixian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Same two gates and the same checkInfo block as recharge; the chosen withdraw
				// screen also receives isOldSys.
				if (Tools.checkRealNameDialog(context)) {
					if (Tools.checkTradePWDDialog(context)) {
						String thirdPartyToOpen = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "thirdPartyToOpen", "", context);
						if (!TextUtils.isEmpty(thirdPartyToOpen) && "checkInfo".equals(thirdPartyToOpen)) {
							Toast.makeText(context, "信息正在审核中", Toast.LENGTH_LONG).show();
						} else {
							Intent intent;
							if (isOldSys) {
								intent = new Intent(
										FundManage_Activity.this,
										Old_Withdraw_Activity.class);
							} else {
								intent = new Intent(
										FundManage_Activity.this,
										Withdraw_Activity.class);
							}
							intent.putExtra("isOldSys", isOldSys);
							// Request code -1 again, so no result comes back for this launch.
							startActivityForResult(intent, -1);
							overridePendingTransition(
									android.R.anim.fade_in,
									android.R.anim.fade_out);
						}
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10010 is the code both request methods use when they open UserLogin_Activity; cancelling
		// that login finishes this screen.
		if (requestCode == 10010 && resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	/**
	 * 用于获取服务器资金管理的数据
	 */
	private void requestData() {

		// An empty user id stands for no logged-in user, so no server call is made and login is
		// opened with request code 10010.
		if (!myApplication.getUserId_2().isEmpty()) {
			User_HttpProtocol.getInstance(this).electronicBillDetail(
					new ResultListener() {

						@Override
						public void onResult(boolean isSucc,
								ResulCodeEnum code, Object result) {
							// Stopped before the success check, so the spinner ends whether the
							// call succeeded or failed.
							fundmanage_swipe_lay.setRefreshing(false);
							if (isSucc) {
								// On success, result is cast to Request_Bean and its data is
								// turned back into a string, then parsed with fastjson into
								// FundManage_Bean; on failure, result's toString goes to
								// showToastInfo.
								Request_Bean bean = (Request_Bean) result;
								FundManage_Bean fundManage_Bean = JSONObject
										.parseObject(bean.getData().toString(),
												FundManage_Bean.class);
								setData(fundManage_Bean);
							} else {
								myApplication.showToastInfo(result.toString());
							}
						}
					});
		} else {
			startActivityForResult(new Intent(this,
					UserLogin_Activity.class), 10010);
		}
	}

	/**
	 * 用于获取服务器资金管理的数据
	 */
	private void requestOldData() {

		if (!myApplication.getUserId_2().isEmpty()) {
			// Old-system endpoint; its data parses into the same FundManage_Bean class, but
			// setData(bean, isOldSys) reads different getters, mostly from the nested summary.
			User_HttpProtocol.getInstance(this).getUserAccountStatistics(
					new ResultListener() {

						@Override
						public void onResult(boolean isSucc,
								ResulCodeEnum code, Object result) {
							fundmanage_swipe_lay.setRefreshing(false);
							if (isSucc) {
								Request_Bean bean = (Request_Bean) result;
								FundManage_Bean fundManage_Bean = JSONObject
										.parseObject(bean.getData().toString(),
												FundManage_Bean.class);
								// Logs the parsed bean before it is displayed.
								L.e(fundManage_Bean.toString());
								setData(fundManage_Bean, isOldSys);

							} else {
								myApplication.showToastInfo(result.toString());
							}
						}
					});
		} else {
			startActivityForResult(new Intent(this,
					UserLogin_Activity.class), 10010);
		}
	}

	/**
	 * 设置老用户数据
	 */
	protected void setData(final FundManage_Bean bean, boolean isOldSys) {
		// Pattern ######0.00 always prints at least one integer digit and exactly two decimals,
		// and RoundingMode.DOWN truncates toward zero: 12.349 shows as 12.34, 0.5 as 0.50, and
		// -1.239 as -1.23.
		DecimalFormat df = new DecimalFormat("######0.00");
		df.setRoundingMode(RoundingMode.DOWN);

		// Totals, yesterday's figure and usable balance come from summary, while collection,
		// score, card and frozen amounts come from the bean's top level.
		FundManage_Bean.UserData summary = bean.getSummary();
		// The total is the only amount written without the unit suffix that the other money fields
		// get.
		fundmanage_zong.setText(new StringBuilder(String.valueOf(df
				.format(summary.getAccountTotal()))).toString());// 总资产
		fundmanage_shouyi.setText(new StringBuilder(String.valueOf(df
				.format(summary.getYes_interest()))).append("元") // 昨日收益
				.toString());
		fundmanage_yue.setText(new StringBuilder(String.valueOf(df
				.format(summary.getAccountUseMoney()))).append("元").toString());
		fundmanage_benxi.setText(new StringBuilder(String.valueOf(df
				.format(bean.getCollectTotalMoney()))).append("元").toString());
		// Score is printed with String.valueOf, with no decimal formatting and no unit suffix.
		fundmanage_jifeng.setText(new StringBuilder(String.valueOf(bean
				.getScoreUsable())).toString());
		
		// fundmanage_hongbao and fundmanage_touziquan are not written on this path, so they keep
		// whatever text the layout gave them.
		fundmanage_gouwuka.setText(new StringBuilder(
				String.valueOf(df.format(bean.getYgAbleMoney()))).append("元")
				.toString());
		fundmanage_freeze_fund.setText(new StringBuilder(String.valueOf(df.format(bean.getNo_use_money()))).append("元").toString());
	}

	/**
	 * 用于填充从服务器获取数据设置界面
	 */
	private void setData(final FundManage_Bean bean) {
		// Same truncating two-decimal format as the old-system overload, so for example 100.999
		// displays as 100.99.
		DecimalFormat df = new DecimalFormat("######0.00");
		df.setRoundingMode(RoundingMode.DOWN);

		// Unlike the old path, every value here is read directly from the bean's top level.
		fundmanage_zong.setText(new StringBuilder(String.valueOf(df
				.format(bean.getAccountTotal()))).toString());
		fundmanage_shouyi.setText(new StringBuilder(String.valueOf(df
				.format(bean.getInterestSum()))).append("元").toString());
		fundmanage_yue.setText(new StringBuilder(String.valueOf(df.format(bean
				.getAccountUsable()))).append("元").toString());

		fundmanage_benxi.setText(new StringBuilder(String.valueOf(df
				.format(bean.getAccountCollectionTotal()))).append("元")
				.toString());
		// Score again skips the decimal formatter and the unit suffix.
		fundmanage_jifeng.setText(new StringBuilder(String.valueOf(bean
				.getValidScore())).toString());
		// These two views are filled only here, matching the sections this system keeps visible.
		fundmanage_hongbao.setText(new StringBuilder(String.valueOf(df
				.format(bean.getsRedPack()))).append("元").toString());
		fundmanage_touziquan.setText(new StringBuilder(String.valueOf(df
				.format(bean.getdRedPack()))).append("元").toString());
		fundmanage_gouwuka.setText(new StringBuilder(
				String.valueOf(df.format(bean.getPetCardSum()))).append("元")
				.toString());
		// Frozen funds come from getInvestFreezeTotal here, whereas the old path uses
		// getNo_use_money for the same view.
		fundmanage_freeze_fund.setText(new StringBuilder(
				String.valueOf(df.format(bean.getInvestFreezeTotal()))).append("元")
				.toString());
	}
}
