/*
 * Formats amounts as two-decimal strings.
 */
package com.quarafen.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 金额格式化
 */
public class DoubleUtils {

    /** 保留两位小数，四舍五入，如 12.345 得 "12.35" */
    public static String format(double value) {
        DecimalFormat df = new DecimalFormat("0.00");
        // DecimalFormat defaults to HALF_EVEN, which would turn 0.125 into "0.12"; HALF_UP gives
        // "0.13".
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }
}
