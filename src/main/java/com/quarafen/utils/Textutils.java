/*
 * Static text helpers: amount formatting via DoubleUtils, null to empty string, trimmed view text
 * and an email check.
 */
package com.quarafen.utils;

import android.widget.TextView;

/**
 * 文本处理
 */
public class Textutils {

    public Textutils() {
    }

    /** 金额保留两位小数 */
    public static String format(double value) {
        return DoubleUtils.format(value);
    }

    /** null 转为 "" */
    public static String checkText(String text) {
        return text == null ? "" : text;
    }

    /** 输入框内容，去掉首尾空白 */
    public static String getEditText(TextView view) {
        return view.getText().toString().trim();
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }
}
