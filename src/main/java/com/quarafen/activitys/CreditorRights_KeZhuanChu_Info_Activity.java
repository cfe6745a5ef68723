/*
 * Shows the detail of a creditor right the signed-in user can transfer, lets them choose a
 * transfer coefficient, and submits the transfer. onCreate starts two requests: one for the
 * coefficient list and one for the detail. The detail reply goes to setDetailData, which fills the
 * views and wires the coefficient dialog and the transfer button, so neither works until a detail
 * has arrived. Price per share, total, fee and expected income come from selectCreditDis and the
 * detail fields, and are recomputed whenever a coefficient is confirmed. With no user id, either
 * request opens the login screen with request code 10010, and onActivityResult then reloads the
 * detail or closes the screen.
 */
package com.quarafen.activitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.adapters.DialogCreditDisAdapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.fragments.inner.CreditorRights_Transfer_Fragment;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.http.codes.HandlerCodes;
import com.quarafen.http.codes.WebCodes_User;
import com.quarafen.model.CreditKeChuDetail_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.Textutils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CreditorRights_KeZhuanChu_Info_Activity extends BasicActivity {

	/**
	 * Holds this activity so anonymous listeners can pass it as a Context, where their own this
	 * would be the listener.
	 */
	private CreditorRights_KeZhuanChu_Info_Activity mActivity;
	/**
	 * 债权ID
	 */
	private String creditId;
	private TextView actionbar_tv_name;

	private int type;
	// 转让系数  转让价格  转让总价  转让费用  预计收入
	private TextView credit_info_kezhuanchu_xishu, credit_info_kezhuanchu_jiage, credit_info_kezhuanchu_zongjiage
			, credit_info_kezhuanchu_feiyong, credit_info_kezhuanchu_shourujine;
	// 标名称  债权价值   债权本金  年利率  转让份数
	private TextView credit_info_kezhuanchu_xishu_biaoming, credit_info_kezhuanchu_jiazhi, credit_info_kezhuanchu_benjin, credit_info_kezhuanchu_nianlilv,
	 credit_info_kezhuanchu_fenshu;
	private CheckBox credit_info_kezhuanchu_xieyi_check;
	private TextView credit_info_kezhuanchu_xieyi, credit_info_zhuanrang_but;
	/**
	 * Coefficient entries as strings, filled by the requestDisList callback; it stays null until
	 * that reply succeeds.
	 */
	private List<String> creditDistList;
	/**
	 * Currently chosen coefficient, a fraction where 1.00 is shown as 100%. It persists across
	 * detail reloads, and its string form is what the transfer request sends.
	 */
	private double selectCreditDis=1.00d;
	private RelativeLayout credit_info_kezhuanchu_xishu_lay;
	private LinearLayout credit_info_kezhuanchu_xishu_biaoming_lay;
	/** 查询的接口对象 */
	private org.xutils.common.Callback.Cancelable isCancle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_kezhuanchu_zhaiquan_lay);
		// The coefficient list is requested first and arrives independently of the detail; the
		// dialog reads whatever creditDistList holds when it opens.
		requestDisList();
		Intent intent = getIntent();
		creditId = intent.getStringExtra("creditId");
		// The "type" extra must be a numeric string, since Integer.valueOf throws
		// NumberFormatException for null or non-numeric text.
		type = Integer.valueOf(intent.getStringExtra("type"));
		initBarView();
		initView();
		// Must come after initView, because the reply writes into the views found there.
		requestCreditDetail(creditId);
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
	protected void onDestroy() {
		// isCancle holds only the most recent detail or sell request, so that is the one
		// cancelled; the coefficient-list request keeps no handle.
		if (isCancle != null) {
			isCancle.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10010 is the login screen launched by requestCreditDetail or requestCreditSell. A
		// successful login reloads the detail, and backing out of login closes this screen too.
		if (requestCode == 10010) {
			if (resultCode == Activity.RESULT_OK) {
				requestCreditDetail(creditId);
			} else if (resultCode == Activity.RESULT_CANCELED){
				finish();
			}
		}
	}

	/**
	 * 初始化ActionBar的方法
	 */
	private void initBarView() {
		actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		Button titleLeft = (Button) findViewById(R.id.actionbar_btn_left);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		credit_info_kezhuanchu_xishu_biaoming = (TextView) findViewById(R.id.credit_info_kezhuanchu_xishu_biaoming);
		credit_info_kezhuanchu_jiazhi = (TextView) findViewById(R.id.credit_info_kezhuanchu_jiazhi);
		credit_info_kezhuanchu_benjin = (TextView) findViewById(R.id.credit_info_kezhuanchu_benjin);
		credit_info_kezhuanchu_nianlilv = (TextView) findViewById(R.id.credit_info_kezhuanchu_nianlilv);
		credit_info_kezhuanchu_fenshu = (TextView) findViewById(R.id.credit_info_kezhuanchu_fenshu);

		credit_info_kezhuanchu_xishu_lay = (RelativeLayout) findViewById(R.id.credit_info_kezhuanchu_xishu_lay);
		credit_info_kezhuanchu_xishu = (TextView) findViewById(R.id.credit_info_kezhuanchu_xishu);
		credit_info_kezhuanchu_jiage = (TextView) findViewById(R.id.credit_info_kezhuanchu_jiage);
		credit_info_kezhuanchu_zongjiage = (TextView) findViewById(R.id.credit_info_kezhuanchu_zongjiage);
		credit_info_kezhuanchu_feiyong = (TextView) findViewById(R.id.credit_info_kezhuanchu_feiyong);
		credit_info_kezhuanchu_shourujine = (TextView) findViewById(R.id.credit_info_kezhuanchu_shourujine);
		credit_info_kezhuanchu_xieyi_check = (CheckBox) findViewById(R.id.credit_info_kezhuanchu_xieyi_check);
		credit_info_kezhuanchu_xieyi = (TextView) findViewById(R.id.credit_info_kezhuanchu_xieyi);
		// The agreement link opens a web view titled "债权转让协议"; reading it does not tick the
		// checkbox.
		credit_info_kezhuanchu_xieyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, MyWebView_Activity.class);
				intent.putExtra("bar_name", "债权转让协议");
				intent.putExtra("url", "http://oldwx.example/protocol.html");
				startActivity(intent);
			}
		});
		credit_info_zhuanrang_but = (TextView) findViewById(R.id.credit_info_zhuanrang_but);
		credit_info_kezhuanchu_xishu_biaoming_lay = (LinearLayout)findViewById(R.id.credit_info_kezhuanchu_xishu_biaoming_lay);
	}

	/**
	 * 请求债权的详情
	 */
	private void requestCreditDetail(String id) {
		// The login check runs before any network call, so a signed-out user goes straight to the
		// login screen with no progress dialog shown.
		if (!myApplication.getUserId_2().isEmpty()) {//登录的情况下才能够进入详情
			String url;
			url = WebCodes_User.MAY_OUT_CREDIT;
			showProgressOnTouchDialog("加载中...", false);
			isCancle = User_HttpProtocol.getInstance(this).creditedDetail(url,id,new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object response) {
					hideProgressDialog();
					if (isSucc) {
						Request_Bean bean = (Request_Bean) response;
						// The data field is turned back into text and parsed by fastjson into
						// CreditKeChuDetail_Bean.
						CreditKeChuDetail_Bean keChuDetailBean = JSONObject.parseObject(bean.getData().toString(),CreditKeChuDetail_Bean.class);
						setDetailData(keChuDetailBean);
					} else {
						System.out.println("请求失败" + response.toString());
						// Passing null leaves every view unchanged, because setDetailData does
						// nothing for null.
						setDetailData(null);
					}
				}
			});
		} else {
			startActivityForResult(new Intent(this, UserLogin_Activity.class), 10010);
		}


	}

	/**
	 * 初始化界面数据
	 */
	private void setDetailData(CreditKeChuDetail_Bean keChuDetailBean) {
		System.out.println("keChuDetailBean=="+keChuDetailBean);
		// For a null bean the empty branch leaves the screen as it was, including the old
		// listeners.
		if (keChuDetailBean == null || "".equals(keChuDetailBean)) {

		} else {
			// Detail type 1 titles the bar with the tender id and type 2 with the bought-credit
			// id; any other type keeps the current title.
			if (keChuDetailBean.getDetail().getType() == 1) {
				actionbar_tv_name.setText("转让ID TID" + keChuDetailBean.getDetail().getTenderId());
			} else if (keChuDetailBean.getDetail().getType() == 2) {
				actionbar_tv_name.setText("转让ID CID" + keChuDetailBean.getDetail().getBuyCreditId());
			}

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			Textutils textutils = new Textutils();
			// With no decimals and RoundingMode.DOWN, 0.955 × 100 = 95.5 is shown as "95%", and
			// the default 1.00 as "100%".
			DecimalFormat df= new DecimalFormat("######0");
			df.setRoundingMode(RoundingMode.DOWN);

			//标名称  债权价值  本金  年利率	 转让分数
			credit_info_kezhuanchu_xishu_biaoming.setText(keChuDetailBean.getBorrow().getName());
			credit_info_kezhuanchu_jiazhi.setText("" + Textutils.format(keChuDetailBean.getDetail().getCreditValue()));
			credit_info_kezhuanchu_benjin.setText("" +Textutils.format( keChuDetailBean.getDetail().getCipalInterest()));
			credit_info_kezhuanchu_nianlilv.setText("" + Textutils.format(keChuDetailBean.getDetail().getApr()));
			credit_info_kezhuanchu_fenshu.setText("" + keChuDetailBean.getDetail().getCreditCopies());


			credit_info_zhuanrang_but.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The agreement checkbox must be ticked; otherwise a toast asks for it and
					// nothing is sent.
					if (credit_info_kezhuanchu_xieyi_check.isChecked()) {
						String tenderId = keChuDetailBean.getDetail().getId();
						// The coefficient goes as its double string, for example 0.98 becomes
						// "0.98", through requestCreditSell's parameter named fee.
						requestCreditSell(tenderId, selectCreditDis + "");
					} else {
						Toast.makeText(mActivity, "请勾选债权转让协议", Toast.LENGTH_SHORT).show();
					}
				}
			});
			// 转让系数
			credit_info_kezhuanchu_xishu.setText(""+df.format(BigDecimal.valueOf(selectCreditDis).multiply(BigDecimal.valueOf(100))) + "%");
			credit_info_kezhuanchu_xishu_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					View layout = LayoutInflater.from(mActivity).inflate(R.layout.dialog_credit_dis, null);
					ListView dialog_credit_dis_list = (ListView)layout.findViewById(R.id.dialog_credit_dis_list);
					BasicDialog.Builder builder = new BasicDialog.Builder(mActivity);
					builder.setTitle("转让系数");
					builder.setCancelButton("", true, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setContentView(layout);
					DialogCreditDisAdapter adapter = new DialogCreditDisAdapter(mActivity, creditDistList);
					// A one-element array lets the item listener change the pending value from
					// inside an anonymous class. Closing with cancel drops it, and selectCreditDis
					// stays as before.
					final double[] pendingDis = {selectCreditDis};
					dialog_credit_dis_list.setAdapter(adapter);
					dialog_credit_dis_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Tapping an item only marks the coefficient. Confirm makes it the
							// value the transfer button later sends.
							// Double.valueOf ignores surrounding spaces, so the untrimmed list
							// entries parse.
							pendingDis[0] = Double.valueOf(creditDistList.get(position));
						}
					});
					builder.setConfirmButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							selectCreditDis = pendingDis[0];
							credit_info_kezhuanchu_xishu.setText(""+df.format(BigDecimal.valueOf(selectCreditDis).multiply(BigDecimal.valueOf(100))) + "%");

							// The same four figures are computed again below for the first
							// display; both places must stay in step.
							double zhuanrangJiage = selectCreditDis * keChuDetailBean.getDetail().getCreditValue();
							credit_info_kezhuanchu_jiage.setText("" + Textutils.format(zhuanrangJiage) + "元/份");

							// Example: coefficient 0.98, credit value 100 and 5 copies give 98 per
							// share and a total of 490.
							double zhuanrangZongjiage = selectCreditDis * keChuDetailBean.getDetail().getCreditValue() * keChuDetailBean.getDetail().getCreditCopies();
							credit_info_kezhuanchu_zongjiage.setText("" + Textutils.format(zhuanrangZongjiage) + "元");

							credit_info_kezhuanchu_feiyong.setText("" + Textutils.format(keChuDetailBean.getDetail().getFee()) + "元");

							// Expected income is the total minus the fee, so with the total above
							// and a fee of 2 it is 488.
							double yujiShouru = zhuanrangZongjiage - keChuDetailBean.getDetail().getFee();
							credit_info_kezhuanchu_shourujine.setText("" + Textutils.format(yujiShouru) + "元");
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});

			// The first display uses the current selectCreditDis, which is 1.00 unless a
			// coefficient was already confirmed.
			double zhuanrangJiage = selectCreditDis * keChuDetailBean.getDetail().getCreditValue();
			credit_info_kezhuanchu_jiage.setText("" + Textutils.format(zhuanrangJiage) + "元/份");

			double zhuanrangZongjiage = selectCreditDis * keChuDetailBean.getDetail().getCreditValue() * keChuDetailBean.getDetail().getCreditCopies();
			credit_info_kezhuanchu_zongjiage.setText("" + Textutils.format(zhuanrangZongjiage) + "元");

			credit_info_kezhuanchu_feiyong.setText("" + Textutils.format(keChuDetailBean.getDetail().getFee()) + "元");

			double yujiShouru = zhuanrangZongjiage - keChuDetailBean.getDetail().getFee();
			credit_info_kezhuanchu_shourujine.setText("" + Textutils.format(yujiShouru) + "元");

		}
	}

	/**
	 * 请求转让系数列表
	 */
	private void requestDisList() {
		// The reply's data is expected in bracketed, comma-separated text, and its first and last
		// characters are dropped. For example, "[0.95, 1.0]" gives "0.95" and " 1.0".
		User_HttpProtocol.getInstance(this).creditedDis(new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object response) {
				if (isSucc) {
					Request_Bean bean = (Request_Bean) response;
					String data = bean.getData().toString();
					// 去掉首尾括号后按逗号拆分
					String[] items = data.substring(1, data.length() - 1).split(",");
					// A new list replaces the old one on each success; after a failure the
					// previous list, or null, remains.
					creditDistList = new ArrayList<String>();
					for (int i = 0; i < items.length; i++) {
						creditDistList.add(items[i]);
					}
				} else {
					System.out.println("请求失败" + response.toString());
				}
			}
		});
	}


	/**
	 * 确认转让
	 */
	private void requestCreditSell(String id, String fee) {
		// This check mirrors requestCreditDetail, so a signed-out user is sent to login and, after
		// logging in, sees the detail reloaded instead of an automatic transfer.
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("加载中...", false);
			System.out.println("id===" + id + "   fee==" + fee);
			isCancle = User_HttpProtocol.getInstance(this).sell(id, fee, new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object response) {
					hideProgressDialog();
					if (isSucc) {
						Request_Bean bean = (Request_Bean) response;
						// Codes 1 and 0 both count as success. The transfer list is told to
						// refresh through message CREDIT_TRANSFER_SUCCESS, then the screen closes. Any other code
						// shows its message and leaves the screen open.
						if (bean.getCode() == 1 || bean.getCode() == 0) {
							// The fragment's static handler is null when no transfer list exists
							// to refresh; the message is then skipped and the screen still closes.
							if (CreditorRights_Transfer_Fragment.refreshHandler != null)
								CreditorRights_Transfer_Fragment.refreshHandler.sendEmptyMessage(HandlerCodes.CREDIT_TRANSFER_SUCCESS);
							Toast.makeText(mActivity, bean.getMsg(), Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(mActivity, bean.getMsg(), Toast.LENGTH_SHORT).show();
						}
					} else {
						System.out.println("请求失败" + response.toString());
						// A failed request shows a generic "转让失败" toast and keeps the screen open,
						// so the user can try again.
						Toast.makeText(mActivity, "转让失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			startActivityForResult(new Intent(this, UserLogin_Activity.class), 10010);
		}

	}


}
