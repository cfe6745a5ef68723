/*
 * Compares times against yyyy-MM-dd HH:mm:ss strings and formats date text. Both isInDate
 * overloads parse with a new SimpleDateFormat in the device's default time zone, return false when
 * a bound fails to parse, and include both ends of the range.
 */
package com.quarafen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间比较公共类
 */
public class DateUtils {
    /**
     * 判断date是否在[strDateBegin,strDateEnd]时间内
     * <p>
     * 判断一个日期是否在一个时间段内
     *
     * @param date
     * @param strDateBegin 格式 yyyy-MM-dd HH:mm:ss
     * @param strDateEnd   格式 yyyy-MM-dd HH:mm:ss
     */
    public static boolean isInDate(Date date, String strDateBegin,
                                   String strDateEnd) {
        boolean b = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date strDateBegin1 = sdf.parse(strDateBegin);
            Date strDateEnd1 = sdf.parse(strDateEnd);
            // A null date throws a NullPointerException, because only ParseException is caught.
            if (date.getTime() >= strDateBegin1.getTime()
                    && date.getTime() <= strDateEnd1.getTime()) {
                b = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 判断nowDate（毫秒时间戳）是否不为0且不晚于strDateEnd
     *
     * @param nowDate      毫秒时间戳
     * @param strDateEnd   格式 yyyy-MM-dd HH:mm:ss
     */
    public static boolean isInDate(String nowDate,
                                   String strDateEnd) {
        boolean b = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // nowDate is read as milliseconds. A value of 0 gives false, and a non-numeric string
            // throws NumberFormatException, which is not caught.
            Date strDateBegin1 = new Date(Long.parseLong(nowDate));
            Date strDateEnd1 = sdf.parse(strDateEnd);
            if (strDateBegin1.getTime() != 0 && strDateBegin1.getTime() <= strDateEnd1.getTime()) {
                b = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }


    /**
     * 日期格式化
     */
    public static String formatDate(String date) {
        // Keeps the first ten characters and turns hyphens into dots, so a yyyy-MM-dd HH:mm:ss
        // value becomes yyyy.MM.dd; input shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        date=date.substring(0,10);
        date=date.replaceAll("-",".");
        return date;
    }

    /**
     * 将时间戳（秒）转成时间格式
     */
    public static String timeStamp2Date(String seconds, String format){
        String date;
        // A null, empty or literal "null" input gives an empty string, and a missing format falls
        // back to yyyy-MM-dd HH:mm:ss.
        if(seconds == null || seconds.isEmpty() || seconds.equals("null")){
            date = "";
        }else{
            if(format == null || format.isEmpty()){
                format = "yyyy-MM-dd HH:mm:ss";
            }
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Appending "000" turns seconds into milliseconds, so "1500000000" becomes
            // 1500000000000.
            date = sdf.format(new Date(Long.valueOf(seconds+"000")));
        }
        return date;
    }

}
