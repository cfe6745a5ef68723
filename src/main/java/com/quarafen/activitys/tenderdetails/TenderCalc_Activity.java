/*
 * Shows a return calculator for one tender: the user enters an amount and sees three estimated
 * returns side by side. onCreate reads the tender id, rate, term and term unit from the launching
 * intent, and either closes the screen with a toast when they are invalid or builds the action bar
 * and the views. The calculate button parses the amount, asks the server for the tender's interest
 * to fill the first value, computes the other two locally from fixed rates, and slides the three
 * result panels in. Tapping the amount field while the results are shown slides the panels out,
 * clears the input and zeroes the values. isAnimShowing tracks which of these two states the
 * screen is in.
 */
package com.quarafen.activitys.tenderdetails;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.model.Request_Bean;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class TenderCalc_Activity extends BasicActivity {
	private Context context = this;
	private TextView tv_apr, tv_time_limit, tv_time_limit_unit;
	private LinearLayout back_pan_1, back_pan_2, back_pan_3;
	private TextView tv_front_value_1, tv_front_value_2, tv_front_value_3;
	private EditText tv_calc_amount;
	/**
	 * Last amount text for which the soft keyboard was hidden, so the keyboard is hidden again
	 * only after the text changes; it is reset to empty together with the field.
	 */
	private String calc_amount_cache = "";
	private Button iv_calc_button;
	/**
	 * Set true by the calculate click and false by the reset on the amount field, so a tap on the
	 * field resets only after a calculation.
	 */
	private boolean isAnimShowing = false;
	private  TextView loanTxt,moneyFundTxt,bankTxt;
	/**
	 * Filled from intent extras, with -1 meaning the extra was missing; borrowTimeType 1 means
	 * timeLimit counts days, and any other value means months.
	 */
	private int apr,timeLimit,borrowTimeType;
	int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
        // A missing extra falls back to -1, which the check below treats as a failure.
        id=getIntent().getIntExtra("id", -1); 
        apr=getIntent().getIntExtra("apr", -1); 
        timeLimit=getIntent().getIntExtra("timeLimit", -1);
        borrowTimeType=getIntent().getIntExtra("borrowTimeType", -1);
        System.out.println(" "+id+" "+apr+" "+timeLimit+" "+borrowTimeType);
        // id must be positive, while the other three only need to differ from the -1 default, so a
        // rate of 0 passes. On failure the layout is never set and the view fields stay null, so
        // nothing may touch them after finish().
        if(id<=0||apr==-1||timeLimit==-1||borrowTimeType==-1){
        	myApplication.showToastInfo("标信息获取失败，请重试");
        	this.finish();
        }else{

		setContentView(R.layout.activity_tender_calc);
		context = this;
		initBarView();
		initView();
		}
	}
	
	 /**
	  * Sends the tender id and the amount as a string. On success the bean's data is parsed as
	  * JSON and its "interest" field goes into the first value. A JSONException is only printed,
	  * leaving that value unchanged, and a failed call shows a toast instead.
	  */
	 public void refreshCalcInterest (double money,String borrow_id){
	  	    Base_HttpProtocol.getInstance(TenderCalc_Activity.this).projectCalcInterest(borrow_id,""+money,new ResultListener() {
	            @Override
	            public void onResult(boolean isSucc, ResulCodeEnum codeEnum, Object obj) {
	                if(isSucc){
	                    Request_Bean bean =(Request_Bean)obj;
	                
	                    try {
	                    	JSONObject json=new JSONObject(bean.getData().toString());
							tv_front_value_1.setText(""+json.getString("interest"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
	                   
	                  
	                }else{
	                    myApplication.showToastInfo("计算失败");
	                }
	            }
	        });
	    }
	private void initBarView() {
		RelativeLayout bar_layout = (RelativeLayout) findViewById(R.id.actionbar_layout);
        // Makes the shared action bar layout transparent on this screen.
        bar_layout.setBackgroundColor(getResources().getColor(R.color.transparent_background));
		TextView pageTitle = (TextView) findViewById(R.id.actionbar_tv_name);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText("收益计算");

		Button backBtn = (Button) findViewById(R.id.actionbar_btn_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.title_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TenderCalc_Activity.this.finish();
			}

		});
	}

	private void initView() {
		loanTxt=(TextView) this.findViewById(R.id.ActivityTenderCalc_loan);
		moneyFundTxt=(TextView) this.findViewById(R.id.ActivityTenderCalc_moneyFund);
		bankTxt=(TextView) this.findViewById(R.id.ActivityTenderCalc_bank);
		tv_apr = (TextView) findViewById(R.id.invest_apr_amount);
		tv_time_limit = (TextView) findViewById(R.id.invest_account_amount);
		tv_time_limit_unit=(TextView)findViewById(R.id.invest_account_unit);
		back_pan_1 = (LinearLayout) findViewById(R.id.back_pan_1);
		back_pan_2 = (LinearLayout) findViewById(R.id.back_pan_2);
		back_pan_3 = (LinearLayout) findViewById(R.id.back_pan_3);
		tv_front_value_1 = (TextView) findViewById(R.id.front_value_1);
		tv_front_value_2 = (TextView) findViewById(R.id.front_value_2);
		tv_front_value_3 = (TextView) findViewById(R.id.front_value_3);
		tv_calc_amount = (EditText) findViewById(R.id.toinvest_step_amount);
		iv_calc_button = (Button) findViewById(R.id.invest_calc_button);
        if(!"creditor".equals("")){
		tv_apr.setText(apr+"");
		tv_time_limit.setText(timeLimit+"");
		if(borrowTimeType==1){
			tv_time_limit_unit.setText("天");
		}else{
			tv_time_limit_unit.setText("个月");
		}
		tv_front_value_1.setText("0.00");
		tv_front_value_2.setText("0.00");
		tv_front_value_3.setText("0.00");
		tv_calc_amount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard only when the field is non-empty, differs from the cached
				// text and the window has a decor view, then caches the text.
				if(!calc_amount_cache.equals(tv_calc_amount.getText().toString())&&tv_calc_amount.getText().length()!=0&&getWindow().peekDecorView() != null){
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);     
					calc_amount_cache = tv_calc_amount.getText().toString();
				}
				
				// Tapping the amount field while results are shown resets the calculator
				if (isAnimShowing) {
					if(tv_calc_amount.getText().length()>0){
						tv_calc_amount.getText().clear();
						calc_amount_cache = "";
					}
					// A single animation instance is shared by all three panels: each slides left
					// by its own width over 300 ms, and the panel is then set GONE.
					TranslateAnimation trans_out = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, -1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f);
					trans_out.setFillBefore(true);
					trans_out.setFillAfter(true);
					trans_out.setDuration(300);
					back_pan_3.setAnimation(trans_out);
					back_pan_3.setVisibility(View.GONE);
					back_pan_2.setAnimation(trans_out);
					back_pan_2.setVisibility(View.GONE);
					back_pan_1.setAnimation(trans_out);
					back_pan_1.setVisibility(View.GONE);

					tv_front_value_1.setText("0.00");
					tv_front_value_2.setText("0.00");
					tv_front_value_3.setText("0.00");

					isAnimShowing = false;
					loanTxt.setTextColor(getResources().getColor(R.color.app_color));
					bankTxt.setTextColor(getResources().getColor(R.color.app_color));
					moneyFundTxt.setTextColor(getResources().getColor(R.color.app_color));
				}

			}
		});
		// The panels start hidden so that the first calculation slides them in.
		back_pan_1.setVisibility(View.GONE);
		back_pan_2.setVisibility(View.GONE);
		back_pan_3.setVisibility(View.GONE);
		iv_calc_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or non-numeric amount makes parseDouble throw, and the click then
				// returns silently with the panels left as they were.
				double amount = 0;
				try {
					amount = Double.parseDouble(tv_calc_amount.getText()
							.toString());
				} catch (Throwable e) {
					return;
				}
				// Term expressed in years
				double time = 0;
				if(borrowTimeType==1){
				 // Term in years. The double cast keeps the division from truncating to zero, so 90
				 // days gives about 0.2466 and 6 months gives 0.5.
				 time = ((double)timeLimit)/365;
				}else{
				 time = ((double)timeLimit)/12;
				}	
				// The pattern "0.##" with RoundingMode.DOWN truncates to at most two decimals. For
				// example, 10000 over 90 days gives 0.05 × 10000 × 0.246575 = 123.2877, which
				// shows as "123.28", and 0.016 × 10000 × 0.246575 = 39.452, which shows as
				// "39.45".
				DecimalFormat df = new DecimalFormat("0.##");
				df.setRoundingMode(RoundingMode.DOWN);
				// The first value arrives later through the network callback, while the second and
				// third are set immediately below from the constants 0.05 and 0.016.
				refreshCalcInterest(amount,""+id);
				tv_front_value_2.setText(df.format(0.05 * amount * time));
				tv_front_value_3.setText(df.format(0.016 * amount * time));

				// Each panel slides in from one width to the left over 600 ms, and setFillAfter
				// keeps it at its final position.
				TranslateAnimation trans_in = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				trans_in.setFillBefore(true);
				trans_in.setFillAfter(true);
				trans_in.setDuration(600);
				back_pan_1.setVisibility(View.VISIBLE);
				back_pan_1.setAnimation(trans_in);
				back_pan_2.setVisibility(View.VISIBLE);
				back_pan_2.setAnimation(trans_in);
				back_pan_3.setVisibility(View.VISIBLE);
				back_pan_3.setAnimation(trans_in);
				isAnimShowing = true;
				// The three labels turn white while the panels are shown, and the reset on the
				// amount field sets them back to app_color.
				loanTxt.setTextColor(getResources().getColor(android.R.color.white));
				bankTxt.setTextColor(getResources().getColor(android.R.color.white));
				moneyFundTxt.setTextColor(getResources().getColor(android.R.color.white));
			}
		});
        }
	}

}
