/*
 * Reacts to broadcasts carrying an integer "type" extra. One code asks the application object to
 * refresh its token, and the other opens the login screen as a new task. Any other value,
 * including the default 0 when the extra is absent, does nothing.
 */
package com.quarafen.base.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quarafen.activitys.UserLogin_Activity;
import com.quarafen.base.JSD_Application;

public class MyReceiveBroad extends BroadcastReceiver {
	private String Tag = "MyReceiveBroad";
	@Override
	public void onReceive(Context context, Intent intent) {
		int type = intent.getIntExtra("type",0);
		Log.e(Tag,"MyReceiveBroad:" + type);
		switch (type){
			case 10011:
				//更新KEY
				JSD_Application.getInstance().updataToken(context);
				break;
			case 10012:
				//跳转登录页
				Intent intent1 = new Intent(context,UserLogin_Activity.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent1);
				break;
		}
	}

}
