/*
 * Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushClient. Push is a service not
 * rebuilt here: nothing registers with a push server; the calls are logged and pausePush /
 * resumePush decide whether PushMessageReceiver hands on messages delivered to it by broadcast.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {

    private static final String TAG = "MiPushClient";
    static volatile boolean paused;

    public static void registerPush(Context context, String appId, String appKey) {
        Log.d(TAG, "register " + appId);
    }

    public static void resumePush(Context context, String category) {
        paused = false;
        Log.d(TAG, "resume");
    }

    public static void pausePush(Context context, String category) {
        paused = true;
        Log.d(TAG, "pause");
    }

    public static void setAlias(Context context, String alias, String category) {
        Log.d(TAG, "alias " + alias);
    }
}
