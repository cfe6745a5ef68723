/*
 * Shows one tender, identified by the intent's tenderId, with its header figures, funding
 * progress, a tabbed fragment area and a bottom action button. onCreate checks the id, and
 * initView attaches the first fragment and calls requestData. Its callback parses the "borrow"
 * object into a Tender_Bean and passes it to setDataView, which either starts a pre-sale countdown
 * or calls nextButTxt; nextButTxt then calls upThirdPartyOpen to set nextButStatus and the button
 * label. onClick and action branch on that status, while onResume and onActivityResult re-render
 * or reload so the button reflects changes made in other screens.
 */
package com.quarafen.activitys.tenderdetails;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.activitys.RealName_Activity;
import com.quarafen.activitys.Setting_TradePassword_Activity;
import com.quarafen.activitys.UserLogin_Activity;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.fragments.inner.TenderDetails_1_Fragment;
import com.quarafen.fragments.inner.TenderDetails_2_Fragment;
import com.quarafen.fragments.inner.TenderDetails_3_Fragment;
import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.Tender_Bean;
import com.quarafen.tools.Tools;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.utils.Textutils;
import com.quarafen.view.RushBuyCountDownTimerView;

import org.json.JSONException;

public class  TenderDetails_Activity extends BasicActivity implements
		View.OnClickListener,RadioButton.OnCheckedChangeListener {
	/**
	 * Copied from Tender_Bean.getType() in setDataView; onClick only compares it with 114, and a
	 * match sends the buy press through getInvestAccountByBid before the purchase screen opens.
	 */
	private int type=0;//是否是抢标操作,不是抢标等于0,是抢标那么=114
	//标详情头部
	TextView titleName,tenderYield,tenderBegin,tenderDeadline,tenderHint;
	/**
	 * Re-read from the thirdPartyIsOpen preference by upThirdPartyOpen; action compares it with 4
	 * to show a pending-review toast instead of opening RealName_Activity.
	 */
	private int thirdPartyOpen;//实名成功与否
	//进度条
	ProgressBar  tenderProgress;
	/**
	 * Background behind the bottom button; it changes to the sold-out colour only when
	 * upThirdPartyOpen sets status 6.
	 */
	private FrameLayout activityTenderDetails_bottom_textBackGround;
	TextView nextBut,tenderBarAll,tenderBarResidue;
	/**
	 * Replaces nextBut while a pre-sale tender is 24 hours or less from opening.
	 */
	RushBuyCountDownTimerView downTimeView;
	//风险管理,项目介绍,投资记录
	private TenderDetails_1_Fragment tenderDetailsFragment1;
	FragmentManager fragmentManager;
	//标的id
	private String tenderId;
	/**
	 * Last bean passed to setDataView; it stays null until a load succeeds, and onResume, onClick
	 * and upThirdPartyOpen read it.
	 */
	Tender_Bean tenderBean;
	private boolean isSetData=false;
	/**
	 * Button state: -1 unset or countdown (action ignores it), 0 can buy, 1/4/5 real-name needed
	 * (4 and 5 come from the thirdPartyToOpen values "checkInfo" and "uploadPictures"), 2 trade
	 * password missing, 3 not logged in, 6 sold out.
	 */
	private int nextButStatus=-1;
	/**
	 * Handed unchanged to the first fragment through setType.
	 */
	private String isNomalTender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent().getComponent().getClassName().endsWith(".alias")){
			System.out.println("=="+getIntent().getData());
			if(getIntent().getData().toString().contains("&")){
			}
		}

		// The id must be numeric, because initView, onClick and onCheckedChanged call
		// Integer.valueOf on it, which throws NumberFormatException otherwise.
		tenderId = getIntent().getStringExtra("tenderId");
		if(tenderId==null||tenderId.equals("")){
			myApplication.showToastInfo("tenderId is null");
			// Returns without setContentView, so none of the view lookups run for a missing id.
			finish();
		}else {
			isNomalTender = getIntent().getStringExtra("isNomalTender");
			setContentView(R.layout.activity_tender_details);

			initViewTitle();
			initView();
		}
	}
	
	private void initViewTitle(){
		titleName=(TextView)findViewById(R.id.actionbar_tv_name);
		titleName.setVisibility(View.VISIBLE);
		// Left blank until setDataView writes the tender name.
		titleName.setText("");
		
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
	
	private void initView(){
		//进度条头部
		activityTenderDetails_bottom_textBackGround=(FrameLayout)findViewById(R.id.activityTenderDetails_bottom_textBackGround);
		findViewById(R.id.activityTenderDetails_bottom_calc).setOnClickListener(this);
		nextBut=(TextView)findViewById(R.id.activityTenderDetails_bottom_nextBut);
		nextBut.setOnClickListener(this);
		downTimeView=(RushBuyCountDownTimerView)findViewById(R.id.activityTenderDetails_bottom_downTime);
		tenderYield=(TextView)findViewById(R.id.activityTenderDetails_tenderYield);
		tenderBegin=(TextView)findViewById(R.id.activityTenderDetails_tenderBegin);
		tenderDeadline=(TextView)findViewById(R.id.activityTenderDetails_tenderDeadline);
		tenderProgress=(ProgressBar)findViewById(R.id.activityTenderDetails_tenderProgressBar);
		tenderBarAll=(TextView)findViewById(R.id.activityTenderDetails_tenderProgressBarAll);
		tenderBarResidue=(TextView)findViewById(R.id.activityTenderDetails_tenderProgressBarResidue);
		tenderHint=(TextView)findViewById(R.id.activityTenderDetails_tenderHint);
		//初始化三个（项目详情,风险管理,投资列表）
		((RadioButton)findViewById(R.id.activityTenderDetails_RadioButPresentation)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.activityTenderDetails_RadioButRiskControl)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.activityTenderDetails_RadioButList)).setOnCheckedChangeListener(this);
		//项目详情Fragment
		fragmentManager=getSupportFragmentManager();
		// The first fragment is kept in a field so the presentation tab reuses the same instance;
		// the data request starts only after it is committed.
		FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
		tenderDetailsFragment1=new TenderDetails_1_Fragment();
		tenderDetailsFragment1.setIndex(Integer.valueOf(tenderId));
		tenderDetailsFragment1.setType(isNomalTender);
		fragmentTransaction.add(R.id.activityTenderDetails_frameLayout,tenderDetailsFragment1);
		fragmentTransaction.commit();
		requestData(tenderId);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-renders on return so prefs changed by the real-name or trade-password screens update
		// the button; isSetData is set only after a first successful render. A pre-sale tender is
		// reloaded so the countdown starts from the current server time.
		if (tenderBean != null&&isSetData) {
			// A non-empty fixedTime marks a pre-sale tender, whose countdown depends on the
			// server's current time, so it is reloaded rather than redrawn from the cached bean.
			if (tenderBean.getFixedTime() == null || tenderBean.getFixedTime().equals("")) {
				setDataView(tenderBean);
			} else {
				requestData(tenderId);
			}
		}
	}

	private void setDataView(Tender_Bean tenderBean){
		// Both a failed request and a parse error arrive here as null and close the screen.
		if(tenderBean == null){
			finish();
		}else {
			new Textutils();
			isSetData=true;
			this.tenderBean = tenderBean;
			this.type = tenderBean.getType();
			//头部
			titleName.setText(tenderBean.getName());
			tenderYield.setText("" + tenderBean.getApr());
			// Example: lowestAccount 100 gives "100元起投" once Textutils.format has formatted the
			// number.
			tenderBegin.setText("" + Textutils.format(tenderBean.getLowestAccount()) + "元起投");
			if (tenderBean.getBorrowTimeType() == 1) {
				tenderDeadline.setText("期限" + tenderBean.getTimeLimit() + "天");
			} else {
				tenderDeadline.setText("期限" + tenderBean.getTimeLimit() + "个月");
			}
			tenderBarAll.setText("借款金额" + Textutils.format(tenderBean.getAccount()) + "元");
			// Example: account 100000 and accountYes 30000 leave 70000 shown as remaining.
			double residue = tenderBean.getAccount() - tenderBean.getAccountYes();
			if (residue > 0) {
				tenderBarResidue.setText("剩余可投：" + Textutils.format(residue) + "元");
			} else {
				tenderBarResidue.setText("剩余可投：" + Textutils.format(residue) + "元");
			}
			String zhaizhuan = "";
			// The transfer text is appended only when the server sent a non-empty value; otherwise
			// only two trailing spaces follow.
			if (tenderBean.getSwingOutTimeStr() != null && !"".equals(tenderBean.getSwingOutTimeStr())) {
				zhaizhuan = tenderBean.getSwingOutTimeStr();
			}
			//工程师V2,逾期年化13.00%,按天计息,固定还款" 债转31天
			tenderHint.setText(tenderBean.getInterestWayStr() + "," + tenderBean.getRepayStr()  +"  "+ zhaizhuan);
			tenderProgress.setProgress(tenderBean.getScales());
			// These locals go to nextButTxt, but upThirdPartyOpen reads both preferences again
			// before using them.
			int thirdPartyOpen = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "thirdPartyIsOpen", -1, TenderDetails_Activity.this);
			int payPwd = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "payPwd", -1, TenderDetails_Activity.this);
			//剩余时间
			if (tenderBean.getFixedTime() == null || tenderBean.getFixedTime().equals("")) {
				nextButTxt(thirdPartyOpen, payPwd);
			} else {
				try {
					// Reset so a press during the countdown or the "days until sale" label reaches
					// action with -1 and does nothing.
					nextButStatus = -1;
					// time[0] is divided by 24 to give days, so it counts hours; with time[0] =
					// 50, day = 2 and the button reads "2天后开售".
					int time[] = Tools.getTimeDifference(tenderBean.getCurrentTime(), Tools.getTimesTamp(tenderBean.getFixedTime()));
					if (time != null) {
						if (time[0] > 24) {
							int day = time[0] / 24;
							nextBut.setText(day + "天后开售");
							nextBut.setVisibility(View.VISIBLE);
							downTimeView.setVisibility(View.GONE);
						} else {
							downTimeView.setTime(time[0], time[1], time[2]);
							downTimeView.start();
							downTimeView.setContentTxt("距离投标还剩");
							nextBut.setVisibility(View.GONE);
							downTimeView.setVisibility(View.VISIBLE);
							downTimeView.setOnCountDownListener(new RushBuyCountDownTimerView.OnCountDownListener() {
								@Override
								public void isCountDownListener(boolean isTimeDown) {
									//倒计时完毕
									if (isTimeDown) {
										// Reloading when the countdown ends fetches the sale
										// status from the server, which replaces the countdown
										// with the normal button.
										requestData(tenderId);
									}
								}
							});
						}
					} else {
						nextButTxt(thirdPartyOpen, payPwd);
					}
				} catch (Exception e) {
					e.printStackTrace();
					nextButTxt(thirdPartyOpen, payPwd);
				}
			}
		}

	}

    @SuppressLint("ResourceAsColor")
	private void nextButTxt(int thirdPartyOpen,int payPwd){
    	// Stored before upThirdPartyOpen runs; that method overwrites it with the preference
    	// value.
    	this.thirdPartyOpen = thirdPartyOpen;
		this.upThirdPartyOpen();
		downTimeView.setVisibility(View.GONE);
		nextBut.setVisibility(View.VISIBLE);
    }

	private void requestData(String id){
		// The loading dialog cannot be dismissed by touch while the request runs.
		showProgressOnTouchDialog("加载中...",false);
		Base_HttpProtocol.getInstance(this).investBorrowDetailList(id, new ResultListener() {
			@Override
			public void onResult(boolean flag, ResulCodeEnum resulCode0E, Object object) {
				// The dialog is hidden before either outcome is handled, so a failure that
				// finishes the screen does not leave it showing.
				TenderDetails_Activity.this.hideProgressDialog();
				if(flag){
					Request_Bean request_bean = (Request_Bean)object;
					try {
						// The tender object sits under the "borrow" key of the response data and
						// is mapped to Tender_Bean by fastjson.
						com.alibaba.fastjson.JSONObject jsonObject_data = JSONObject.parseObject(request_bean.getData().toString());
						String borrow = jsonObject_data.getString("borrow");
						Tender_Bean tenderBean = JSONObject.parseObject(borrow, Tender_Bean.class);
						setDataView(tenderBean);
					} catch (Exception e) {
						setDataView(null);
						e.printStackTrace();
					}
				}else{
					System.out.println("请求失败"+object.toString());
					setDataView(null);
				}
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.activityTenderDetails_bottom_calc : {
				Intent intent=new Intent(this,TenderCalc_Activity.class);
				// The calculator receives the rate, term and term unit so it can work without
				// another request.
				intent.putExtra("id", Integer.valueOf(tenderId));
				intent.putExtra("apr",tenderBean.getApr());
				intent.putExtra("timeLimit",tenderBean.getTimeLimit());
				intent.putExtra("borrowTimeType",tenderBean.getBorrowTimeType());
				startActivity(intent);
				break;
			}
			case R.id.activityTenderDetails_bottom_nextBut:
				// Only status 0 means the user can buy; every other status, including sold out,
				// goes to action.
				if (nextButStatus != 0) {
					action();
				} else {
					if(type==114) {
						showProgressOnTouchDialog("加载中...", false);
						Base_HttpProtocol.getInstance(this).getInvestAccountByBid(new ResultListener() {
							@Override
							public void onResult(boolean flag, ResulCodeEnum resulCode0E, Object object) {
								hideProgressDialog();
								if(flag){
									Request_Bean request_bean = (Request_Bean)object;
									try {
										org.json.JSONObject jsonObject = new org.json.JSONObject(request_bean.getData().toString());
										// If the response has no canHandle field, the press has no
										// visible effect.
										if (!jsonObject.isNull("canHandle")) {
											if (!jsonObject.getBoolean("canHandle")){
												myApplication.showToastInfo(""+jsonObject.getString("resultMsg"));
											}else {
												Intent intent = new Intent(TenderDetails_Activity.this, TenderDetails_RushToPurchase_Activity.class);
												intent.putExtra("tenderId", tenderId);
												startActivity(intent);
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
										// Unparseable verification data gives a generic
										// check-failed toast.
										myApplication.showToastInfo("用户信息效验失败");
									}
								}else{
									myApplication.showToastInfo(""+object.toString());
								}
							}
						});

					}else{
						Intent intent = new Intent(this, TenderDetails_RushToPurchase_Activity.class);
						intent.putExtra("tenderId", tenderId);
						startActivity(intent);
					}
				}
				break;
		}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			// A new transaction is committed on each check; the risk and record tabs create a new
			// fragment each time.
			FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
			switch (buttonView.getId()){
				case R.id.activityTenderDetails_RadioButPresentation:
					tenderDetailsFragment1.setIndex(Integer.valueOf(tenderId));
					tenderDetailsFragment1.setType(isNomalTender);
					fragmentTransaction.replace(R.id.activityTenderDetails_frameLayout,tenderDetailsFragment1);
					break;
				case R.id.activityTenderDetails_RadioButRiskControl:
					// The risk fragment always receives 2, not the tender id.
					fragmentTransaction.replace(R.id.activityTenderDetails_frameLayout,TenderDetails_2_Fragment.newInstance(2));
					break;
				case R.id.activityTenderDetails_RadioButList:
					fragmentTransaction.replace(R.id.activityTenderDetails_frameLayout,TenderDetails_3_Fragment.newInstance(Integer.valueOf(tenderId)));
					break;
			}
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any successful result reloads the tender, whatever the request code; the login screen is
		// started with 10011.
		if(resultCode==RESULT_OK){
			requestData(tenderId);
		}
	}

	private void action(){
		String uid=myApplication.getUserId_2();
		// A status of -1 (countdown or not yet set) ignores the press.
		if(nextButStatus!=-1){
			if(uid!=null && !uid.equals("")){
				// Status 1 opens real-name entry with extra 3; statuses 4 and 5 open it with extra
				// 4, unless review is pending (thirdPartyOpen 4).
				if(nextButStatus==1||nextButStatus==5||nextButStatus==4){
					if(thirdPartyOpen==4){
						myApplication.showToastInfo("实名信息认证审核中，请通过后再进行此操作");
					}else {
						Intent intent = new Intent(this, RealName_Activity.class);
						if (nextButStatus == 1) {
							intent.putExtra("realName", 3);
						} else {
							intent.putExtra("realName", 4);
						}
						startActivity(intent);
					}
				}else if(nextButStatus==2){
					Intent intent = new Intent(this, Setting_TradePassword_Activity.class);
					startActivity(intent);
				}
			}else{
				// Only reached with an empty user id; the login result comes back through
				// onActivityResult, which reloads the tender.
				Intent intent = new Intent(this, UserLogin_Activity.class);
				startActivityForResult(intent,10011);
			}
		}
	}

	private void upThirdPartyOpen(){
		// Checks run in a fixed order: login, then real-name, then trade password, then sale
		// state, so the first unmet requirement sets the label.
		thirdPartyOpen = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "thirdPartyIsOpen", -1, this);
		int payPwd = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "payPwd", -1, this);
		if (myApplication.getUserId_2() == null || myApplication.getUserId_2().equals("")) {
			nextButStatus = 3;
			nextBut.setText("请登录");
		} else if (thirdPartyOpen != 1) {
			String toOpen = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "thirdPartyToOpen", "", TenderDetails_Activity.this);
			if(toOpen!=null&&!toOpen.equals("")){
				if(toOpen.equals("checkInfo")){
					nextButStatus = 4;
				}else if (toOpen.equals("uploadPictures")) {
					nextButStatus = 5;
				} else {
					nextButStatus = 1;
				}
			}else{
				nextButStatus = 1;
			}
			nextBut.setText("请先实名认证");
		} else if (payPwd != 1) {
			nextButStatus = 2;
			nextBut.setText("设置交易密码");
		} else {
			// Needs tenderBean to be set; setDataView assigns it before reaching nextButTxt. The
			// button shows the server's status text, and the sold-out text alone gives status 6.
			String borrowStatusStr = tenderBean.getBorrowStatusStr();
			if (borrowStatusStr.equals("已售罄")) {
				nextButStatus = 6;
				activityTenderDetails_bottom_textBackGround.setBackgroundResource(R.color.yishouqin_background);
			} else {
				nextButStatus = 0;
			}
			nextBut.setText(borrowStatusStr);
		}
	}
}
