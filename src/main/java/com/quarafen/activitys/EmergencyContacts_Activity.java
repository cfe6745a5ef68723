/*
 * Lets a logged-in user view and save an emergency contact (name, phone number and relationship),
 * confirmed by an SMS code. onCreate builds the views and starts fetching the relationship list,
 * which fills the lookup maps and builds the choice dialog; when the intent says a contact already
 * exists, it also fills the fields from the server. Asking for a code first validates the fields,
 * then starts a 120-second countdown whose start time is saved in shared preferences, so the
 * countdown resumes when the screen is reopened. A Timer thread decrements the shared time field,
 * and the iniTime handler redraws the button label on the main thread. Saving turns the shown
 * relationship name into its server value and sends it with the code.
 */
package com.quarafen.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.UserContactsRelation;
import com.quarafen.tools.Tools;
import com.quarafen.utils.L;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.view.ClearEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 紧急联系人
 */
public class EmergencyContacts_Activity extends BasicActivity {
	private Context context;
	private Button contacts_btn; //保存
	private ClearEditText et_contacts_name; //紧急联系人姓名
	private ClearEditText et_contacts_telphone;//紧急联系人电话
	private TextView et_contacts_relationship; //紧急联系人关系
	private ClearEditText et_contacts_code; //验证码
	private TextView et_contacts_getCode; //获取验证码
	private String name;
	private String telephone;
	private String relationship;
	private String smscode;
	private boolean send_status=false;
	@SuppressLint("HandlerLeak")
	Handler iniTime=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			setLavetime(time);
		};
	};
	/**
	 * Non-null only while a countdown is running; setLavetime and onDestroy cancel it and clear
	 * it.
	 */
	private Timer timer=null;
	private   boolean   isTimerRun   =   false; //是否启动计时器
	/**
	 * Seconds left in the countdown. runTimer sets it, the Timer thread decrements it, and the
	 * handler reads it.
	 */
	private  int  time=120; //验证码倒计时2分钟
	private BasicDialog dialog;
	private RadioGroup rg1,rg2;
	/**
	 * Maps a list index to a relationship name. It stays null until getRelationShip succeeds.
	 */
	private HashMap<Integer, String> shipNameMap ;//关系名称
	/**
	 * Maps a relationship name to the value sent to the server.
	 */
	private HashMap<String, String> shipMap ;
	/**
	 * Maps a relationship name back to its list index, so the current text can select the matching
	 * radio button.
	 */
	private HashMap<String, Integer> name_number ;
	private LinearLayout et_contacts_relationship_lay;
	/**
	 * List index of the relationship picked in the dialog, or -1 while none has been picked.
	 */
	private int checkedShipId=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		context = this;
		setContentView(R.layout.activity_emergencycontects);
		/**
		 * 1、返回紧急联系人信息
		 */
		boolean hasContact=getIntent().getBooleanExtra("isEmergencyContact", false);
		initBarView();
		initView();
		// Opens the login screen on top without finishing this one, so setup below still runs.
		if(myApplication.getUserId_2().isEmpty()){
			Intent intent=new Intent(context, UserLogin_Activity.class);
			startActivity(intent);
		}
		if(hasContact){
			initContact();
		}
	}


	/**
	 * Shows the title and a back button that only finishes the activity.
	 */
	private void initBarView() {
		TextView actionbar_tv_name =(TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(R.string.accountsecurity_jingji_lxr));
		Button actionbar_btn_left =(Button)findViewById(R.id.actionbar_btn_left);
		actionbar_btn_left.setVisibility(View.VISIBLE);
		actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
		actionbar_btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initView() {
		et_contacts_name=(ClearEditText)findViewById(R.id.et_contacts_name);
		et_contacts_telphone=(ClearEditText)findViewById(R.id.et_contacts_telphone);
		et_contacts_relationship=(TextView)findViewById(R.id.et_contacts_relationship);
		contacts_btn=(Button)findViewById(R.id.contacts_btn);
		contacts_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code and the other fields sent are read from the views when saving.
				smscode=et_contacts_code.getText().toString();
				name=et_contacts_name.getText().toString();
				telephone=et_contacts_telphone.getText().toString();
				relationship=et_contacts_relationship.getText().toString();
				// A code made only of spaces counts as empty. Name, phone and relationship are not
				// checked again here; they were checked when the code was requested.
				if(TextUtils.isEmpty(smscode)||smscode.trim().length()==0) {
					myApplication.showToastInfo("验证码不能为空!");
					return;
				}
				sendEmergencyContactInfo(name, telephone, relationship,smscode);
			}
		});
		et_contacts_relationship_lay=(LinearLayout)findViewById(R.id.et_contacts_relationship_lay);
		getRelationShip();
		et_contacts_code=(ClearEditText)findViewById(R.id.et_contacts_code);
		et_contacts_getCode=(TextView)findViewById(R.id.et_contacts_getCode);
		et_contacts_getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click is ignored while a countdown runs. The field values are captured here
				// to check them before the code is requested.
				if (!isTimerRun) {
					name=et_contacts_name.getText().toString();
					telephone=et_contacts_telphone.getText().toString();
					relationship=et_contacts_relationship.getText().toString();
					checkDataNull(name, telephone, relationship);
				}	
			}
		});
		// Saved time in milliseconds of the last successful code request; 0 means no countdown is
		// pending.
		long last_time=SharedPreferencesUtil.getLong(GlobalConfig.sp_name, "sms_code",0L, this);
		if(last_time>0){
			long now_time=System.currentTimeMillis();
			// Example: a code sent 45 s ago gives temp_time 45, so the countdown resumes via
			// runTimer(75).
			long temp_time=(now_time-last_time)/1000;
			if(temp_time < 120){
				isTimerRun = true;
				et_contacts_getCode.setClickable(false);
				runTimer((int)(120-temp_time));
			}else{
				isTimerRun = false;
				SharedPreferencesUtil.putLong(GlobalConfig.sp_name, "sms_code",0L,this);
				et_contacts_getCode.setClickable(true);
				et_contacts_getCode.setText(getText(R.string.emergencycontacts_get_yanzhengma));
			}
		}
	}
	/**
	 * Shows the remaining count at once, then ticks every second, starting one second from now.
	 */
	private void runTimer(int remaining){
		time = remaining;
		timer = new Timer();
		isTimerRun = true;
		et_contacts_getCode.setTextColor(getResources().getColor(R.color.app_color));
		setLavetime(time);
		timer.schedule(new  TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread, so it only changes the counter and leaves the view
				// update to the handler.
				time--;
				iniTime.sendEmptyMessage(0);
			}
		}, 1000, 1000);
	}


	/**
	 * Example: after runTimer(3) the label shows 3, then 2, then 1; at 0 the timer is cancelled
	 * and the button gets its resend text back.
	 */
	private void setLavetime(int time) {
		if (time>0) {
			et_contacts_getCode.setText(new StringBuilder(getString(R.string.register_codeagain))
			.append("(")
			.append(time)
			.append(")")
			.toString());
		}else {
			/**
			 * 倒计时结束，停止计时器，恢复重新获取验证码
			 */
			if (timer!=null) {
				timer.cancel();
			}
			enableInput();
			timer = null;
			isTimerRun = false;
		}
	}


	private void enableInput() {
		et_contacts_getCode.setEnabled(true);
		et_contacts_getCode.setText(getText(R.string.register_codeagain_down));
		et_contacts_getCode.setClickable(true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer!=null) {
			timer.cancel();
			timer=null;
		}
		// Drops ticks already queued so the handler does not touch views after destruction.
		iniTime.removeCallbacksAndMessages(null);
	}


	/**
	 * 2、请求短信验证码，未登录时跳转登录
	 */
	private void getSMSCode(){
		// The timestamp and countdown are set only on success. On failure the dialog just hides
		// and the button stays usable.
		if(!myApplication.getUserId_2().isEmpty()){
			showProgressOnTouchDialog("加载中...", false);
			User_HttpProtocol.getInstance(this).sendMsg("getcode_contacts_mobile", new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
					hideProgressDialog();
					if(isSucc){
						SharedPreferencesUtil.putLong(GlobalConfig.sp_name,"sms_code", System.currentTimeMillis(), EmergencyContacts_Activity.this);
						runTimer(120);
						disableInput();
					}
				}
			});
		}else{
			Intent urIntent=new Intent(this,UserLogin_Activity.class);
			startActivityForResult(urIntent, 10010);
		}
	}
	/**
	 * Blocks the code button while the countdown runs; enableInput undoes this when the countdown
	 * reaches 0.
	 */
	protected void disableInput() {
		et_contacts_getCode.setEnabled(false);
		et_contacts_getCode.setClickable(false);
	}

	/**
	 * 获取紧急联系人信息
	 */
	private void initContact() {
		// The response data is a JSON object. The relationship is read from its "name" key as a
		// display name, which sendEmergencyContactInfo later resolves through shipMap when no
		// dialog choice was made.
		User_HttpProtocol.getInstance(context).detailContacts(new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if(isSucc){
					Request_Bean bean=(Request_Bean)o;
					JSONObject json=JSON.parseObject(bean.getData().toString());
					String secondContactPhone=json.getString("secondContactPhone");
					String secondContactRealname=json.getString("secondContactRealname");
					String relationship=json.getString("name");
					et_contacts_name.setText(secondContactRealname);
					et_contacts_telphone.setText(secondContactPhone);
					et_contacts_relationship.setText(relationship);
				}
			}
		});
	}
	/**
	 * 获取联系人关系
	 * 返回到后台的联系人关系值
	 */
	private void getRelationShip() {
		User_HttpProtocol.getInstance(context).getRelationShipList(new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if(isSucc){
					Request_Bean bean=(Request_Bean)o;
					// The position of each entry becomes its index in the maps. A repeated name
					// keeps the last entry's value and index in shipMap and name_number.
					List<UserContactsRelation> list= JSON.parseArray(bean.getData().toString(), UserContactsRelation.class);
					shipNameMap=new HashMap<Integer, String>();
					shipMap=new HashMap<String, String>();
					name_number=new HashMap<String, Integer>();
					for(int i=0;i<list.size();i++){
						shipNameMap.put(i, list.get(i).getName()); 
						shipMap.put(list.get(i).getName(), list.get(i).getValue());
						name_number.put(list.get(i).getName(), i);//显示关系名称与number对应
					}
					// The dialog is built only after the list arrives, so tapping the relationship
					// row does nothing before then.
					dialog=initEmergencyContactDialog();
					et_contacts_relationship_lay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.show();
						}
					});
				}else{
					// Shows the error object's text when the relationship list cannot be loaded.
					myApplication.showToastInfo("" + o.toString());
				}
			}
		});
	}
	/**
	 * 发送紧急联系人信息
	 * @param name
	 * @param telephone
	 * @param relationship
	 */
	private void sendEmergencyContactInfo(String name,String telephone,String relationship,String verifyCode){
		L.e("relationship", relationship);
		// The relationship field shows a display name, but the server gets the value code. It is
		// looked up from checkedShipId (a list index) to the name and then to the value. With no
		// index set, the relationship text passed in is looked up by name instead.
		relationship=checkedShipId!=-1 ? shipMap.get(shipNameMap.get(checkedShipId)) : shipMap.get(relationship);
		User_HttpProtocol.getInstance(context).detailUpdate(name, telephone, relationship,verifyCode, new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if(isSucc){
					Request_Bean bean=(Request_Bean)o;
					// Clears the saved send time so a later visit does not resume the countdown.
					SharedPreferencesUtil.putLong(GlobalConfig.sp_name,"sms_code",0L, EmergencyContacts_Activity.this);
					myApplication.showToastInfo(bean.getMsg());
					finish();
				}else{
					myApplication.showToastInfo("" + o.toString());
				}
			}
		});
	}
	/**
	 * 检查数据校验
	 * @param name
	 * @param telephone
	 * @param relationship
	 */
	private void checkDataNull(String name,String telephone,String relationship){
		// Only the first failing check shows a message; a code is requested only when all four
		// pass.
		if(name.isEmpty()){
			myApplication.showToastInfo(getResources().getString(R.string.emergencycontacts_name));
		}else if(telephone.isEmpty()){
			myApplication.showToastInfo(getResources().getString(R.string.emergencycontacts_tel));
		}else if(!Tools.checkPhoneNumber(telephone)){
			myApplication.showToastInfo(getResources().getString(R.string.emergencycontacts_confim_tel));
		}else if(relationship.isEmpty()){
			myApplication.showToastInfo("请选择"+getResources().getString(R.string.emergencycontacts_realtion));
		}else {
			//获取短信验证码
			getSMSCode();
		}
	}

	/**
	 * 弹出选择关系
	 * @return
	 */
	private BasicDialog initEmergencyContactDialog() {
		// Builds two equal-width columns, each holding one RadioGroup, inside the dialog body.
		LinearLayout ll_container=new LinearLayout(this);
		LinearLayout.LayoutParams parms=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ll_container.setGravity(Gravity.CENTER);
		ll_container.setOrientation(LinearLayout.HORIZONTAL);
		ll_container.setLayoutParams(parms);
		LinearLayout.LayoutParams  rg_container_parms=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		rg_container_parms.weight=1;
		LinearLayout ll_rg_container1=new LinearLayout(this);
		ll_rg_container1.setGravity(Gravity.CENTER);
		ll_rg_container1.setLayoutParams(rg_container_parms);
		ll_container.addView(ll_rg_container1);
		LinearLayout ll_rg_container2=new LinearLayout(this);
		ll_rg_container2.setGravity(Gravity.CENTER);
		ll_rg_container2.setLayoutParams(rg_container_parms);
		ll_container.addView(ll_rg_container2);
		RelativeLayout.LayoutParams  rgparms=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		rg1=new RadioGroup(this);
		rg1.setLayoutParams(rgparms);
		ll_rg_container1.addView(rg1);
		rg2=new RadioGroup(this);
		rg2.setLayoutParams(rgparms);
		ll_rg_container2.addView(rg2);
		// Each button's id is its list index, so a checked id can be looked up directly in
		// shipNameMap. Odd indices go to rg1 and even ones to rg2; with 5 names, rg1 holds 1 and 3
		// and rg2 holds 0, 2 and 4.
		for (int i = 0; i < shipNameMap.size(); i++) {
			String relation=shipNameMap.get(i);
			RadioButton rb=(RadioButton) View.inflate(this, R.layout.radio_button_my, null);
			//点击时清除另一组的选中状态
			if(i%2==1){
				setRadioBtn(rb, rg2, relation, i);
				rg1.addView(rb);
			}else if(i%2==0){
				setRadioBtn(rb, rg1, relation, i);
				rg2.addView(rb);
			}		
		}
		//dialog的确认关闭按钮
		BasicDialog.Builder builder=new BasicDialog.Builder(this, true);
		builder.setTitle("与本人关系");
		builder.setContentView(ll_container);
		builder.setCancelButton("",true, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setConfirmButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// rg1 is read first and then rg2, so if both had a check, rg2's choice wins.
				int checkedId=0;
				String checkedRelation=null;
				checkedId=rg1.getCheckedRadioButtonId();
				if (checkedId!=-1) {
					 checkedRelation=shipNameMap.get(checkedId);
					 et_contacts_relationship.setText(checkedRelation);
					 checkedShipId=checkedId;
				}
				checkedId=rg2.getCheckedRadioButtonId();
				if (checkedId!=-1) {
					checkedRelation=shipNameMap.get(checkedId);
					et_contacts_relationship.setText(checkedRelation);
					checkedShipId=checkedId;
				}
				// The dialog stays open until some relationship is checked.
				if(!TextUtils.isEmpty(checkedRelation)){
					dialog.dismiss();
				}
			}
		});
		return builder.create();
	}
	/**
	 * Re-reads checkedShipId from the current relationship text, so the button matching the saved
	 * or earlier choice starts checked.
	 */
	private void setRadioBtn(RadioButton rb,final RadioGroup rg,String relation,int id) {
		rb.setId(id);
		if(!TextUtils.isEmpty(et_contacts_relationship.getText().toString())){
			checkedShipId=name_number.get(et_contacts_relationship.getText().toString());
		}
		rb.setText(relation);
		if(checkedShipId==id){
			rb.setChecked(true);
		}
		rb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The group passed in is the other column, so clicking here clears the check there
				// and keeps a single choice across both groups.
				rg.clearCheck();

			}
		});
	}
}
