/*
 * Edits one saved delivery address. onCreate reads the address id from the launching intent, loads
 * that record from the server and fills the form, and the area wheel dialog is built only once
 * that load succeeds. Saving validates the fields, asks for confirmation, validates again and
 * posts the fields with province, city and county ids. Deleting asks for confirmation and posts
 * the id. Getting a code requests a verification code and starts a 120-second countdown: a Timer
 * lowers the shared time field off the main thread, the Handler redraws the button, and isTimerRun
 * blocks new requests until the count reaches zero.
 */
package com.quarafen.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.AddressInfoBean;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.DialogAreaWheel;
import com.quarafen.utils.L;
import com.quarafen.utils.Public;
import com.quarafen.utils.Textutils;
import com.quarafen.utils.ToastUtil;
import com.quarafen.view.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改收货地址
 * 
 */
public class Update_ReceiveAddress_Activity extends BasicActivity implements View.OnClickListener{
	/**
	 * Holds this activity; it is passed to the HTTP singleton, toasts and dialog builders.
	 */
	private Context context;
	private ClearEditText addAddress_username;
	private ClearEditText addAddress_phone;
	private ClearEditText addAddress_identifyingcode;
	private TextView addAddress_getCode;
	private TextView addAddress_district;
	private ClearEditText addAddress_street;
	private ClearEditText zipcode;
	private CheckBox addAddress_default;
	private LinearLayout addAddress_default_btn;
	private LinearLayout addAddress_district_layout;
	private TextView deleteAddress;
	/**
	 * Stays null until the address loads successfully, so taps on the district row do nothing
	 * before then.
	 */
	DialogAreaWheel dialogAreaWheel;
	
	/**
	 * Address id from the intent extra "id"; the same value is used to load, save and delete.
	 */
	String id = "";
	String district = "";//省市区
	/**
	 * The area ids are first filled from the loaded record and replaced at save time when the
	 * district view carries a tag.
	 */
	String provinceId = "";
	String cityId = "";
	String countyId = "";
	/**
	 * Seconds left in the countdown; the Timer thread writes it and the Handler reads it on the
	 * main thread.
	 */
	private int time;
	/**
	 * Runs on the thread that created the activity, so each tick from the Timer thread is redrawn
	 * safely on the UI; setLavetime also stops the timer when time reaches zero.
	 */
	Handler iniTime = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setLavetime(time, addAddress_getCode);
		}
	};
	private Timer timer = null;
	/**
	 * True while a countdown runs; sendMsg returns early while it is set.
	 */
	private boolean isTimerRun = false;
	
	
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		context = this;
		// The launching intent must carry extras with an "id" string; getExtras() returns null
		// when there are none.
		id = getIntent().getExtras().getString("id");
		setContentView(R.layout.activity_update_address);
		/**
		 * 初始化导航
		 */
        initBarView();
        /**
         * 初始化数据
         */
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
	
	
	
    /**
     * 初始化导航
     */
 	private void initBarView() {
 		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
 		actionbar_tv_name.setVisibility(View.VISIBLE);
 		actionbar_tv_name.setText(getResources().getString(R.string.accountsecurity_shouhuo_dz));
 		//left
 		Button actionbar_btn_left = (Button) findViewById(R.id.actionbar_btn_left);
 		actionbar_btn_left.setVisibility(View.VISIBLE);
 		actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
 		actionbar_btn_left.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				finish();
 			}
 		});
 	} 
 	
 	
 	/**
 	 * 初始化数据
 	 */
 	private void initView() {
 		addAddress_username = (ClearEditText) findViewById(R.id.addAddress_username);
 		addAddress_phone = (ClearEditText) findViewById(R.id.addAddress_phone);
 		addAddress_identifyingcode = (ClearEditText) findViewById(R.id.addAddress_identifyingcode);
 		addAddress_getCode = (TextView) findViewById(R.id.addAddress_getCode);
 		addAddress_district = (TextView) findViewById(R.id.addAddress_district);
 		addAddress_street = (ClearEditText) findViewById(R.id.addAddress_street);
 		zipcode = (ClearEditText) findViewById(R.id.zipcode);
 		addAddress_default = (CheckBox) findViewById(R.id.addAddress_default);
 		addAddress_default_btn = (LinearLayout) findViewById(R.id.addAddress_default_btn);
 		addAddress_district_layout = (LinearLayout) findViewById(R.id.addAddress_district_layout);
 		deleteAddress = (TextView) findViewById(R.id.deleteAddress);
 		addAddress_district.setOnClickListener(this);
 		addAddress_getCode.setOnClickListener(this);
 		addAddress_default_btn.setOnClickListener(this);
 		addAddress_district_layout.setOnClickListener(this);
 		deleteAddress.setOnClickListener(this);
 		// Called last so that every view is already bound when setUiData writes the loaded values
 		// into it.
 		selectUserAddressById(id);
 	}
 	
 	
 	@Override
 	public void onClick(View v) {
 		switch (v.getId()) {
 		case R.id.addAddress_getCode://获取验证码
 			sendMsg();
 			break;
 		case R.id.addAddress_district_layout:
 			// The district row and its text view open the same wheel dialog.
 			if (dialogAreaWheel == null) {
 				break;
 			}
 			dialogAreaWheel.showDialog();
 			addAddress_district.setVisibility(View.VISIBLE);
 			break;
 		case R.id.addAddress_district:
 			if (dialogAreaWheel == null) {
 				break;
 			}
 			dialogAreaWheel.showDialog();
 			addAddress_district.setVisibility(View.VISIBLE);
 			break;
 		case R.id.addAddress_default_btn://保存
 			// Passing validation here only opens the confirmation dialog; the fields are read
 			// again and checked again when the user confirms.
 			boolean b = validationPassword( Textutils.getEditText(addAddress_username),
 												Textutils.getEditText(addAddress_phone),
 												Textutils.getEditText(addAddress_identifyingcode),
 												Textutils.getEditText(addAddress_district),
 												Textutils.getEditText(zipcode),
 												Textutils.getEditText(addAddress_street));
 			if (b) {
 				showDialog();
			}
 			
 			break;
 		case R.id.deleteAddress://删除
 			showDialogDelete(id);
 			break;
 		default:
 			break;
 		}
 	}
 	
 	/**
 	 * 修改收货地址
 	 */
 	private void saveAddressInfo(String id,
 								 String addAddress_username, 
								 String addAddress_phone, 
								 String zipCode, 
								 String addAddress_district, 
								 String addAddress_street, 
								 boolean isCheck, 
								 String addAddress_identifyingcode){
		// Argument order differs from this method's own parameters: validation takes district
		// before zip code, while saveAddressInfo receives zipCode first.
		boolean b = validationPassword( addAddress_username,
										addAddress_phone,
										addAddress_identifyingcode,
										addAddress_district,
										zipCode,
										addAddress_street);
		if (b) {
			L.e("addAddress_username:", addAddress_username);
			L.e("addAddress_phone:", addAddress_phone);
			L.e("addAddress_district:", addAddress_district);
			L.e("addAddress_street:", addAddress_street);
			L.e("zipCode:", zipCode);
			L.e("isCheck:", isCheck+"");
			// 地区选择后标签为“省ID,市ID,区ID”
			String tag = (String) this.addAddress_district.getTag();
			// Expects three comma-separated parts, e.g. "11,1101,110105" gives province "11", city
			// "1101", county "110105"; with no tag the ids loaded from the record are kept.
			if (tag != null && !tag.equals("")) {
				String[] str = tag.split(",");
				provinceId = str[0];
				cityId = str[1];
				countyId = str[2];
			}
			// The checkbox is sent as an integer flag: checked gives 1, unchecked gives 0.
			int isDefault = 0;
			if (isCheck) {
				isDefault = 1;
			}
			//プログレスダイアログ表示
			showProgressDialog("");
			User_HttpProtocol mInstance = User_HttpProtocol.getInstance(context);
			mInstance.addUserAddress(id, addAddress_username, addAddress_phone, zipCode, provinceId, cityId, countyId, addAddress_street, isDefault, addAddress_identifyingcode, new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
					// On success the server message is shown and the screen closes; on failure the
					// result object's text is shown. The progress dialog is hidden in both cases.
					if (isSucc) {
						Request_Bean bean = (Request_Bean) o;
						ToastUtil.RightImageToast(context, bean.getMsg(), "show");
						finish();
					} else {
						myApplication.showToastInfo("" + o.toString());
					}
					// プログレスダイアログ非表示
					hideProgressDialog();

				}
			});
		}
 		
 	}
 	
    /**
     * 查找收货地址
     */
 	private void selectUserAddressById(String id){
 		//プログレスダイアログ表示
 		showProgressDialog("");
 		User_HttpProtocol mInstance = User_HttpProtocol.getInstance(context);
 		mInstance.selectUserAddressById(id, new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if (isSucc) {
					Request_Bean bean = (Request_Bean) o;
					// The response data is turned back into a string and parsed by fastjson into
					// an AddressInfoBean.
					AddressInfoBean addressInfoBean = JSONObject.parseObject(bean.getData().toString(), AddressInfoBean.class);
					setUiData(addressInfoBean);
				} else {
					myApplication.showToastInfo("" + o.toString());
				}
				// プログレスダイアログ非表示
				hideProgressDialog();

			}
		});
 		
 	}
 	
 	
    /**
     * 删除收货地址
     */
 	private void deleteUserAddress(String id){
 		//プログレスダイアログ表示
 		showProgressDialog("");
 		User_HttpProtocol mInstance = User_HttpProtocol.getInstance(context);
 		mInstance.deleteUserAddress(id, new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if (isSucc) {
					Request_Bean bean = (Request_Bean) o;
					ToastUtil.RightImageToast(context, bean.getMsg(), "show");
					finish();
				} else {
					myApplication.showToastInfo("" + o.toString());
				}
				// プログレスダイアログ非表示
				hideProgressDialog();

			}
		});
 		
 	}
 	
 	
 	private void setUiData(AddressInfoBean bean){
 		addAddress_username.setText(Textutils.checkText(bean.getName()));
 		addAddress_phone.setText(Textutils.checkText(bean.getPhone()));
 		// The three area names are joined with no separator, e.g. "A" + "B" + "C" gives "ABC"; the
 		// same text seeds the wheel dialog.
 		district = Textutils.checkText(bean.getProvinceName()+bean.getCityName()+bean.getCountyName());
 		addAddress_district.setText(district);
 		addAddress_street.setText(Textutils.checkText(bean.getDetailAddress()));
 		zipcode.setText(Textutils.checkText(bean.getZipCode()));
 		// A default address is shown checked and disabled, so it cannot be unset here;
 		// getIsDefault() must not be null.
 		if (bean.getIsDefault().equals("1")) {
 			addAddress_default.setChecked(true);
 			addAddress_default.setEnabled(false);
		}else{
			addAddress_default.setChecked(false);
			addAddress_default.setEnabled(true);
		}
 		provinceId = bean.getProvinceId();
 		cityId = bean.getCityId();
 		countyId = bean.getCountyId();
 		// The wheel is created only here, after a successful load, which is what enables the
 		// district clicks.
 		initWheelView(district);
 	}
 	

 	/**
 	 * 发送验证码
 	 */
 	private void sendMsg(){
 		// Ignores taps while a countdown is running, so no second code request is sent.
 		if (isTimerRun) {
 			return;
 		}
 		//プログレスダイアログ表示
 		showProgressDialog("");
		User_HttpProtocol mInstance = User_HttpProtocol.getInstance(context);
		mInstance.sendMsg("phone_code", new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if (isSucc) {
					// 获取验证码
					if (!isTimerRun) {
						// The countdown starts only after the server accepts the request; the flag
						// is checked again in case a countdown started while the request was in
						// flight.
						runTimer(addAddress_getCode, iniTime);
					}
				} else {
					myApplication.showToastInfo("" + o.toString());
				}
				hideProgressDialog();
			}
		});
 	}
 	
	/**
	 * 验证检查
	 * 
	 * @return
	 */
	private boolean validationPassword(String addAddress_username, 
									   String addAddress_phone, 
									   String addAddress_identifyingcode, 
									   String addAddress_district, 
									   String zipcode, 
									   String addAddress_street) {
		// Checks run in order and stop at the first failure, so only one message is shown; the
		// phone number must also match Public.phoneRegex.
		boolean temp = false;
 		if (addAddress_username.isEmpty()) {
 			myApplication.showToastInfo("收货人姓名不能为空！");
 		}else if (addAddress_phone.isEmpty()) {
 			myApplication.showToastInfo("手机号码不能为空！");
 		}else if (!addAddress_phone.matches(Public.phoneRegex)) {
 			myApplication.showToastInfo("手机号码格式不正确！");
 		}else if (addAddress_identifyingcode.isEmpty()) {
 			myApplication.showToastInfo("验证码不能为空！");
 		}else if (addAddress_district.isEmpty()) {
 			myApplication.showToastInfo("所在地区不能为空！");
 		}else if (zipcode.isEmpty()) {
 			myApplication.showToastInfo("邮政编码不能为空！");
 		}else if (addAddress_street.isEmpty()) {
 			myApplication.showToastInfo("所在街道不能为空！");
 		}else {
 			temp = true;
 		}
 		
 		return temp;
 	}
 	
 	/**
 	 * Dialog
 	 */
 	private void showDialog() {
 		BasicDialog.Builder builder = new BasicDialog.Builder(context);
 		builder.setTitle(getResources().getString(R.string.accountsecurity_shouhuo_dz));
 		builder.setMessage("确定保存？");
 		builder.setCancelButton("取消", false, new DialogInterface.OnClickListener() {
 			@Override
 			public void onClick(DialogInterface dialog, int which) {
 				dialog.dismiss();
 			}
 		});

 		// The confirm handler reads the fields at tap time, so edits made while the dialog was
 		// open are what get saved.
 		builder.setConfirmButton("确定", new DialogInterface.OnClickListener() {
 			@Override
 			public void onClick(DialogInterface dialog, int which) {
 				dialog.dismiss();
 				//修改收货地址
 				saveAddressInfo(id, 
 								Textutils.getEditText(addAddress_username),
 								Textutils.getEditText(addAddress_phone),
 								Textutils.getEditText(zipcode),
 								Textutils.getEditText(addAddress_district),
 								Textutils.getEditText(addAddress_street),
 								addAddress_default.isChecked(),
 								Textutils.getEditText(addAddress_identifyingcode));
 			}

 		});
 		builder.create().show();
 	}
 	
 	/**
 	 * Dialog
 	 */
 	private void showDialogDelete(final String id) {
 		BasicDialog.Builder builder = new BasicDialog.Builder(context);
 		builder.setTitle(getResources().getString(R.string.accountsecurity_shouhuo_dz));
 		builder.setMessage("确定删除收货地址？");
 		builder.setCancelButton("取消", false, new DialogInterface.OnClickListener() {
 			@Override
 			public void onClick(DialogInterface dialog, int which) {
 				dialog.dismiss();
 			}
 		});

 		builder.setConfirmButton("确定", new DialogInterface.OnClickListener() {
 			@Override
 			public void onClick(DialogInterface dialog, int which) {
 				dialog.dismiss();
 				
 				deleteUserAddress(id);
 			}

 		});
 		builder.create().show();
 	}
 	
 	
	private void runTimer(final TextView getAuthCode, final Handler iniTime) {
		timer = new Timer();
		isTimerRun = true;
		// The first tick comes after 1000 ms and the rest follow every 1000 ms: the button shows
		// (120), then (119) one second later, and reaches 0 after 120 seconds.
		time = 120;
		getAuthCode.setTextColor(getResources().getColor(android.R.color.darker_gray));
		setLavetime(time, getAuthCode);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's background thread, so the view is updated only through the
				// Handler message.
				time = time - 1;
				iniTime.sendEmptyMessage(0);
			}
		}, 1000, 1000);
	}

	/**
	 * The parameter shadows the time field; the callers pass the field's current value.
	 */
	private void setLavetime(int time, final TextView getAuthCode) {
		// At zero or below the timer is cancelled and cleared, isTimerRun is reset, and the button
		// shows its resend text.
		if (time > 0) {
			getAuthCode.setTextColor(getResources().getColor(R.color.app_color));
			getAuthCode.setText(getString(R.string.register_codeagain) + "(" + time + ")");
		} else {
			// 倒计时结束
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			isTimerRun = false;
			getAuthCode.setTextColor(getResources().getColor(R.color.app_color));
			getAuthCode.setText(getText(R.string.register_codeagain_down));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer and drops queued Handler messages so that no tick touches the views
		// after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		iniTime.removeCallbacksAndMessages(null);
	}
    
    
	private void initWheelView(String district) {
		// Receives the district text view and the combined area name that was just loaded.
		dialogAreaWheel = new DialogAreaWheel(this, addAddress_district, R.style.dialog_area_stytle, district);
	}
}
