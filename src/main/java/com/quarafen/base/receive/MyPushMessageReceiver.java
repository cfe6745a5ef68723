/*
 * Both pass-through messages and clicked notifications hand their content string to the
 * PushHandler held by JSD_Application. If no handler is registered, the content is only logged.
 * The handler is bound to the main looper, so the Toast is always shown on the UI thread, whatever
 * thread the push SDK calls back on.
 */
package com.quarafen.base.receive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.quarafen.base.JSD_Application;
import com.quarafen.utils.L;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送消息接收：透传消息和被点击的通知交给 JSD_Application 的 PushHandler 显示
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        sendToHandler(message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        sendToHandler(message);
    }

    private void sendToHandler(MiPushMessage message) {
        L.e("MyPushMessageReceiver", "推送消息：" + message.getContent());
        PushHandler handler = JSD_Application.getHandler();
        if (handler != null) {
            // what is 0 and obj is the content string, which handleMessage casts back to a String.
            handler.sendMessage(handler.obtainMessage(0, message.getContent()));
        }
    }

    /**
     * 在主线程以 Toast 显示推送内容
     */
    public static class PushHandler extends Handler {
        /**
         * Kept for as long as the handler lives, and used to build every Toast.
         */
        private Context context;

        public PushHandler(Context context) {
            super(Looper.getMainLooper());
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            String content = (String) msg.obj;
            // Null or empty content shows nothing.
            if (!TextUtils.isEmpty(content)) {
                Toast.makeText(context, content, Toast.LENGTH_LONG).show();
            }
        }
    }
}
