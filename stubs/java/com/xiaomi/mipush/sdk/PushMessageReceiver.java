/*
 * Stand-in for the Xiaomi push SDK's receiver base class com.xiaomi.mipush.sdk.PushMessageReceiver.
 * A message arrives as a broadcast to the app's receiver (action com.xiaomi.mipush.RECEIVE_MESSAGE)
 * with the String extras "content", "title" and "description"; the extra "type" says how it came:
 * "arrived" (a notification shown), "clicked" (a notification tapped) or, by default, a pass-through
 * message. While push is paused (MiPushClient.pausePush) messages are dropped.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MiPushClient.paused) {
            return;
        }
        MiPushMessage message = new MiPushMessage();
        message.content = intent.getStringExtra("content");
        message.title = intent.getStringExtra("title");
        message.description = intent.getStringExtra("description");
        String type = intent.getStringExtra("type");
        if ("arrived".equals(type)) {
            onNotificationMessageArrived(context, message);
        } else if ("clicked".equals(type)) {
            onNotificationMessageClicked(context, message);
        } else {
            onReceivePassThroughMessage(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
