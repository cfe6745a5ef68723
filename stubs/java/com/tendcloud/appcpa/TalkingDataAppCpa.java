/*
 * Stand-in for TalkingData's ad-tracking agent com.tendcloud.appcpa.TalkingDataAppCpa. Ad tracking
 * is a service not rebuilt here: the events are only logged.
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {

    private static final String TAG = "TalkingDataAppCpa";

    public static void init(Context context, String appId, String channelId) {
        Log.d(TAG, "init " + appId + " channel " + channelId);
    }

    public static void onLogin(String account) {
        Log.d(TAG, "login " + account);
    }

    public static void onRegister(String account) {
        Log.d(TAG, "register " + account);
    }

    public static void onCustEvent1() {
        Log.d(TAG, "custom event 1");
    }
}
