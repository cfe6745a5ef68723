/*
 * Shows the details of one creditor-rights item that is being transferred, loads them from the
 * server and lets the user revoke the transfer. onCreate reads the item id and a display type from
 * the Intent, then initBarView and initView bind the views and start the first pull-to-refresh
 * load. requestCreditDetail sends the detail request when a user id is present, and otherwise
 * opens the login screen, whose result either reloads the detail or closes this screen. The
 * response is parsed into CreditYiChuDetail_Bean and written to the views by setDetailData, which
 * also decides whether the revoke button appears and wires it to requestCreditReCall. Both
 * requests store their handle in isCancle, the one piece of request state they share.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.fragments.inner.CreditorRights_Transfer_Fragment;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.http.codes.HandlerCodes;
import com.quarafen.http.codes.WebCodes_User;
import com.quarafen.model.CreditYiChuDetail_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.Textutils;
import com.quarafen.view.MySwipeRefreshLayout;

import org.xutils.common.Callback.Cancelable;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CreditorRights_ZhuanRangZhong_Info_Activity extends
		BasicActivity {

	/**
	 * Id of the item shown; read once from the "creditId" extra and passed to both the detail and
	 * the revoke requests.
	 */
	private String creditId;
	private TextView actionbar_tv_name;
	/**
	 * Holds this activity so anonymous listeners, such as the agreement-row click, can use it as
	 * the Intent context.
	 */
	private CreditorRights_ZhuanRangZhong_Info_Activity mActivity;
	// 下拉刷新控件
	private MySwipeRefreshLayout credit_info_swipe_lay;
	// 转让中债权标题行
	private LinearLayout credit_info_zhuanzhong_zhaiquan_lay;
	// 已出让债权标题行
	private LinearLayout credit_info_yichu_zhaiquan_lay;
	// 已入让债权标题行
	private LinearLayout credit_info_yiru_zhaiquan_lay;
	// 债权ID
	private TextView credit_info_zhuanzhong_id;
	// 单价
	private TextView credit_info_zhuanzhong_danjia;
	// 利率
	private TextView credit_info_zhuanzhong_lilv;
	// 剩余期数
	private TextView credit_info_zhuanzhong_shengyu;
	// 系数
	private TextView credit_info_zhuanzhong_xishu;
	// 应收本金
	private TextView credit_info_zhuanzhong_yingshoubenjin;
	// 应收利息
	private TextView credit_info_zhuanzhong_yingshoulixi;
	// 债权类型
	private TextView credit_info_zhuanzhong_zhaiquanleixing;
	// 手续费
	private TextView credit_info_zhuanzhong_shouxufei;
	// 截止时间
	private TextView credit_info_zhuanzhong_jiezhishijian;
	// 投资时间
	private TextView credit_info_zhuanzhong_touzishijian;
	// 下次还款日
	private TextView credit_info_zhuanzhong_huankuanri_next;

	// 借款期限
	private TextView credit_info_jiekuanqixian;
	// 还款方式
	private TextView credit_info_huankuanfangshi;
	// 计息方式行
	private LinearLayout creditrights_transfer_jixifangshi_lay;
	// 计息方式
	private TextView credit_info_jixifangshi;
	// 提前还款行
	private LinearLayout creditrights_transfer_tiqianhuankuan_lay;
	// 逾期情况
	private TextView credit_info_yuqiqingkuang;
	// 债权转让协议
	private RelativeLayout credit_info_zhuanrangjiexi_lay;
	// 立即转出按钮
	private TextView credit_info_lijizhuanchu_but;
	// 债权ID行
	private LinearLayout credit_info_zhuanzhong_id_lay;
	/**
	 * Display type from the "type" extra; only the value 1 changes the title rows in initView, and
	 * other values keep the layout's own visibility.
	 */
	private int type;
	/**
	 * Handle of the latest request from either requestCreditDetail or requestCreditReCall; the
	 * refresh listener cancels it, so a pull-to-refresh also drops an unfinished revoke.
	 */
	private Cancelable isCancle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creditrights_transfer_kechu_info);
		mActivity = this;

		Intent intent = getIntent();
		creditId = intent.getStringExtra("creditId");
		// The "type" extra must be a decimal integer string; Integer.valueOf throws on a missing
		// or non-numeric value, and onCreate does not complete.
		type = Integer.valueOf(intent.getStringExtra("type"));

		// The bar and the views must be bound first because initView starts the first refresh,
		// whose callback writes to actionbar_tv_name and the other view fields.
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
		// 10010 is the request code both request methods use to start the login screen; after a
		// successful login only the detail is reloaded, even when a revoke started the login, so
		// the user must press revoke again.
		if (requestCode == 10010 && resultCode == RESULT_OK) {// 登录返回
			requestCreditDetail(creditId);
		} else if (requestCode == 10010 && resultCode == RESULT_CANCELED) {
			// Leaving login without signing in closes this screen, since every request here needs
			// a user id.
			finish();
		}
	}

	private void initBarView() {
		// 设置标题栏
		actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		// 设置返回键
		Button titleLeft = (Button) findViewById(R.id.actionbar_btn_left);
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
		credit_info_swipe_lay.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		credit_info_swipe_lay
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Cancelling a still-running call first keeps an older response from
						// overwriting a newer one after repeated pulls.
						if (isCancle != null && ! isCancle.isCancelled()) {
							isCancle.cancel();
						}
						requestCreditDetail(creditId);
					}
				});
		// autoRefresh is called only after the listener is registered; no other call in onCreate
		// requests the detail.
		credit_info_swipe_lay.autoRefresh();

		credit_info_zhuanzhong_zhaiquan_lay = (LinearLayout) findViewById(R.id.credit_info_zhuanzhong_zhaiquan_lay);
		credit_info_yichu_zhaiquan_lay = (LinearLayout) findViewById(R.id.credit_info_yichu_zhaiquan_lay);
		credit_info_yiru_zhaiquan_lay = (LinearLayout) findViewById(R.id.credit_info_yiru_zhaiquan_lay);
		// 标题部分
		if (type == 1) {// 转让中
			credit_info_zhuanzhong_zhaiquan_lay.setVisibility(View.VISIBLE);
			credit_info_yichu_zhaiquan_lay.setVisibility(View.GONE);
			credit_info_yiru_zhaiquan_lay.setVisibility(View.GONE);
		}

		credit_info_zhuanzhong_id = (TextView) findViewById(R.id.credit_info_zhuanzhong_id);
		credit_info_zhuanzhong_danjia = (TextView) findViewById(R.id.credit_info_zhuanzhong_danjia);
		credit_info_zhuanzhong_lilv = (TextView) findViewById(R.id.credit_info_zhuanzhong_lilv);
		credit_info_zhuanzhong_shengyu = (TextView) findViewById(R.id.credit_info_zhuanzhong_shengyu);
		credit_info_zhuanzhong_xishu = (TextView) findViewById(R.id.credit_info_zhuanzhong_xishu);
		credit_info_zhuanzhong_yingshoubenjin = (TextView) findViewById(R.id.credit_info_zhuanzhong_yingshoubenjin);
		credit_info_zhuanzhong_yingshoulixi = (TextView) findViewById(R.id.credit_info_zhuanzhong_yingshoulixi);
		credit_info_zhuanzhong_zhaiquanleixing = (TextView) findViewById(R.id.credit_info_zhuanzhong_zhaiquanleixing);
		credit_info_zhuanzhong_shouxufei = (TextView) findViewById(R.id.credit_info_zhuanzhong_shouxufei);
		credit_info_zhuanzhong_jiezhishijian = (TextView) findViewById(R.id.credit_info_zhuanzhong_jiezhishijian);
		credit_info_zhuanzhong_touzishijian = (TextView) findViewById(R.id.credit_info_zhuanzhong_touzishijian);
		credit_info_zhuanzhong_huankuanri_next = (TextView) findViewById(R.id.credit_info_zhuanzhong_huankuanri_next);

		// 下面基本信息部分
		credit_info_jiekuanqixian = (TextView) findViewById(R.id.credit_info_jiekuanqixian);
		credit_info_huankuanfangshi = (TextView) findViewById(R.id.credit_info_huankuanfangshi);
		// 计息方式行
		creditrights_transfer_jixifangshi_lay = (LinearLayout) findViewById(R.id.creditrights_transfer_jixifangshi_lay);
		// The interest-method row is forced visible and the early-repayment row hidden, whatever
		// the layout sets, because setDetailData fills only the interest-method text.
		creditrights_transfer_jixifangshi_lay.setVisibility(View.VISIBLE);
		credit_info_jixifangshi = (TextView) findViewById(R.id.credit_info_jixifangshi);
		// 提前还款 行
		creditrights_transfer_tiqianhuankuan_lay = (LinearLayout) findViewById(R.id.creditrights_transfer_tiqianhuankuan_lay);
		creditrights_transfer_tiqianhuankuan_lay.setVisibility(View.GONE);
		credit_info_yuqiqingkuang = (TextView) findViewById(R.id.credit_info_yuqiqingkuang);

		credit_info_zhuanrangjiexi_lay = (RelativeLayout) findViewById(R.id.credit_info_zhuanrangjiexi_lay);
		// Opens MyWebView_Activity with a fixed title and page address; the row does not depend on
		// the loaded detail.
		credit_info_zhuanrangjiexi_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, MyWebView_Activity.class);
				intent.putExtra("bar_name", "债权转让协议");
				intent.putExtra("url",
						"http://oldwx.lender.example/protocol.html");
				startActivity(intent);
			}
		});

		credit_info_lijizhuanchu_but = (TextView) findViewById(R.id.credit_info_lijizhuanchu_but);
		credit_info_zhuanzhong_id_lay = (LinearLayout) findViewById(R.id.credit_info_zhuanzhong_id_lay);
	}

	private void requestCreditReCall(String id) {
		// An empty user id means nobody is signed in, so the revoke is not sent and the login
		// screen opens instead.
		if (!myApplication.getUserId_2().isEmpty()) {
			isCancle = User_HttpProtocol.getInstance(CreditorRights_ZhuanRangZhong_Info_Activity.this)
					.reCall(id, new ResultListener() {
						@Override
						public void onResult(boolean isSucc,
								ResulCodeEnum code, Object o) {
							// Stops the refresh spinner on success and on failure alike.
							credit_info_swipe_lay.setRefreshing(false);
							if (isSucc) { // http访问成功
								Request_Bean bean = (Request_Bean) o;
								// Codes 1 and 0 both count as a completed recall: message CREDIT_CANCLE_SUCCESS
								// goes to the transfer list's handler, the server message is
								// shown, and this screen closes. Any other code leaves the screen
								// open with no message.
								if (bean.getCode() == 1
										|| bean.getCode() == 0) {
									// The transfer list's handler is static; when it is null the
									// message is skipped, but the toast and finish still happen.
									if (CreditorRights_Transfer_Fragment.refreshHandler != null)
										CreditorRights_Transfer_Fragment.refreshHandler
											.sendEmptyMessage(HandlerCodes.CREDIT_CANCLE_SUCCESS);
									Toast.makeText(
											CreditorRights_ZhuanRangZhong_Info_Activity.this,
											bean.getMsg(), Toast.LENGTH_SHORT)
											.show();
									finish();
								}
							} else { // http访问失败
								// A transport failure is only printed, and the screen stays as it
								// was.
								System.out.println("请求失败" + o.toString());
							}
						}
					});
		} else {
			startActivityForResult(new Intent(this, UserLogin_Activity.class),
					10010);
		}
	}

	private void requestCreditDetail(String id) {
		if (!myApplication.getUserId_2().isEmpty()) {
			// The detail endpoint comes from WebCodes_User.ASSIGNMENT_DETAIL, and the listener
			// runs on completion to parse and display the bean.
			String url = WebCodes_User.ASSIGNMENT_DETAIL;
			isCancle = User_HttpProtocol.getInstance(
					CreditorRights_ZhuanRangZhong_Info_Activity.this).creditedDetail(
					url, id, new ResultListener() {
						public void onResult(boolean isSucc,
								ResulCodeEnum code, Object o) {
							credit_info_swipe_lay.setRefreshing(false);
							if (isSucc) { // http访问成功
								Request_Bean bean = (Request_Bean) o;

								// The data payload is turned back into JSON text and parsed by
								// fastjson into the detail bean.
								CreditYiChuDetail_Bean yiChuDetailBean = JSONObject
										.parseObject(
												bean.getData().toString(),
												CreditYiChuDetail_Bean.class);
								setDetailData(yiChuDetailBean);
							} else { // http访问失败
								System.out.println("请求失败" + o.toString());
								// Passing null makes setDetailData do nothing, so the views keep
								// whatever they showed before.
								setDetailData(null);
							}
						}
					});
		} else {
			startActivityForResult(new Intent(this, UserLogin_Activity.class),
					10010);
		}
	}

	private void setDetailData(CreditYiChuDetail_Bean yiChuDetailBean) {
		System.out.println("yiChuDetailBean==" + yiChuDetailBean);
		// A null bean, from a failed request, leaves every view unchanged.
		if (yiChuDetailBean != null && !"".equals(yiChuDetailBean)) {
			
			actionbar_tv_name.setText(yiChuDetailBean.getBorrow().getName());

			SimpleDateFormat sf = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.CHINA);
			Textutils textutils = new Textutils();

			// The whole-number pattern with RoundingMode.DOWN truncates instead of rounding: a
			// discount of 0.875 times 100 is 87.5 and shows as "87".
			DecimalFormat df2 = new DecimalFormat("######0");
			df2.setRoundingMode(RoundingMode.DOWN);
			// 债权ID
			if (yiChuDetailBean.getCa().getCaType() == 1) {
				// caType 1 prefixes the tender id with TID and caType 2 with CID, so tender 58 of
				// type 2 shows "CID58"; any other type leaves the ID and type text as the layout
				// had them.
				credit_info_zhuanzhong_id.setText("TID"
						+ yiChuDetailBean.getCa().getTenderId());
				credit_info_zhuanzhong_zhaiquanleixing.setText("原投资");
			} else if (yiChuDetailBean.getCa().getCaType() == 2) {
				credit_info_zhuanzhong_id.setText("CID"
						+ yiChuDetailBean.getCa().getTenderId());
				credit_info_zhuanzhong_zhaiquanleixing.setText("债权");
			}
			// 单价
			double danjian = yiChuDetailBean.getCa().getCreditPrice()
					/ yiChuDetailBean.getCa().getCreditCopies();
			// The unit price is the total credit price over the number of copies, so 1000 over 10
			// shows 100 through Textutils.format.
			credit_info_zhuanzhong_danjia.setText(textutils.format(danjian));
			// 利率
			credit_info_zhuanzhong_lilv.setText(textutils.format(yiChuDetailBean.getCa()
					.getBorrowApr()) + "%");
			// 剩余期数
			int creditStartPeriod = yiChuDetailBean.getCa().getCreditStartPeriod();// 起始期
			int creditEndPeriod = yiChuDetailBean.getCa().getCreditEndPeriod();// 总期数
			// Shows the periods left out of the total, counting the start period itself: start 3
			// and end 12 give "10/12".
			credit_info_zhuanzhong_shengyu.setText((creditEndPeriod - creditStartPeriod + 1)
					+ "/" + creditEndPeriod);
			// 系数
			credit_info_zhuanzhong_xishu.setText(df2.format(yiChuDetailBean.getCa()
					.getCreditDis() * 100));
			// 应收本金
			credit_info_zhuanzhong_yingshoubenjin
					.setText(textutils.format(yiChuDetailBean.getCa().getCreditAccount())
							+ "元");
			// 应收利息
			credit_info_zhuanzhong_yingshoulixi
					.setText(textutils.format(yiChuDetailBean.getCa().getHaveInsterest())
							+ "元");
			// 手续费
			credit_info_zhuanzhong_shouxufei.setText(textutils.format(yiChuDetailBean.getCa()
					.getSellFee()) + "元");
			// 截至时间
			credit_info_zhuanzhong_jiezhishijian.setText(sf
					.format(new Date(yiChuDetailBean.getCa().getBuyEndTime())));
			// 投资时间
			credit_info_zhuanzhong_touzishijian.setText(sf
					.format(new Date(yiChuDetailBean.getTender().getAddTime())));
			// 下次还款日
			long nextRepaymentTime = yiChuDetailBean.getCreditDetail().getNextRepaymentTime();
			if (0L == nextRepaymentTime) {
				credit_info_zhuanzhong_huankuanri_next
				.setText("--");
			}else {
				credit_info_zhuanzhong_huankuanri_next
				.setText(sf.format(new Date(nextRepaymentTime)));
			}
			
			// 借款期限
			if (yiChuDetailBean.getBorrow().getBorrowTimeType() == 0) {// 月
				// The period unit follows borrowTimeType, so period 6 with type 0 shows "6个月";
				// other types leave the text untouched.
				credit_info_jiekuanqixian.setText(yiChuDetailBean
						.getBorrow().getPeriod() + "个月");
			} else if (yiChuDetailBean.getBorrow().getBorrowTimeType() == 1) {// 天
				credit_info_jiekuanqixian.setText(yiChuDetailBean
						.getBorrow().getPeriod() + "天");
			}
			// 还款方式
			if (yiChuDetailBean.getBorrow().getStyle() == 1) {
				// Style codes 1 to 3 each map to a fixed label; any other code keeps the previous
				// text.
				credit_info_huankuanfangshi.setText("等额本息");
			} else if (yiChuDetailBean.getBorrow().getStyle() == 2) {
				credit_info_huankuanfangshi.setText("一次性还");
			} else if (yiChuDetailBean.getBorrow().getStyle() == 3) {
				credit_info_huankuanfangshi.setText("每月付息");
			}
			// 计息方式
			if (yiChuDetailBean.getBorrow().getInterestWayStr() != null
					&& !"".equals(yiChuDetailBean.getBorrow()
							.getInterestWayStr())) {
				// A null or empty interest-method string leaves the label unchanged, while a null
				// or empty overdue case below shows "无".
				credit_info_jixifangshi.setText(yiChuDetailBean
						.getBorrow().getInterestWayStr());
			}
			// 逾期情况
			if (yiChuDetailBean.getBorrow().getOvedueCase() != null
					&& !"".equals(yiChuDetailBean.getBorrow()
							.getOvedueCase())) {
				credit_info_yuqiqingkuang.setText(yiChuDetailBean
						.getBorrow().getOvedueCase());
			} else {
				credit_info_yuqiqingkuang.setText("无");
			}

			// 撤销按钮
			if (yiChuDetailBean.getCa().getStatus().equals("00")
					|| (yiChuDetailBean.getCa().getStatus().equals("01") && yiChuDetailBean.getBorrow().getInterestWay().equals("2"))) {
				// Revoke is offered when the status is "00", or "01" with interest way "2";
				// otherwise the button is hidden. Each refresh replaces the click listener, so one
				// click sends one revoke request.
				credit_info_lijizhuanchu_but.setVisibility(View.VISIBLE);
				credit_info_lijizhuanchu_but.setText("撤销");
				credit_info_lijizhuanchu_but
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								requestCreditReCall(creditId);
							}
						});
			} else {
				credit_info_lijizhuanchu_but.setVisibility(View.GONE);
			}
		}
	}

}
