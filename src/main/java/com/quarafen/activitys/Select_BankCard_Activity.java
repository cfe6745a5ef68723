/*
 * Shows the user's bound bank cards and lets them add or delete one. Each onResume empties the
 * list and re-runs the gate in getBindData. If no user is logged in, it opens the login screen for
 * request 10010. Otherwise the stored real-name status and pay-password flag choose between the
 * real-name screen, the trade-password screen, a toast and loading the cards. Loaded cards are
 * copied into bankCardList, the same list the adapter was built with, and the add button is hidden
 * once there are three or more. Returning from login with RESULT_OK loads the cards, and
 * cancelling closes this screen.
 */
package com.quarafen.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.adapters.BankCardListViewAdapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.UserBankCard_Bean;
import com.quarafen.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class Select_BankCard_Activity extends BasicActivity {
	
	private ListView bandcard_listview;
	private BankCardListViewAdapter bankCardListViewAdapter;
	private List<UserBankCard_Bean> bankCardList = new ArrayList<UserBankCard_Bean>();
	private TextView bankcard_add_but;
	private boolean isChongZhi;
	private String realName;
	private boolean isOldSys;	// 是否是老资金系统

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_bankcard);
		Intent intent = getIntent();
		isChongZhi = intent.getBooleanExtra("isChongZhi", false);
		isOldSys = intent.getBooleanExtra("isOldSys", false);
		initBarView();
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing and notifying first keeps stale cards off screen while the gate below redirects
		// or reloads.
		bankCardList.clear();
		bankCardListViewAdapter.notifyDataSetChanged();
		getBindData();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10010 is the request code used for every login redirect in this class.
		if (requestCode == 10010 && resultCode == RESULT_OK) {
			requestBankCard();
		}else if(requestCode == 10010 && resultCode == RESULT_CANCELED){
			finish();
		}
	}
	
	
	private void initBarView(){
		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText (getResources ().getString (R.string.bindcard_title ));
		  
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
	
	private void initView(){
		//list列表
			bandcard_listview = (ListView) findViewById (R.id.bandcard_listview );
			// The adapter receives the same list instance that onResume and setBankCardData clear
			// and refill, so notifyDataSetChanged reflects those changes.
			bankCardListViewAdapter =  new BankCardListViewAdapter(this,  bankCardList , isOldSys);
			bankCardListViewAdapter.setChongZhi(isChongZhi);
			bandcard_listview .setAdapter(bankCardListViewAdapter);
		//添加银行卡按钮
			bankcard_add_but = (TextView) findViewById (R.id.bankcard_add_but );
			//卡数不超过3张时才添加点击后操作动作
			if(bankCardList.size()<=3){
				bankcard_add_but.setOnClickListener( new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						Intent i = new Intent(Select_BankCard_Activity.this, Add_BankCard_Activity.class);
						i.putExtra("isAdd","yes");
						i.putExtra("realName",realName);
						i.putExtra("comeBackSelectUI",true);
						startActivity(i);
						overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
					}
				});
			}
	}
	private void getBindData(){
		// An empty user id means no user is logged in.
		boolean loadPassWord = !myApplication.getUserId_2().isEmpty();
		if(!loadPassWord){
			startActivityForResult(new Intent(Select_BankCard_Activity.this, UserLogin_Activity.class), 10010);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}else{
			int checkCode = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "thirdPartyIsOpen", 0, this);
			int alphaPayPwd = SharedPreferencesUtil.getInt(GlobalConfig.sp_name,
					"payPwd", 0, this);
			// Status 3 or 4 goes to the real-name screen with the status as the "realName" extra.
			// Status 1 continues. Any other value, including the default 0, only shows a toast.
			if(checkCode == 3 || checkCode == 4){//实名认证错误
				Intent intent = new Intent(Select_BankCard_Activity.this, RealName_Activity.class);
				intent.putExtra("realName", checkCode);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}else if(checkCode == 1){
				// The stored real name is kept for the add-card screen opened by the add button.
				realName = SharedPreferencesUtil.getString(GlobalConfig.sp_name,
						"realName", "", this);
				// Cards are requested only when the payPwd flag is 1; otherwise the user is sent
				// to set a trade password first.
				if(alphaPayPwd == 1){
					//进行联网请求获取银行卡列表
					requestBankCard();
					
				}else{
					//完善交易密码和手势密码
					startActivity(new Intent(Select_BankCard_Activity.this, Setting_TradePassword_Activity.class));
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}else{
				myApplication.showToastInfo("实名信息认证审核中，请通过后再进行此操作");
			}
		}
	}
	private void requestBankCard() {
		// Login is checked again because this method is also reached from onActivityResult and
		// after a delete.
		if(!myApplication.getUserId_2().isEmpty()){
			showProgressOnTouchDialog("加载中...",false);
			User_HttpProtocol.getInstance(this).bank_card(new ResultListener() {
				
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
					hideProgressDialog();
					if(isSucc){
						Request_Bean bean = (Request_Bean) o;			
						// The response data is parsed as a JSON array of cards; this local list
						// shadows the field and is copied into it by setBankCardData.
						List<UserBankCard_Bean> bankCardList = JSONObject.parseArray(bean.getData().toString(), UserBankCard_Bean.class);
						setBankCardData(bankCardList);		
					}else{
						myApplication.showToastInfo(o != null ? o.toString() : "加载失败");
					}
				}
			});
		}else{
			startActivityForResult(new Intent(Select_BankCard_Activity.this, UserLogin_Activity.class), 10010);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
		
	private void setBankCardData(List<UserBankCard_Bean> list) {

		// A null list leaves the button and the shown cards unchanged. Otherwise three cards hide
		// the add button and two show it.
		if(list!=null){
			if(list.size()>=3){//达到三张卡时从布局中隐藏添加银行卡按钮
				bankcard_add_but.setVisibility(View.GONE);
			}else{
				bankcard_add_but.setVisibility(View.VISIBLE);
			}
			// 列表填充完每个数据

			bankCardList.clear();
			if(list.size()>0){
				for(int i=0;i<list.size();i++){
					bankCardList.add(list.get(i));
				}
			}
			// 设置适配器数据
			bankCardListViewAdapter.setBankCardList(bankCardList);
			bankCardListViewAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 删除银行卡
	 * 
	 * @param code
	 *            待删除银行卡的编号
	 */
	public void requestDeleteBank(String code) {
		
		if(!myApplication.getUserId_2().isEmpty()){
			showProgressOnTouchDialog("加载中...",false);
			User_HttpProtocol.getInstance(this).deleteBank(code,new ResultListener() {
				
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code,Object o) {
					hideProgressDialog();
					if(isSucc){
						Request_Bean bean = (Request_Bean) o;
						// Only codes 1 and 0 show the server message, but the list is reloaded
						// after any successful response.
						if(bean.getCode()==1 || bean.getCode() == 0){
							 myApplication.showToastInfo(""+bean.getMsg().toString());
						}
						//清空银行卡列表数据，重新发起请求
						bankCardList.clear();
						requestBankCard();
					}else{
						 myApplication.showToastInfo(""+o.toString());
					}
				}
			});
		}else{
			startActivityForResult(new Intent(Select_BankCard_Activity.this, UserLogin_Activity.class), 10010);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
