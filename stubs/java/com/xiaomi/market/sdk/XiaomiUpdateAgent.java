/*
 * Stand-in for the Xiaomi market update SDK's com.xiaomi.market.sdk.XiaomiUpdateAgent. The market
 * is a service not rebuilt here: update() asks no market and answers the listener, on the main
 * looper, that there is no update (status 1).
 */
package com.xiaomi.market.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class XiaomiUpdateAgent {

    private static final int STATUS_NO_UPDATE = 1;
    private static XiaomiUpdateListener listener;

    /** No dialog of the market's own is ever shown. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(XiaomiUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        Log.d("XiaomiUpdateAgent", "no update");
        final XiaomiUpdateListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onUpdateReturned(STATUS_NO_UPDATE, null));
        }
    }
}
