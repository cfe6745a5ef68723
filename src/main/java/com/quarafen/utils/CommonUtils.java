/*
 * Throttles clicks app-wide through one shared timestamp.
 */
package com.quarafen.utils;

/**
 * 防止按钮连击
 */
public class CommonUtils {
    private static long lastClickTime;

    /** 距上一次点击不足 500 毫秒返回 true */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        // Only accepted clicks update the time, so rapid taps are measured from the last accepted
        // one.
        lastClickTime = time;
        return false;
    }
}
