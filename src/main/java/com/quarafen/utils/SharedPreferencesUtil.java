/*
 * Typed get and put wrappers over private SharedPreferences files, with each call naming its file.
 * One helper opens the file, and every writer commits before returning.
 */
package com.quarafen.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，每个方法都指定文件名
 */
public class SharedPreferencesUtil {

    private static SharedPreferences sp(String fileName, Context context) {
        // MODE_PRIVATE keeps the file readable only by this app. The framework caches opened
        // preference files, so opening one on every call is cheap.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(String fileName, String key, String defValue, Context context) {
        return sp(fileName, context).getString(key, defValue);
    }

    public static void putString(String fileName, String key, String value, Context context) {
        // commit blocks the calling thread until the value is written to disk; its boolean result
        // is not used.
        sp(fileName, context).edit().putString(key, value).commit();
    }

    public static int getInt(String fileName, String key, int defValue, Context context) {
        // getInt throws ClassCastException if the key holds another type, such as a string saved
        // with putString.
        return sp(fileName, context).getInt(key, defValue);
    }

    public static void putInt(String fileName, String key, int value, Context context) {
        sp(fileName, context).edit().putInt(key, value).commit();
    }

    public static long getLong(String fileName, String key, long defValue, Context context) {
        return sp(fileName, context).getLong(key, defValue);
    }

    public static void putLong(String fileName, String key, long value, Context context) {
        sp(fileName, context).edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(String fileName, String key, boolean defValue, Context context) {
        return sp(fileName, context).getBoolean(key, defValue);
    }

    public static void putBoolean(String fileName, String key, boolean value, Context context) {
        sp(fileName, context).edit().putBoolean(key, value).commit();
    }

    /** 清空整个文件 */
    public static void clear(String fileName, Context context) {
        sp(fileName, context).edit().clear().commit();
    }
}
