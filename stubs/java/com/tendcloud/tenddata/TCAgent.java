/*
 * Stand-in for TalkingData's analytics agent com.tendcloud.tenddata.TCAgent. Analytics is a
 * service not rebuilt here: nothing is reported; calls are logged when LOG_ON is set, and
 * getPartnerId answers the channel given to init.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

    public static boolean LOG_ON;
    private static String partnerId;

    public static void init(Context context, String appId, String channelId) {
        partnerId = channelId;
        log("init " + appId + " channel " + channelId);
    }

    public static void setReportUncaughtExceptions(boolean report) {
        log("report uncaught exceptions: " + report);
    }

    public static String getPartnerId(Context context) {
        return partnerId;
    }

    private static void log(String msg) {
        if (LOG_ON) {
            Log.d("TCAgent", msg);
        }
    }
}
