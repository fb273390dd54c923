package com.nortalio.file.core.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间Date类处理工具
 */
public class DateUtils2 {

    /**
     * 时间格式
     */
    public static String datePattern = "yyyy-MM-dd";

    /**
     * 时间分割字符串
     */
    public static String[] timeSeparators = {":"};

    /**
     * 日期分割字符串
     */
    public static String[] dateSeparators = {"-"};

    /**
     * 中文的时分秒
     */
    public static String[] chineseTimeUnits = {"时", "分", "秒"};

    /**
     * 一天的毫秒数
     */
    public static long millisPerDay = 24 * 60 * 60 * 1000;

    /**
     * 10位的时间戳按秒处理，其余按毫秒处理
     *
     * @param timestamp : Long.
     * @param pattern   : String. 日期格式，如 yyyy-MM-dd
     * @return : String
     */
    public static String formatTimestamp(long timestamp, String pattern) {
        // Decides by digit count: 1700000000 has 10 digits and becomes 1700000000000 ms. The minus
        // sign counts too, so -123456789 is also read as seconds.
        if (String.valueOf(timestamp).length() == 10) {
            timestamp *= 1000;
        }

        Date date = new Date(timestamp);
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. Formatting uses
        // the device default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(date);
    }

    /**
     *
     * @param timestamp : Long. 毫秒
     * @param pattern   : String. 日期格式，如 yyyy-MM-dd
     * @return java.lang.String
     */
    public static String formatMillis(long timestamp, String pattern) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(date);
    }

}
