/*
 * Error-level logging gated by a public flag.
 */
package com.quarafen.utils;

import android.util.Log;

/**
 * 日志开关，isDebug 为 false 时不输出
 */
public class L {
    public static boolean isDebug = false;
    private static final String TAG = "quarafen";

    public static void e(String msg) {
        if (isDebug) {
            // Prepending "" turns a null msg into "null", so Log.e is never handed null.
            Log.e(TAG, "" + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, "" + msg);
        }
    }
}
