/*
 * Offers a button that submits a video-authentication request for the logged-in user and shows the
 * server's message as an application toast. When the user id is empty it opens the login screen
 * for a result with code 10010, and on return submits again and closes if a user id is now
 * present.
 */
package com.quarafen.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.JSD_Application;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.L;

public class Shiping_Authentication_Activity extends BasicActivity {

	TextView actionbar_tv_name;
	private Button  applyBtn;
	private Activity context;
	/**
	 * Set in onCreate from getApplication and read for the user id and toasts.
	 */
	public JSD_Application myApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		myApplication = (JSD_Application) getApplication();
		setContentView(R.layout.activity_shiping_authentication);
		initBarView();
		initView();
	}
	
	private void initBarView() {
		actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(this.getResources().getString(R.string.shiping_title));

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
	
	private void initView(){
		applyBtn=(Button) findViewById(R.id.next_btn);
		applyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Read before the request starts, so if the user is not logged in the activity
				// stays open while the login screen is shown.
				boolean loggedIn = !myApplication.getUserId_2().isEmpty();
				requestShiPingAuthen();	
				// When logged in, finish() runs right after the request starts, so the reply reaches the user only
				// as an application toast, not on this screen.
				if (loggedIn) {
					finish();
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10010 matches the login request started below; if the user id is still empty, for
		// example after leaving login without signing in, nothing is sent and this screen stays
		// open.
		if (requestCode == 10010 && !myApplication.getUserId_2().isEmpty()) {
			requestShiPingAuthen();
			finish();
		}
	}

	//视频认证申请
	protected void requestShiPingAuthen() {
		if (!myApplication.getUserId_2().isEmpty()) {
			showProgressOnTouchDialog("加载中...", false);
			User_HttpProtocol.getInstance(Shiping_Authentication_Activity.this)
			.requestVideoApplilication(new ResultListener() {
						@Override
						public void onResult(boolean isSucc, ResulCodeEnum code,Object o) {
								// Hidden on both the success and the failure path before the
								// message is shown.
								hideProgressDialog();
								if (isSucc) {
									try 
									{
									// On success the result is cast to Request_Bean and its
									// message shown; any exception from the cast or a missing
									// message is only printed.
									Request_Bean bean = (Request_Bean) o;
									myApplication.showToastInfo(""+ bean.getMsg().toString());
									} catch (Exception e) {
									e.printStackTrace();
									}
								} else {
									myApplication.showToastInfo(""+ o.toString());
								}
							}
			});
		} else {
			L.e("requestWithDrawAccount", "提现页面请求错误");
			Intent intent = new Intent(Shiping_Authentication_Activity.this,
					UserLogin_Activity.class);
			// The result of this launch comes back to onActivityResult with the same 10010 code.
			startActivityForResult(intent, 10010);
		}
	}
}
