/*
 * Returns immediately unless the broadcast's reason extra is "homekey". It then reads the saved
 * uid from the user SharedPreferences file and the gesture code from UserInfoCacheUtils. When both
 * are non-empty, it starts Gesture_Activity with isVerify true and isReset false. A missing uid or
 * an empty gesture code means nothing is launched.
 */
package com.quarafen.base.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quarafen.activitys.Gesture_Activity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.utils.L;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.utils.UserInfoCacheUtils;

/**
 * 监听 Home 键（ACTION_CLOSE_SYSTEM_DIALOGS 的 reason 为 homekey）：已登录且设置了手势密码时，
 * 放上手势密码验证界面，回到应用时先验证
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        L.e("HomeWatcherReceiver", "reason: " + reason);
        // The constant is compared first, so a broadcast with no reason extra returns quietly.
        if (!SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
            return;
        }
        String uid = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "uid", "", context);
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(UserInfoCacheUtils.getGestureCode(context))) {
            Intent gesture = new Intent(context, Gesture_Activity.class);
            gesture.putExtra("isVerify", true);
            gesture.putExtra("isReset", false);
            // Needed because the receiver's context is not an activity, and starting an activity
            // from it requires a new task.
            gesture.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(gesture);
        }
    }
}
