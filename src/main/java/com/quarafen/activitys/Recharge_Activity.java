/*
 * Lets a logged-in user type a top-up amount and start a recharge that is completed in a web page.
 * onCreate reads the bank card extras, wires the views and fetches a hint text. Tapping the button
 * runs requestData, which checks login and two flags stored in shared preferences before
 * requestRechargeMoney asks the server for payment parameters. requestRechargeWeb hands those
 * parameters to Recharge_WebView_Activity with request code 10012, and onActivityResult then opens
 * Pay_Success_Activity with the typed amount. Login is opened with request code 10010, and
 * cancelling it closes this screen.
 */
package com.quarafen.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.base.JSD_Application;
import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Hint_Bean;
import com.quarafen.model.Recharge_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.SharedPreferencesUtil;

import java.util.List;

import org.json.JSONException;

/**
 * 充值
 */
public class Recharge_Activity extends BasicActivity{

    private EditText recharge_input_money;//充值金额
    private TextView recharge_input_card;//银行卡号
    private TextView recharge_but;//充值
    private TextView hintText;//温馨提示
    private String bankName;
    private String bankId;
    private String hideBankNo;
    private RelativeLayout recharge_input_card_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge);

        Intent intent = getIntent();
        bankName = intent.getStringExtra("bankName");
        bankId = intent.getStringExtra("bankId");
        hideBankNo = intent.getStringExtra("hideBankNo");

        initBarView();
        initView();
        // The masked card number is shown only when all three extras are non-empty; otherwise the
        // card field keeps its layout text.
        if(!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(hideBankNo)){
            recharge_input_card.setText(hideBankNo);
        }
        reqestHint();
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
            //登录成功，留在当前页面
        }else if(requestCode == 10010 && resultCode == RESULT_CANCELED){
            finish();
        }else if(requestCode == 10012 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
            Intent intent = new Intent();
            // The amount is read from the input field, so the success screen shows whatever is
            // still typed there.
            intent.putExtra("rechargeMoney", recharge_input_money.getText().toString());
            intent.setClass(Recharge_Activity.this, Pay_Success_Activity.class);
            startActivity(intent);
        }
        if(!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(hideBankNo)){
            recharge_input_card.setText(hideBankNo);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initBarView(){
        //标题
        TextView actionbar_tv_name = (TextView)findViewById(R.id.actionbar_tv_name);
        actionbar_tv_name.setVisibility(View.VISIBLE);
        actionbar_tv_name.setText(getResources().getString(R.string.app_name));

        //左侧图标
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
    	recharge_input_card_lay =  (RelativeLayout) findViewById(R.id.recharge_input_card_lay);
    	recharge_input_card_lay.setOnClickListener(new View.OnClickListener() {
    		
			@Override
			public void onClick(View v) {
				// Picking another card closes this screen instead of waiting for a result, so that
				// choice never reaches onActivityResult.
				Intent intent  = new Intent(Recharge_Activity.this, Select_BankCard_Activity.class);
				intent.putExtra("isChongZhi", true);
				Recharge_Activity.this.startActivity(intent);
				Recharge_Activity.this.finish();
				Recharge_Activity.this.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			}
		});

        recharge_input_card = (TextView) findViewById(R.id.recharge_input_card);
        hintText = (TextView) findViewById(R.id.recharge_hint);
        //充值金额
        recharge_input_money = (EditText)findViewById(R.id.recharge_input_money);
        recharge_input_money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A second decimal point is rejected by dropping the new one, so "1.2."
                // becomes "1.2". Each setText here fires this watcher again on the new text.
                if(recharge_input_money.getText().toString().indexOf(".")>=0) {
                    if(recharge_input_money.getText().toString().indexOf(".",recharge_input_money.getText().toString().indexOf(".")+1)>0) {
                        String text = recharge_input_money.getText().toString();
                        // extra is the index of the dot to drop: the dot inside the just-inserted
                        // range [start, start+count) if there is one, else the second dot in the
                        // text. Example: typing "." at index 3 of "1.2" gives start 3 and count 1,
                        // so extra is 3 and the text returns to "1.2".
                        int extra = text.indexOf(".", start) >= 0 && text.indexOf(".", start) < start + count ? text.indexOf(".", start) : text.indexOf(".", text.indexOf(".") + 1);
                        recharge_input_money.setText(text.substring(0, extra) + text.substring(extra + 1));
                        recharge_input_money.setSelection(extra);
                    }
                }

                // Keeps at most two digits after the point: "3.456" has three digits after index
                // 1, so it is cut to "3.45" and the cursor moves to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        recharge_input_money.setText(s);
                        recharge_input_money.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    recharge_input_money.setText(s);
                    recharge_input_money.setSelection(2);
                }

                // A leading zero followed by anything but a point is cut back to "0", so "05"
                // becomes "0" while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        recharge_input_money.setText(s.subSequence(0, 1));
                        recharge_input_money.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        //充值按钮
        recharge_but = (TextView) findViewById(R.id.recharge_but);
        recharge_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rechargeMoney = recharge_input_money.getText().toString();// 获取充值金额
                if(rechargeMoney == null || "".equals(rechargeMoney)){
                    Toast.makeText(Recharge_Activity.this, "请输入充值金额", Toast.LENGTH_SHORT).show();
                } else {
                    requestData(rechargeMoney);// 充值数据
                }
            }
        });
    }

    /**
     *  充值数据
     */
    private void requestData(String rechargeMoney){
        // Both flags default to 0 when absent, and 0 falls to the final else branch, which shows
        // the review toast.
        if (!myApplication.getUserId_2().isEmpty()){//用户已登录
            int thirdPartyIsOpen = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "thirdPartyIsOpen", 0, Recharge_Activity.this);
            int payPwd = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "payPwd", 0, Recharge_Activity.this);
            // Only a flag value of 1 together with payPwd equal to 1 reaches requestRechargeMoney;
            // with value 1 and any other payPwd the user is sent to set a trade password, and
            // values 3 or 4 go to RealName_Activity as the realName extra.
            if(thirdPartyIsOpen == 1){
                if(payPwd == 1){
                    requestRechargeMoney(rechargeMoney);// 开通了银行存管--调用充值接口
                }else{
                    startActivity(new Intent(this, Setting_TradePassword_Activity.class));
                }
            }else if(thirdPartyIsOpen == 3 || thirdPartyIsOpen == 4){
                Intent intent = new Intent(this, RealName_Activity.class);// 没有开通银行存管--实名认证
                intent.putExtra("realName", thirdPartyIsOpen);
                startActivity(intent);
            }else{
            	myApplication.showToastInfo("实名信息认证审核中，请通过后再进行此操作");
            }
        }else{
            startActivityForResult(new Intent(this, UserLogin_Activity.class), 10010);
        }
    }

    /**
     *  充值操作
     */
    private void requestRechargeMoney(final String rechargeAmount){
        // Login is checked again here, and the progress dialog is hidden first in the callback so
        // it closes on both outcomes.
        if (!myApplication.getUserId_2().isEmpty()){//用户已登录
            showProgressOnTouchDialog("加载中...",false);
            User_HttpProtocol.getInstance(Recharge_Activity.this).doRecharge(rechargeAmount,new ResultListener() {

                @Override
                public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                    hideProgressDialog();
                    if (isSucc){
                        Request_Bean requestBean = (Request_Bean) result;
                        // On success the reply data becomes a Recharge_Bean and
                        // isRechargeOperateSuccess is stored as "true" before the web page opens;
                        // on failure the result's text is shown as a toast.
                        Recharge_Bean rechargeBean = JSONObject.parseObject(requestBean.getData().toString(), Recharge_Bean.class);
                        SharedPreferencesUtil.putString(GlobalConfig.sp_name, "isRechargeOperateSuccess", "true", Recharge_Activity.this);
                        requestRechargeWeb(rechargeBean);//充值
                    } else {
                        myApplication.showToastInfo(result.toString());
                    }
                }
            });
        } else {
            startActivityForResult(new Intent(this, UserLogin_Activity.class), 10010);
        }
    }

    /**
     *  充值接口-->webView 继续访问
     */
    private void requestRechargeWeb(Recharge_Bean rechargeBean) {
        Intent intent =  new Intent(Recharge_Activity.this, Recharge_WebView_Activity.class);
        // urlPara gets an android_redirect parameter holding getUrlStr(), while url is the Android
        // address; the web screen loads them as url?urlPara.
        intent.putExtra("urlPara", rechargeBean.getUrlPara()+"&android_redirect="+rechargeBean.getUrlStr());
        intent.putExtra("url", rechargeBean.getUrlStr_android());
        intent.putExtra("return_url", rechargeBean.getReturn_url());
        intent.putExtra("out_trade_no", rechargeBean.getOut_trade_no());
        // The order number is also kept in the static JSD_Application.out_trade_no, so it can be
        // read without this intent.
        JSD_Application.out_trade_no = rechargeBean.getOut_trade_no();
        startActivityForResult(intent, 10012);
    }
    
    /**
     * 获取温馨提示的内容
     */
    private void reqestHint(){
    	// Asks for page 1 with 10 items of the "chongzhi" list and shows only the first item's
    	// content; a failed request or empty list leaves the hint unchanged, and a JSON parse
    	// error is only printed.
    	Base_HttpProtocol.getInstance(Recharge_Activity.this).list("1", "10", "chongzhi", new ResultListener(){

			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
				if(isSucc){
					Request_Bean requestBean = (Request_Bean) result;
					try {
						org.json.JSONObject json = new org.json.JSONObject(requestBean.getData().toString());
						String dataList = json.getString("dataList");

						List<Hint_Bean> beanList = JSONArray.parseArray(dataList,Hint_Bean.class);
						if(beanList != null && !beanList.isEmpty()){
							hintText.setText(beanList.get(0).getContent());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
    		
    	});
    }
}
