/*
 * Shows the signed-in user's points and picks one of two modes from the "isOldSys" intent extra.
 * In the new mode, radio buttons switch the container between a source fragment and an exchange
 * fragment, and the header is filled from the "integral" request. In the old mode, only the
 * old-data fragment is shown, and the header is filled from getOldScoreDetail; a button then moves
 * the available points to the new system. The fields total, score and count are written by the
 * network callbacks and read by the header, the dialogs and the transfer request. If no user id is
 * present, every path first starts the login screen and waits in onActivityResult before loading.
 */
package com.quarafen.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.fragments.inner.ScoreExchange_Fragment;
import com.quarafen.fragments.inner.ScoreOld_Fragment;
import com.quarafen.fragments.inner.ScoreSource_Fragment;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;

import org.json.JSONException;

/**
 * 我的积分
 */
public class MyScore_Activity extends  BasicActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {
	private LinearLayout ll_title_lay;
	
	private TextView myscore_draw_btn;//积分抽奖
	private RadioGroup myscore_radioGroup;
	RadioButton radioBut_source;
	RadioButton radioBut_exchange;
	TextView allScoreTxt;
	TextView countTxt;
	
	/** 当前页 : 积分来源=0,积分兑换=1	*/
	private int pageIndex = 0;
	/**
	 * Read once in onCreate from the launching intent (default false) and used for the rest of the
	 * activity to choose between the old-data and new-data branches.
	 */
	private boolean isOldSys;

	private TextView saveToNewBtn;
	/**
	 * Step codes passed to showTipDialog; any value other than SAVE_TO_NEW is drawn as the success
	 * dialog.
	 */
	private static int SAVE_TO_NEW = 1;
	private static int SAVE_TO_NEW_SUCCESS = 2;

	/**
	 * Last values parsed from the server, all starting at 0; count and total are filled only by
	 * requestData, and score and total also by requestOldData.
	 */
	int count;
	int total;
	int score;
	
	/**
	 * Set in initFragment and reused by onCheckedChanged, so initFragment must run before any
	 * radio button can change state.
	 */
	FragmentManager fragmentManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myscore);
		// Read before initFragment and the data requests, because both branch on it.
		isOldSys = getIntent().getBooleanExtra("isOldSys", false);
		initBarView();
		ll_title_lay = (LinearLayout) findViewById(R.id.ll_title_lay);
		myscore_draw_btn = (TextView) findViewById(R.id.myscore_draw_btn);
		// A null or empty user id means nobody is signed in; nothing is loaded here, and loading
		// resumes in onActivityResult under request code 10021.
		if(myApplication.getUserId_2() == null || myApplication.getUserId_2().equals("")){
			startActivityForResult(new Intent(this, UserLogin_Activity.class), 10021);
		}else{
			initFragment();
			// Only the new mode shows the draw button and uses requestData; the old mode hides it
			// and uses requestOldData.
			if(!isOldSys){
				myscore_draw_btn.setVisibility(View.VISIBLE);
				myscore_draw_btn.setOnClickListener(this);
				requestData();
			}else{
				myscore_draw_btn.setVisibility(View.GONE);
				requestOldData();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Opens the draw page in the in-app web view, passing its title and address as the
		// "bar_name" and "url" extras.
		switch (v.getId()) {
		case R.id.myscore_draw_btn:
			Intent intent = new Intent();
			intent.setClass(this, MyWebView_Activity.class);
			intent.putExtra("bar_name", "积分抽奖");
			intent.putExtra("url", "http://m.lender.example/invest_red.html?app=app");
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	public final LinearLayout getLl_title_lay() {
		return ll_title_lay;
	}
	/**
	 * Adds the first fragment to myscore_container and wires the controls for the current mode; it
	 * is called from onCreate or after login, once per path.
	 */
	private void initFragment() {
		myscore_radioGroup = (RadioGroup) findViewById(R.id.myscore_radioGroup);
		saveToNewBtn = (TextView) findViewById(R.id.saveToNewBtn);

		// 使用v4包中的fragment必须用这个getSupportFragmentManager方法得到FragmentManager
		fragmentManager = getSupportFragmentManager();
		// 开启事物
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// 动态添加布局里的 Fragment
		
		if(!isOldSys){
			// The source page matches the default pageIndex of 0, so the header text set by
			// requestData fits the page on first display.
			fragmentTransaction.add(R.id.myscore_container, ScoreSource_Fragment.newInstance("积分来源"));
			myscore_radioGroup.setVisibility(View.VISIBLE);
			radioBut_source = (RadioButton) findViewById(R.id.myscore_radioBut_source);
			radioBut_source.setOnCheckedChangeListener(this);
			radioBut_exchange = (RadioButton) findViewById(R.id.myscore_radioBut_exchange);
			radioBut_exchange.setOnCheckedChangeListener(this);
			saveToNewBtn.setVisibility(View.GONE);
		}else{
			saveToNewBtn.setVisibility(View.VISIBLE);
			// Confirmation goes through showTipDialog(SAVE_TO_NEW), whose confirm button is what
			// actually calls saveScoreToNew.
			saveToNewBtn.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					showTipDialog(SAVE_TO_NEW);
				}
			});
			fragmentTransaction.add(R.id.myscore_container, ScoreOld_Fragment.newInstance("旧系统"));
			myscore_radioGroup.setVisibility(View.GONE);
		}
		
		// 调用方法只是开启一个事物，结束事物之前需要调用这个方法
		fragmentTransaction.commit();
	}

	/**
	 * 积分迁移到新系统
	 */
	protected void saveScoreToNew(String score) {
		// Compares the decimal string built from score, so a balance of 0 shows a toast and makes
		// no request.
		if("0".equals(score)){
			myApplication.showToastInfo("当前账户没有可用积分");
		}else{
			// The progress dialog is hidden at the start of the callback, whether the request
			// succeeds or fails.
			showProgressOnTouchDialog("加载中...", false);
			User_HttpProtocol.getInstance(this).userScoreTransfer(score, new ResultListener() {
				
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
					// On success, the success dialog is shown first, then the header is reloaded,
					// and then the old fragment is replaced with a new instance so it shows data
					// from after the transfer.
					hideProgressDialog();
					if(isSucc){
						showTipDialog(SAVE_TO_NEW_SUCCESS);
						requestOldData();
						// 开启事物
						fragmentManager = getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						saveToNewBtn.setVisibility(View.VISIBLE);
						saveToNewBtn.setOnClickListener(new View.OnClickListener() {					
							@Override
							public void onClick(View v) {
								showTipDialog(SAVE_TO_NEW);
							}
						});
						// replace is used rather than add, so the container keeps one fragment and
						// not the old one plus a copy.
						fragmentTransaction.replace(R.id.myscore_container, ScoreOld_Fragment.newInstance("旧系统"));
						myscore_radioGroup.setVisibility(View.GONE);
						fragmentTransaction.commit();
					}else{
						myApplication.showToastInfo(""+o.toString());
					}
				}
			});
		}
	}
	/**
	 * Sets the title, makes the back button finish the activity, and looks up the two header
	 * TextViews that every later data callback writes to.
	 */
	private void initBarView() {
		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(R.string.myscore_title));

		// The result of this lookup is not kept.
		findViewById(R.id.actionbar_tv_left);
		Button title_left = (Button) findViewById(R.id.actionbar_btn_left);
		title_left.setVisibility(View.VISIBLE);
		title_left.setBackgroundResource(R.drawable.title_back);
		title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Both views must be found here, before any data callback, because the callbacks write to
		// them without a null check.
		allScoreTxt = (TextView) findViewById(R.id.FragmentScore_all);
		countTxt = (TextView) findViewById(R.id.FragmentScore_count);
	}
	
	/**
	 * Switching radio buttons fires this for the button turning off as well as the one turning on;
	 * only the checked call is handled, so each switch does one replace.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			switch (buttonView.getId()) {
				case R.id.myscore_radioBut_source:{
					pageIndex = 0;
					
					// Source page: the header shows total and available points, and the second
					// line is visible.
					allScoreTxt.setText("总积分："+total);
					countTxt.setText("可用积分："+score);
					countTxt.setVisibility(View.VISIBLE);
					
					fragmentTransaction.replace(R.id.myscore_container, ScoreSource_Fragment.newInstance("积分来源"));
					break;
				}
				case R.id.myscore_radioBut_exchange:{
					pageIndex = 1;
					
					// Exchange page: the header shows available points; the count line gets its
					// text but is hidden.
					allScoreTxt.setText("可用积分："+score);
					countTxt.setText("金锤数量："+count);
					countTxt.setVisibility(View.GONE);
					
					fragmentTransaction.replace(R.id.myscore_container, ScoreExchange_Fragment.newInstance("积分兑换"));
					break;
				}
				default:
					break;
			}
			fragmentTransaction.commit();
		}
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
	 * Old mode: re-checks login, then loads total and available points from the old system.
	 */
	private void requestOldData() {
		if(myApplication.getUserId_2() == null || myApplication.getUserId_2().equals("")){
			startActivityForResult(new Intent(this, UserLogin_Activity.class), 10021);
		}else{
			User_HttpProtocol.getInstance(this).getOldScoreDetail(new ResultListener() {				
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
					if(isSucc){
						//******* 接口回调对象 *******
						Request_Bean bean = (Request_Bean) o;
						// fastjson getIntValue gives 0 for a missing key, so a reply without
						// "value" or "valid_value" resets that field to 0.
						JSONObject jsonObj = JSONObject.parseObject(bean.getData().toString());
						total = jsonObj.getIntValue("value");
						score = jsonObj.getIntValue("valid_value");
						allScoreTxt.setText("总积分："+total);
						countTxt.setText("可用积分："+score);
						countTxt.setVisibility(View.VISIBLE);
					}else{
						myApplication.showToastInfo(""+o.toString());
					}
				}
			});
		}
	}
	
	/**
	 * New mode: loads score, count and total, then draws the header for whichever page pageIndex
	 * marks.
	 */
	private void requestData() {
		if(myApplication.getUserId_2() == null || myApplication.getUserId_2().equals("")){
			startActivityForResult(new Intent(this, UserLogin_Activity.class), 10021);
		}else{
			User_HttpProtocol.getInstance(this).integral(new ResultListener() {				
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
					if(isSucc){
						//******* 接口回调对象 *******
						Request_Bean bean = (Request_Bean) o;
						org.json.JSONObject jsonObj;
						try {
							jsonObj = new org.json.JSONObject(bean.getData().toString());
							 // Each key is read only if it is present and not null; otherwise the
							 // field keeps its earlier value, for example the score from before an
							 // exchange.
							 if(!jsonObj.isNull("score")){
								 score = jsonObj.getInt("score");
							 }
							 if(!jsonObj.isNull("count")){
								 count = jsonObj.getInt("count");
							 }
							 if(!jsonObj.isNull("total")){
								 total = jsonObj.getInt("total");
							 }
							// pageIndex 1 selects the exchange layout and 0 the source layout, the
							// same text that onCheckedChanged sets.
							if(pageIndex==1){
								allScoreTxt.setText("可用积分："+score);
								countTxt.setText("金锤数量："+count);	
								countTxt.setVisibility(View.GONE);
							}else{
								allScoreTxt.setText("总积分："+total);
								countTxt.setText("可用积分："+score);
								countTxt.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							// On a parse error the header is still redrawn from the current field
							// values, so it never stays blank.
							e.printStackTrace();
							if(pageIndex==1){
								allScoreTxt.setText("可用积分："+score);
								countTxt.setText("金锤数量："+count);	
								countTxt.setVisibility(View.GONE);
							}else{
								allScoreTxt.setText("总积分："+total);
								countTxt.setText("可用积分："+score);
								countTxt.setVisibility(View.VISIBLE);
							}
						}
					}else{
						// On failure the header is redrawn from the cached values before the error
						// text is shown as a toast.
						if(pageIndex==1){
							allScoreTxt.setText("可用积分："+score);
							countTxt.setText("金锤数量："+count);	
							countTxt.setVisibility(View.GONE);
						}else{
							allScoreTxt.setText("总积分："+total);
							countTxt.setText("可用积分："+score);
							countTxt.setVisibility(View.VISIBLE);
						}
						myApplication.showToastInfo(""+o.toString());
					}
				}
			});
		}
	}
	
	/**
	 * 积分兑换金锤对话框
	 */
	public void showDialog(){
		// Builds the exchange dialog from the current score; it is public and is not called in
		// this class.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_score, null);
		TextView allScore = (TextView) view.findViewById(R.id.dialogScoreAll);
		allScore.setText("当前可兑换积分："+score+"积分");

		TextView cntScore = (TextView) view.findViewById(R.id.dialogScorecnt);
		// Integer division rounds down: a score of 250000 gives cnt 2, and 99999 gives 0, which
		// the confirm button answers with a toast instead of a request.
		final int cnt = score / 100000;
		cntScore.setText("当前可兑换金锤："+cnt+"个");

		BasicDialog.Builder builder = new BasicDialog.Builder(this);
		builder.setTitle("积分兑换金锤");
		builder.setContentView(view);
		builder.setConfirmButton("确认兑换", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(cnt > 0){
					requestScoreExchange(cnt);
				}else{
					myApplication.showToastInfo("当前积分不足以兑换金锤");
				}
				dialog.dismiss();
			}
		});
		builder.setCancelButton("取消兑换", false, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/** 显示提示信息dialog step 提示的一步	*/
	private void showTipDialog( int step){
		// Builds the dialog content in code: two centred lines in a vertical layout, with title,
		// text and confirm label chosen by step.
		BasicDialog.Builder builder =new BasicDialog.Builder(this);
		
		//默认的显示信息
		String confirmContent = "";
		
		LinearLayout llayout = new LinearLayout(this);
		llayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams ll_lpara = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_lpara.gravity = Gravity.CENTER_HORIZONTAL;
		
		// The transfer prompt shows the current score under the available-points label, followed
		// by a coloured warning line.
		if(step == SAVE_TO_NEW) {
			//显示提示迁移dialog
			builder.setTitle(getResources().getString(R.string.myscore_confirm_save));
			
			TextView tvTip = new TextView(this);
			String content = getResources().getString(R.string.myscore_keyong);
			tvTip.setText(content+score);
			tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size3_1));
			tvTip.setTextColor(getResources().getColor(R.color.activity_text_gray));
			tvTip.setGravity(Gravity.CENTER);
			
			TextView tvTip2 = new TextView(this);
			String content1 = getResources().getString(R.string.myscore_confirm_tip);
			tvTip2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size2));
			tvTip2.setTextColor(getResources().getColor(R.color.app_color));
			tvTip2.setText(content1);
			tvTip2.setPadding(0, 5, 0, 0);
			
			llayout.addView(tvTip, ll_lpara);
			llayout.addView(tvTip2, ll_lpara);
			
			 confirmContent = getResources().getString(R.string.myscore_confirm_save_btn);
			
		}else {
			//迁移成功提示dialog
			builder.setTitle(getResources().getString(R.string.myscore_save_success));
			TextView tvTip = new TextView(this);
			String content = getResources().getString(R.string.myscore_congratulation);
			tvTip.setText(content);
			tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size3_1));
			tvTip.setTextColor(getResources().getColor(R.color.activity_text_gray));
			
			TextView tvTip2 = new TextView(this);	
			String content1 = getResources().getString(R.string.myscore_saved);

			// The success text is the score followed by a resource string; for example, with score
			// 350 the first 3 characters get one colour and the rest get the grey colour.
			SpannableStringBuilder spanBuilder =new SpannableStringBuilder(score+content1);
			ForegroundColorSpan scoreColor = new ForegroundColorSpan(getResources().getColor(R.color.invest_back));
			ForegroundColorSpan contentColor = new ForegroundColorSpan(getResources().getColor(R.color.activity_text_gray));
			// The span ends are lengths of the decimal text of score, so the colour split follows
			// the number of digits.
			spanBuilder.setSpan(scoreColor, 0, (""+score).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanBuilder.setSpan(contentColor, (""+score).length(), (score+content1).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			
			tvTip2.setText(spanBuilder);
			tvTip2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size4));
			
			llayout.addView(tvTip, ll_lpara);
			llayout.addView(tvTip2, ll_lpara);
			
			confirmContent = getResources().getString(R.string.myscore_save_success_btn);
		}
		
		builder.setContentView(llayout);
		
		// Passes an empty label with true for the cancel button, which only closes the dialog.
		builder.setCancelButton("", true, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.setConfirmButton(confirmContent, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the transfer prompt starts a request, using the score as it is when the
				// button is pressed; the success dialog just closes.
				if(step == SAVE_TO_NEW) {
					saveScoreToNew(""+score);
					dialog.dismiss();
				}else {
					dialog.dismiss();
				}
			}
		});
		builder.create().show();
	}


	// 积分兑换
	private void requestScoreExchange(int num) {
		// Sends the exchange count worked out in showDialog; on success requestData refreshes
		// score and count, and on failure the server's message is shown.
		User_HttpProtocol.getInstance(this).scoreExchange(num, new ResultListener() {
			
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if(isSucc){
					requestData();
				}else{
					myApplication.showToastInfo(""+o.toString());
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10021 is the login request sent from onCreate and both data requests; after a successful
		// login the matching data is loaded and the fragments are set up.
		if(requestCode == 10021 && resultCode == RESULT_OK){
			if(isOldSys){
				requestOldData();
			}else{
				requestData();
			}
			initFragment();
		} else if(requestCode == 10021 && resultCode == RESULT_CANCELED){
			// Cancelling login closes the screen, since nothing here can be shown without a user;
			// other result codes do nothing.
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
