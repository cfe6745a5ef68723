/*
 * Runs the membership purchase screen: it loads the signed-in user's profile and the membership
 * purchase rules, lets the user pick a tier and a month/price option, asks the server for the
 * amount to pay, and then takes a transaction password to complete the purchase. A tier radio
 * button calls requestUserVip, whose response setVipData turns into two parallel lists shown in
 * horizontal rows. The confirm text calls requestVipPayMoney, whose result reaches myHandler as a
 * message that opens the pay dialog, which in turn calls requestVipPay. The selected tier, month
 * and price fields carry the choice between these steps.
 */
package com.quarafen.activitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.adapters.VipHorizontalAdapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.http.codes.HandlerCodes;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.UserInfo_Bean;
import com.quarafen.model.User_Operation;
import com.quarafen.model.VipInfo_Bean;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.MD5;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Vip_Activity extends BasicActivity implements OnCheckedChangeListener {

	/**
	 * Views are looked up once in initBarView and initView; setUserData and the handler rely on
	 * these being bound already.
	 */
	private TextView actionbar_tv_name, vip_querenzhifu_text, vip_yonghuxuzhi_text;
	List<User_Operation> userOperationList = new ArrayList<User_Operation>();
	private ImageView vip_user_icon;
	ImageOptions imageOptions;
	private TextView vip_user_yue, vip_user_nicheng, vip_user_dengji, vip_user_daoqi;
	/**
	 * Current choice sent to the server: the tier code ("V2", "V3" or "V4"), the month count
	 * without its unit suffix, and the listed price for that month option.
	 */
	private String vipSelectMonth, vipSelectPrice, vipSelectDegree;
	/**
	 * Amount returned by the pay-money request, used to prefill the pay dialog.
	 */
	private double realPayMoney;
	private RadioGroup vip_degree_radiogroup;
	private RadioButton vip_degree_yinpai, vip_degree_jinpai, vip_degree_zhuanshi;
	/**
	 * Handle of the latest pay-money request, kept so setUserData can cancel it when the profile
	 * is refreshed.
	 */
	private Cancelable isCancle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_vip);
		// Size 120dp with corner radius 60dp, half the side, so the avatar is cropped to a circle.
		imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120)).setRadius(DensityUtil.dip2px(60))
				.setImageScaleType(ScaleType.CENTER_CROP).setLoadingDrawableId(R.drawable.ic_launcher).setFailureDrawableId(R.drawable.ic_launcher).build();
		// Views and adapters must exist before requestUserVip, because its callback notifies the
		// adapters that initView creates.
		setOperationData();
		initBarView();
		initView();
		// Matches the tier that requestUserVip is first called with, so the state is consistent
		// before any radio button is toggled.
		vipSelectDegree = "V2";
		requestUserVip("V2");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The profile is reloaded on every resume, so a return from another screen shows the
		// current balance.
		requestUserInfo();
		// Created with the no-argument Handler constructor, so messages are handled on the thread
		// running onResume; requestVipPayMoney sends to this field, so onResume must have run
		// before any pay-money response arrives.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case HandlerCodes.VIP_REAL_PAY:
					// msg.obj holds a boxed double from requestVipPayMoney; it is read through
					// toString and parsed back.
					realPayMoney = Double.valueOf(msg.obj.toString());
					BasicDialog.Builder builder = new BasicDialog.Builder(Vip_Activity.this);
					builder.setTitle("确认支付");
					View view = LayoutInflater.from(Vip_Activity.this).inflate(R.layout.dialog_vip_pay, null);
					final EditText dialog_vip_pay_money_edit = (EditText) view.findViewById(R.id.dialog_vip_pay_money_edit);
					final EditText dialog_vip_pay_mima_edit = (EditText) view.findViewById(R.id.dialog_vip_pay_mima_edit);
					TextView dialog_vip_pay_wangjimima_text = (TextView) view.findViewById(R.id.dialog_vip_pay_wangjimima_text);
					builder.setContentView(view);
					dialog_vip_pay_money_edit.setText(realPayMoney + "");
					// An amount of zero opens no pay dialog and shows the loading dialog instead.
					if (realPayMoney == 0 || realPayMoney == 0) {
						showProgressOnTouchDialog("加载中...", false);
					} else {
						builder.setConfirmButton("确认付款", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// The amount is read from the editable field, so a value
										// the user changed is the one sent as the fee.
										String pay_money = dialog_vip_pay_money_edit.getText().toString();
										String pay_pass = dialog_vip_pay_mima_edit.getText().toString();
										// Both fields must be non-empty; otherwise a toast is
										// shown and the dialog stays open.
										if (pay_money == null || "".equals(pay_money) || pay_pass == null || "".equals(pay_pass)) {
											Toast.makeText(Vip_Activity.this, "请输入交易密码", Toast.LENGTH_SHORT).show();
										} else {
											System.out.println("pay_money===" + pay_money);
											requestVipPay(vipSelectDegree, vipSelectMonth, pay_money, pay_pass);
											dialog.dismiss();
										}
										dialog_vip_pay_wangjimima_text.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
											}
										});
									}
								});
						builder.setCancelButton("", true, new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Builds three entries with indexes 0 to 2 in the same tier order as the radio buttons.
	 */
	private void setOperationData() {
		userOperationList.add(new User_Operation(0, R.drawable.user_degree_yinpai, getResources().getString(R.string.vip_degree_yingpai), 0));
		userOperationList.add(new User_Operation(1, R.drawable.user_degree_jinpai, getResources().getString(R.string.vip_degree_jinpai), 0));
		userOperationList.add(new User_Operation(2, R.drawable.user_degree_zhuanshi, getResources().getString(R.string.vip_degree_zhuanshi), 0));
	}

	private void initBarView() {
		actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(R.string.vip_my));
		Button actionbar_btn_left = (Button) findViewById(R.id.actionbar_btn_left);
		actionbar_btn_left.setVisibility(View.VISIBLE);
		actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
		// The back button closes only this screen.
		actionbar_btn_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private VipHorizontalAdapter vipMonthAdapter, vipPriceAdapter;
	private HorizontalListView vip_kaitong_month_list, vip_kaitong_price_list;
	private List<String> vipMonthList = new ArrayList<String>();
	private List<String> vipPriceList = new ArrayList<String>();

	private void initView() {
		vip_degree_radiogroup = (RadioGroup) findViewById(R.id.vip_degree_radiogroup);
		// The tier row spans GlobalConfig.width and is one third of it tall; for example, a width
		// of 1080 gives a height of 360.
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(GlobalConfig.width, GlobalConfig.width / 3);
		vip_degree_radiogroup.setLayoutParams(params);
		vip_degree_yinpai = (RadioButton) findViewById(R.id.vip_degree_yinpai);
		vip_degree_yinpai.setOnCheckedChangeListener(this);
		vip_degree_jinpai = (RadioButton) findViewById(R.id.vip_degree_jinpai);
		vip_degree_jinpai.setOnCheckedChangeListener(this);
		vip_degree_zhuanshi = (RadioButton) findViewById(R.id.vip_degree_zhuanshi);
		vip_degree_zhuanshi.setOnCheckedChangeListener(this);
		vip_kaitong_month_list = (HorizontalListView) findViewById(R.id.vip_kaitong_month_list);
		vipMonthAdapter = new VipHorizontalAdapter(Vip_Activity.this);
		vipMonthAdapter.setData(vipMonthList);
		vip_kaitong_month_list.setAdapter(vipMonthAdapter);
		// Tapping a month selects the same index in the price row, because the two lists are
		// parallel and entry i of each comes from the same rule.
		vip_kaitong_month_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				vipMonthAdapter.setSelectedIndex(position);
				vipMonthAdapter.notifyDataSetChanged();
				vipPriceAdapter.setSelectedIndex(position);
				vipPriceAdapter.notifyDataSetChanged();
				// Strips the unit suffix that setVipData appended, for example "6月" becomes "6",
				// so the value matches the month format sent to the server.
				vipSelectMonth = vipMonthList.get(position).replace("月", "");
				vipSelectPrice = vipPriceList.get(position);
			}
		});
		vip_kaitong_price_list = (HorizontalListView) findViewById(R.id.vip_kaitong_price_list);
		vipPriceAdapter = new VipHorizontalAdapter(Vip_Activity.this);
		vipPriceAdapter.setData(vipPriceList);
		vip_kaitong_price_list.setAdapter(vipPriceAdapter);
		// Mirrors the month row's handler, so tapping a price also selects its month.
		vip_kaitong_price_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				vipMonthAdapter.setSelectedIndex(position);
				vipMonthAdapter.notifyDataSetChanged();
				vipPriceAdapter.setSelectedIndex(position);
				vipPriceAdapter.notifyDataSetChanged();
				vipSelectMonth = vipMonthList.get(position).replace("月", "");
				vipSelectPrice = vipPriceList.get(position);
			}
		});

		vip_querenzhifu_text = (TextView) findViewById(R.id.vip_querenzhifu_text);

		vip_yonghuxuzhi_text = (TextView) findViewById(R.id.vip_yonghuxuzhi_text);
		vip_user_icon = (ImageView) findViewById(R.id.vip_user_icon);
		vip_user_yue = (TextView) findViewById(R.id.vip_user_yue);
		vip_user_nicheng = (TextView) findViewById(R.id.vip_user_nicheng);
		vip_user_dengji = (TextView) findViewById(R.id.vip_user_dengji);
		vip_user_daoqi = (TextView) findViewById(R.id.vip_user_daoqi);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.vip_degree_yinpai:
				vipSelectDegree = "V2";
				vipMonthAdapter.setSelectedIndex(0);
				vipMonthAdapter.notifyDataSetChanged();
				vipPriceAdapter.setSelectedIndex(0);
				vipPriceAdapter.notifyDataSetChanged();
				requestUserVip("V2");
				break;
			case R.id.vip_degree_jinpai:
				vipSelectDegree = "V3";
				vipMonthAdapter.setSelectedIndex(0);
				vipMonthAdapter.notifyDataSetChanged();
				vipPriceAdapter.setSelectedIndex(0);
				vipPriceAdapter.notifyDataSetChanged();
				requestUserVip("V3");
				break;
			case R.id.vip_degree_zhuanshi:
				vipSelectDegree = "V4";
				vipMonthAdapter.setSelectedIndex(0);
				vipMonthAdapter.notifyDataSetChanged();
				vipPriceAdapter.setSelectedIndex(0);
				vipPriceAdapter.notifyDataSetChanged();
				requestUserVip("V4");
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10010 is the request code requestUserInfo uses to open the login screen: a successful
		// login reloads the profile, and a cancelled login closes this screen.
		if (requestCode == 10010) {
			if (resultCode == Activity.RESULT_OK) {
				requestUserInfo();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				finish();
			}
		}
	}

	private void requestUserInfo() {
		// With no stored user id, the login screen opens for a result instead of making the
		// request.
		if (!myApplication.getUserId_2().isEmpty()) {
			User_HttpProtocol.getInstance(this).investIdentify(new ResultListener() {

				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object response) {
					if (isSucc) {
						Request_Bean bean = (Request_Bean) response;
						// The response data is parsed from its string form into a UserInfo_Bean
						// before it is shown.
						UserInfo_Bean userBean = JSONObject.parseObject(bean.getData().toString(), UserInfo_Bean.class);
						setUserData(userBean);
					} else {
						System.out.println(response.toString());
					}
				}
			});
		} else {
			startActivityForResult(new Intent(this, UserLogin_Activity.class), 10010);
		}
	}

	private void setUserData(UserInfo_Bean bean) {
		// The avatar uses the circular options built in onCreate, with the launcher icon shown
		// while loading and on failure.
		x.image().bind(vip_user_icon, bean.getHeadPortrait(), imageOptions);
		vip_user_yue.setText(bean.getUsableAccount() + "");
		vip_user_nicheng.setText(bean.getNickName());
		vip_user_daoqi.setText("");

		// Cancels a pay-money request that is still running, so an older amount cannot open a pay
		// dialog after the profile has changed.
		if (isCancle != null) {
			if (!isCancle.isCancelled()) {
				isCancle.cancel();
			}
		}

		// The confirm listener is set only once profile data has arrived, and each refresh
		// replaces it.
		vip_querenzhifu_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int thirdPartyIsOpen = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "thirdPartyIsOpen", 0, Vip_Activity.this);
				int payPwd = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "payPwd", 0, Vip_Activity.this);
				// Both stored flags default to 0 and must equal 1 before the amount is requested.
				if (thirdPartyIsOpen == 1 && payPwd == 1) {
					System.out.println("选择购买会员等级=" + vipSelectDegree + "  时间==" + vipSelectMonth + "   价格==" + vipSelectPrice);
					requestVipPayMoney(vipSelectDegree, vipSelectMonth, vipSelectPrice);
				} else {
					Toast.makeText(Vip_Activity.this, "请开通第三方账户和设置交易密码后操作", Toast.LENGTH_SHORT).show();
				}
			}
		});
		vip_yonghuxuzhi_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Requests the purchase rules through vipBuyRule with a result listener only; the degree
	 * argument is not passed to that call.
	 */
	private void requestUserVip(String degree) {
		User_HttpProtocol.getInstance(this).vipBuyRule(new ResultListener() {

			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object response) {
				if (isSucc) {
					Request_Bean bean = (Request_Bean) response;
					// The data is parsed as an array of rules; each one supplies a month value and
					// a price.
					List<VipInfo_Bean> vipInfoList = JSONObject.parseArray(bean.getData().toString(), VipInfo_Bean.class);
					setVipData(vipInfoList);
				} else {
					System.out.println(response.toString());
				}
			}
		});
	}

	private void requestUserVipPrivilege() {
		User_HttpProtocol.getInstance(this).vipBuyRule(new ResultListener() {

			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object response) {
				if (isSucc) {
					Request_Bean bean = (Request_Bean) response;
					List<VipInfo_Bean> vipInfoList = JSONObject.parseArray(bean.getData().toString(), VipInfo_Bean.class);
					setVipData(vipInfoList);
				} else {
					System.out.println(response.toString());
				}
			}
		});
	}

	/**
	 * Refills both lists in place because the adapters were given these same list objects in
	 * initView. Each month gets the suffix "月" for display, for example 3 becomes "3月". The first
	 * rule becomes the default choice, so the list is expected to hold at least one entry.
	 */
	private void setVipData(List<VipInfo_Bean> list) {
		vipMonthList.clear();
		vipPriceList.clear();
		for (int i = 0; i < list.size(); i++) {
			vipMonthList.add(list.get(i).getMonth() + "月");
			vipPriceList.add(list.get(i).getPrice());
		}
		// Stored without the suffix, which matches what the row click handlers produce by
		// stripping it.
		vipSelectMonth = list.get(0).getMonth();
		vipSelectPrice = list.get(0).getPrice();
		vipMonthAdapter.notifyDataSetChanged();
		vipPriceAdapter.notifyDataSetChanged();
	}

	private Handler myHandler;

	/**
	 * Keeps the returned Cancelable in isCancle so that a later setUserData can stop the request.
	 */
	private void requestVipPayMoney(String vipLevel, String validMonth, String vipFee) {
		showProgressOnTouchDialog("加载中...", false);
		isCancle = User_HttpProtocol.getInstance(this).getMemberMoney(vipLevel, validMonth, vipFee, new ResultListener() {

			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object response) {
				// The progress dialog is hidden before the success check, so it closes on failure
				// too.
				hideProgressDialog();
				if (isSucc) {
					Request_Bean bean = (Request_Bean) response;
					// The response data is taken as the amount to pay and passed to myHandler as a
					// VIP_REAL_PAY message.
					double payMoney = Double.valueOf(bean.getData().toString());
					Message msg = new Message();
					msg.obj = payMoney;
					msg.what = HandlerCodes.VIP_REAL_PAY;
					myHandler.sendMessage(msg);
				} else {
					System.out.println(response.toString());
				}
			}
		});
	}

	/**
	 * Only the tier and the hashed password go to buyUserVip; the month and fee arguments are not
	 * used in this call.
	 */
	private void requestVipPay(String vipLevel, String validMonth, String vipFee, String repayPwd) {
		showProgressOnTouchDialog("加载中...", false);
		// A non-empty password is sent as its upper-case MD5 hex digest; an empty or null one is
		// passed on unchanged.
		if (repayPwd != null && !repayPwd.equals("")) {
			repayPwd = MD5.md5(repayPwd).toUpperCase();
		}
		User_HttpProtocol.getInstance(this).buyUserVip(vipLevel, repayPwd, new ResultListener() {

			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object response) {
				hideProgressDialog();
				if (isSucc) {
					Request_Bean bean = (Request_Bean) response;
					// A code of 1 is treated as a completed purchase; any other code shows the
					// server's message.
					if (bean.getCode() == 1) {
						System.out.println("购买成功");
						Toast.makeText(Vip_Activity.this, "购买成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(Vip_Activity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} else {
					System.out.println(response.toString());
				}
			}
		});
	}

}
