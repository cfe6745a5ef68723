/*
 * Shows the signed-in user's membership header, a list of membership packages and a privilege
 * comparison table, and lets the user buy a package with a trade password. onResume calls
 * requestDatas, which fires three requests whose callbacks each fill their own views or adapter.
 * Clicking a package row checks two stored flags and then posts a message to myHandler, which
 * builds the payment dialog. Confirming the dialog calls requestVipPay, and a successful purchase
 * calls requestUserInfo again to refresh the header. With no user id, the login screen opens with
 * request code 10010, and onActivityResult reloads the data or closes this screen.
 */
package com.quarafen.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.adapters.Vip_Activity2_Level_List_Adapter;
import com.quarafen.adapters.Vip_Activity2_Privilege_List_Adapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.http.codes.HandlerCodes;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.UserInfo_Bean2;
import com.quarafen.model.User_Cache_Bean;
import com.quarafen.model.VipInfo_Bean2;
import com.quarafen.model.VipPrivilegeBean;
import com.quarafen.model.VipPrivilegeDetaileBean;
import com.quarafen.model.VipPrivilegeTitleBean;
import com.quarafen.model.Vip_UserInfo_Bean;
import com.quarafen.utils.AutoListViewUtils;
import com.quarafen.utils.BaseUtils;
import com.quarafen.utils.ImageLoadUtils;
import com.quarafen.utils.L;
import com.quarafen.utils.Public;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.utils.Textutils;
import com.quarafen.utils.UserInfoCacheUtils;
import com.quarafen.view.CircleImageView;
import com.quarafen.view.NoScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.MD5;
import org.xutils.image.ImageOptions;

/********
 * 说明 	套餐
 */
public class Vip_Activity2 extends BasicActivity {
	private Context context;
	/**
	 * Circular image options built in onCreate: a 120dp square with a 60dp corner radius, which is
	 * half the side, so the corners round into a full circle.
	 */
	ImageOptions imageOptions;
	// 加载放弃
	private Cancelable isCancle;

	/** 头部 */
	private CircleImageView vip_user_icon;
	private TextView vip_user_yue, vip_user_nicheng, vip_user_dengji,
			vip_user_daoqi;
	private LinearLayout  vip_user_daoqi_title,vip_user_layout;

	private Vip_Activity2_Level_List_Adapter level_Adapter;
	/**
	 * setVipData swaps this reference for each freshly parsed list, so click positions index the
	 * same rows the adapter shows.
	 */
	private List<VipInfo_Bean2> levleDatas = new ArrayList<VipInfo_Bean2>();
	private NoScrollListView level_ListView;
	/**页面顶部的3大功能块 */
	private TextView name,regular_members,privilege_members;
	private Vip_Activity2_Privilege_List_Adapter privilege_List_Adapter;
	/**
	 * Swapped for the parsed modules list in setVipPrivilegeData, in the same way as levleDatas.
	 */
	private List<VipPrivilegeDetaileBean> privilegeDatas = new ArrayList<VipPrivilegeDetaileBean>();
	private NoScrollListView vip_Privilege_listview;
	
	/**
	 * Set when a package row is clicked and read when payment is confirmed, so it holds the last
	 * package clicked.
	 */
	private String vipConfId;//套餐的id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initBarView and initView look up their views.
		setContentView(R.layout.activity_myinfo_vip2);
		context = this;
		imageOptions = new ImageOptions.Builder()
		.setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
		.setRadius(DensityUtil.dip2px(60))
		.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
		.setLoadingDrawableId(R.drawable.ic_launcher)
		.setFailureDrawableId(R.drawable.ic_launcher).build();
		initBarView();
		initView();
	}

	/**
	 * 顶部初始化
	 */
	private void initBarView() {
		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(R.string.vip_my));
		// 初始化左侧按钮
		Button actionbar_btn_left = (Button) findViewById(R.id.actionbar_btn_left);
		actionbar_btn_left.setVisibility(View.VISIBLE);
		actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
		actionbar_btn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The right-hand action bar text opens the membership log screen.
		TextView actionbar_tv_right = (TextView) findViewById(R.id.actionbar_tv_right);
		actionbar_tv_right.setText(getResources().getString(R.string.vip_log));
		actionbar_tv_right.setVisibility(View.VISIBLE);
		actionbar_tv_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,
						Vip_UserLog_Activity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 找控件
	 */
	private void initView() {
		vip_user_icon = (CircleImageView) findViewById(R.id.vip_user_icon);
		vip_user_yue = (TextView) findViewById(R.id.vip_user_yue);
		vip_user_nicheng = (TextView) findViewById(R.id.vip_user_nicheng);
		vip_user_dengji = (TextView) findViewById(R.id.vip_user_dengji);
		vip_user_daoqi = (TextView) findViewById(R.id.vip_user_daoqi);
		
		vip_user_daoqi_title = (LinearLayout) findViewById(R.id.vip_user_daoqi_title);
		vip_user_layout = (LinearLayout) findViewById(R.id.vip_user_layout);
		
		name = (TextView) findViewById(R.id.name);
		regular_members = (TextView) findViewById(R.id.regular_members);
		privilege_members = (TextView) findViewById(R.id.privilege_members);
		
		// Sets the header height to half the window width, so a 1080px-wide window gives a
		// 540px-tall header.
		int WindowWidth = BaseUtils.getWindowWidth(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WindowWidth,  (int)(WindowWidth*0.5));
		vip_user_layout.setLayoutParams(params);
		
		
		
		/**套餐独享*/
		level_ListView = (NoScrollListView) findViewById(R.id.vip_levle_listview);
		// Both lists show an empty-state image and text until their adapter has rows.
		AutoListViewUtils.setEmptyView(context,level_ListView,R.drawable.icon_empty_img,"暂无数据显示");
		level_Adapter = new Vip_Activity2_Level_List_Adapter(levleDatas, context);
		level_ListView.setAdapter(level_Adapter);
		level_ListView.setOnItemClickListener(new levelItemClickListener());
		
		/**普通会员&特权会员*/
		vip_Privilege_listview = (NoScrollListView) findViewById(R.id.vip_Privilege_listview);
		AutoListViewUtils.setEmptyView(context,vip_Privilege_listview,R.drawable.icon_empty_img,"暂无数据显示");
		privilege_List_Adapter = new Vip_Activity2_Privilege_List_Adapter(privilegeDatas, context);
		vip_Privilege_listview.setAdapter(privilege_List_Adapter);
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen comes back to the foreground, so returning from the trade
		// password or log screens also reloads all three sections.
		requestDatas();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10010 is the code requestUserInfo uses to open login. A successful login reloads the
		// data; onResume follows and reloads it again. Cancelling login closes this screen.
		if (requestCode == 10010 && resultCode == RESULT_OK) {
			requestDatas();
		} else if (requestCode == 10010 && resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	

	/** 请求用户信息 */
	private void requestUserInfo() {
		// An empty user id counts as not logged in.
		if (!myApplication.getUserId_2().isEmpty()) {
			User_HttpProtocol.getInstance(this).getUserVipData(
					new ResultListener() {
						@Override
						public void onResult(boolean isSucc, ResulCodeEnum code,
								Object o) {
							if (isSucc) {
								Request_Bean bean = (Request_Bean) o;
								// The response's data field is turned back into text and parsed as
								// a user bean.
								UserInfo_Bean2 userBean = JSONObject.parseObject(bean.getData().toString(), UserInfo_Bean2.class);
								setUserData(userBean);
							} else {
								// A failed user request is only printed; the header keeps its
								// previous values.
								System.out.println(o.toString());
							}
						}
					});
		} else {// 未登录
			startActivityForResult(new Intent(this, UserLogin_Activity.class),10010);
		}
	}

	/**
	 * 用户数据
	 * 
	 * @param bean
	 */
	private void setUserData(UserInfo_Bean2 bean) {
		L.e("bean.getHeadPortrait():",bean.getHeadPortrait());
		ImageLoadUtils.displayImage(imageLoader, bean.getHeadPortrait(), vip_user_icon);
		// The usable balance is shown through its String.valueOf form.
		vip_user_yue.setText(new StringBuilder(String.valueOf(bean.getAccountUsable())).toString());
		vip_user_nicheng.setText(bean.getUserName());
		Vip_UserInfo_Bean vip_UserInfo_Bean = bean.getUserVip();
		// endTime is a millisecond timestamp held as a string. If it is missing, or the current
		// time has reached it, the expiry row is hidden.
		if (vip_UserInfo_Bean.getEndTime() != null) {
			long now = System.currentTimeMillis();
			long endTime = Long.parseLong(vip_UserInfo_Bean.getEndTime());
			if (now >= endTime) {//已过期
				vip_user_daoqi_title.setVisibility(View.GONE);
			} else {//没有过期
				// The pattern has four spaces between the date and the time.
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd    HH:mm:ss");
				String vip_EndTimes = dateFormat.format(new Date(Long.parseLong(vip_UserInfo_Bean.getEndTime())));
				vip_user_daoqi_title.setVisibility(View.VISIBLE);
				vip_user_daoqi.setText(Textutils.checkText(vip_EndTimes));
			}
		} else {
			vip_user_daoqi_title.setVisibility(View.GONE);
		}
		String vipType = vip_UserInfo_Bean.getVipType();
		// vipType: 1.普通会员 2.超级会员
		if (vipType.equals("1")) {
			vip_user_dengji.setText("普通会员");
		} else if (vipType.equals("2")) {
			vip_user_dengji.setText("超级会员");
		}
		if (isCancle != null && !isCancle.isCancelled()) {
			isCancle.cancel();
		}
	}

	/**
	 * 请求Vip
	 */
	private void requestUserVip() {
		User_HttpProtocol.getInstance(this).vipBuyRule(
				new ResultListener() {
					@Override
					public void onResult(boolean isSucc, ResulCodeEnum code,
							Object o) {
						if (isSucc) {
							Request_Bean bean = (Request_Bean) o;
							// The data field is parsed as an array of package beans, one per row.
							List<VipInfo_Bean2> vipInfoList = JSONObject.parseArray(bean.getData().toString(),VipInfo_Bean2.class);
							setVipData(vipInfoList);
						} else {
							// A failed package request is shown to the user as a toast.
							myApplication.showToastInfo("" + o.toString());
						}
					}
				});
	}
	
	/**
	 * 请求会员权限
	 */
	private void requestUserVipPrivilege() {
		User_HttpProtocol.getInstance(this).vipPrivilege(
				new ResultListener() {
					@Override
					public void onResult(boolean isSucc, ResulCodeEnum code,
							Object o) {
						if (isSucc) {
							Request_Bean bean = (Request_Bean) o;
							VipPrivilegeBean vipPrivilegeBean = JSONObject.parseObject(bean.getData().toString(),VipPrivilegeBean.class);
							// The column list supplies the three heading labels and modules
							// supplies the table rows.
							setVipPrivilegeData(vipPrivilegeBean.getColumn(),vipPrivilegeBean.getModules());
						} else {
							System.out.println(o.toString());
						}
					}
				});
	}
	
	/**
	 * 请求支付
	 */
	private void requestVipPay(String vipConfId,String payPwd) {
		// The progress dialog is hidden first thing in the callback, so both success and failure
		// dismiss it.
		showProgressOnTouchDialog("加载中...", false);
		// A non-empty password is sent as an uppercase MD5 hex digest; null or empty is sent
		// unchanged.
		if(payPwd!=null&&!payPwd.equals("")){
			payPwd = MD5.md5(payPwd).toUpperCase();
		}
		
		User_HttpProtocol.getInstance(this).buyUserVip(vipConfId,payPwd,
				new ResultListener() {
					@Override
					public void onResult(boolean isSucc, ResulCodeEnum code,
							Object o) {
						hideProgressDialog();
						if (isSucc) {
							Request_Bean bean = (Request_Bean) o;
							// Only code 1 counts as a purchase; on other codes the server message
							// is shown and nothing reloads.
							if(bean.getCode()==1){
								// Raises the shared user-info update flag, then refreshes only the
								// header; the package and privilege lists are not reloaded.
								Public.isUpdataUserInfo = true;
								System.out.println("购买成功");
				                Toast.makeText(context, bean.getMsg(), Toast.LENGTH_SHORT).show();//提示用户
								requestUserInfo();
							}else{
								Toast.makeText(context, bean.getMsg(), Toast.LENGTH_SHORT).show();//提示用户
							}
						} else {
							System.out.println(o.toString());
							myApplication.showToastInfo(o.toString());
						}
					}
				});
	}

	/**
	 * Vip
	 */
	private void setVipData(List<VipInfo_Bean2> list) {
		// Clearing first empties the list the adapter held before the new list replaces it.
		levleDatas.clear();
		levleDatas = list;
		level_Adapter.setRefreshList(levleDatas);
		level_Adapter.notifyDataSetChanged();
	}
	
	/**
	 * 会员权限
	 */
	private void setVipPrivilegeData(List<VipPrivilegeTitleBean> column,List<VipPrivilegeDetaileBean> modules) {
		// Expects at least three column entries and uses each one's icon text as a heading: first
		// for name, second for regular, third for privilege members.
		name.setText(column.get(0).getIcon());
		regular_members.setText(column.get(1).getIcon());
		privilege_members.setText(column.get(2).getIcon());
		privilegeDatas.clear();
		privilegeDatas = modules;
		privilege_List_Adapter.setRefreshList(privilegeDatas);
		privilege_List_Adapter.notifyDataSetChanged();
	}


	/** 数据请求 */
	private void requestDatas() {
		// Each request updates separate views, so the order in which responses arrive does not
		// matter.
		requestUserInfo();
		requestUserVip();
		requestUserVipPrivilege();
	}

	/**
	 * 单项点击
	 */
	private class levelItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Tells the adapter which row is selected before the package id is read.
			level_Adapter.notifyView(position);
			
			vipConfId = levleDatas.get(position).getId();
			
			// Both stored flags default to 0, and payment goes ahead only when each is 1.
			int thirdPartyIsOpen = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "thirdPartyIsOpen", 0, context);// 0第三方关闭;1开启
			int payPwd = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "payPwd", 0, context);// 0未设置交易密码;1已设置
			if (thirdPartyIsOpen==1&&payPwd==1) {
				Message msg=new Message();
				// The price travels as the message object, and the handler parses it back into a
				// number.
				msg.obj=levleDatas.get(position).getVipPrice();
		        msg.what=HandlerCodes.VIP_REAL_PAY;
		        myHandler.sendMessage(msg);
			}else{
				Toast.makeText(context, "请开通第三方账户和设置交易密码后操作", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * 传递值到UI线程
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case HandlerCodes.VIP_REAL_PAY:
					// Parsed from the price's string form, so a price of 98.0 becomes the Double
					// 98.0.
					final Double realPayMoney = Double.valueOf(msg.obj.toString());
					final BasicDialog.Builder builder = new BasicDialog.Builder(context);
			        builder.setTitle("确认支付");
			        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_vip_pay,null);
			        final EditText dialog_vip_pay_money_edit = (EditText) view.findViewById(R.id.dialog_vip_pay_money_edit);
			        final EditText dialog_vip_pay_mima_edit = (EditText) view.findViewById(R.id.dialog_vip_pay_mima_edit);
			        TextView dialog_vip_pay_wangjimima_text = (TextView) view.findViewById(R.id.dialog_vip_pay_wangjimima_text);
			        
			        builder.setTipContent(new BasicDialog.TipContentListener() {
			            @Override
			            public void setTipViewStytle(TextView mTipView) {
			                mTipView.setVisibility(View.VISIBLE);
			                mTipView.setText(getResources().getString(R.string.vip_kaitong_tip));
			                mTipView.setTextColor(getResources().getColor(R.color.red));
			            }
			        });
			        builder.setContentView(view);
			        
			        // The amount field is pre-filled with the package price taken from the
			        // message.
			        dialog_vip_pay_money_edit.setText(msg.obj.toString());
			        // At a price of zero, only a progress dialog is shown: no payment dialog is
			        // built and requestVipPay is not called.
			        if(realPayMoney==0||realPayMoney==0.0){
			        	showProgressOnTouchDialog("加载中...", false);
			        }else{
			            /**忘记密码*/
			            dialog_vip_pay_wangjimima_text.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Opens the trade password screen with the cached user's phone
								// number as "mobile".
								User_Cache_Bean userBean = UserInfoCacheUtils.getUserInfoCache(context);
								Intent intent = new Intent(context,Update_TradePassword_Activity.class);
								intent.putExtra("mobile", userBean.getPhone());
								startActivity(intent);
							}
						});
			        
				       /**确定付款*/
				        builder.setConfirmButton("确认付款", new android.content.DialogInterface.OnClickListener() {
				            @Override
				            public void onClick(DialogInterface dialog, int which) {
				                String pay_money = dialog_vip_pay_money_edit.getText().toString();
				                String pay_pass = dialog_vip_pay_mima_edit.getText().toString();
				                // Both fields must be non-empty; either one empty gives the same
				                // prompt to enter the trade password.
				                if (pay_money == null || "".equals(pay_money)||pay_pass == null || "".equals(pay_pass)) {
				                    Toast.makeText(context, "请输入交易密码", Toast.LENGTH_SHORT).show();
				                } else {
				                	System.out.println("pay_money==="+pay_money);
				                    // Pays for whichever package id vipConfId holds when the
				                    // button is pressed, and sends the entered password, not the
				                    // amount.
				                    requestVipPay(vipConfId,pay_pass);
				                    dialog.dismiss();
				                    
				                }
				            }
				        });
				               //取消按钮
				        builder.setCancelButton("", true, new DialogInterface.OnClickListener() {
				            @Override
				            public void onClick(DialogInterface dialog, int which) {
				                dialog.dismiss();
				            }
				        });
				        // 创建并显示Dialog
				        builder.create().show();
			        }
					break;

				default:
					break;
			}
		}
	};

}
