/*
 * Collects a free-text feedback message and submits it to the server. The send button reads the
 * text box and rejects empty input or input over 200 characters with a toast. Otherwise it passes
 * the text to refreshData, which posts it through Base_HttpProtocol.feedBank and closes the screen
 * when the server reports success.
 */
package com.quarafen.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;

public class Find_Suggestion_Activity extends BasicActivity {

	/**
	 * Captured at construction so the click listener can build its toasts with the activity as
	 * context.
	 */
	private Context context = this;
	private EditText find_suggess_edit;
	private Button find_suggess_button;
	private String user_suggess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_suggestion);
		initBarView();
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
	 * 打开页面时初始化上方控件
	 */
	private void initBarView() {

		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name
				.setText(getResources().getString(R.string.setting_yijian));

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

	private void initView() {
		find_suggess_edit = (EditText) findViewById(R.id.find_suggess_edit);
		find_suggess_button = (Button) findViewById(R.id.find_suggess_button);
		find_suggess_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				user_suggess = find_suggess_edit.getText().toString();

				// Exactly 200 characters is still accepted; 201 or more only shows the limit
				// message and sends no request.
				if (user_suggess == null || user_suggess.equals("")) {
					Toast.makeText(context, getString(R.string.find_suggess), Toast.LENGTH_SHORT).show();
				} else if (user_suggess.length() > 200) {
					Toast.makeText(context, getString(R.string.find_suggess_max), Toast.LENGTH_SHORT).show();
				} else {
					refreshData(user_suggess);
				}
			}
		});
	}

	/**
	 * 用户反馈
	 * 
	 * @param publishPushContent
	 */
	public void refreshData(String publishPushContent) {

		// The outcome arrives in the listener. When isSucc is false the screen stays open and
		// shows the result's text, so the user can edit and send again.
		Base_HttpProtocol.getInstance(Find_Suggestion_Activity.this).feedBank(publishPushContent, new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code,
					Object result) {
				if (isSucc) {
					myApplication.showToastInfo("提交成功");
					finish();
				} else {
					myApplication.showToastInfo("" + result.toString());
				}
			}
		});
	}
}
