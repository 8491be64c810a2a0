/*
 * Formats a count of seconds as days, hours and minutes, dropping leading zero units; negative
 * input is treated as 0 and gives "0秒".
 */
package com.norbetro.mallshop.utils;

/**
 * 时间格式化工具。
 */
public class DateUtils {

    /**
     * 剩余时间（秒）格式化，例如 90061 -> "1天1小时1分钟"，3700 -> "1小时1分钟"，59 -> "59秒"
     */
    public static String FormatMissDayHome2(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long day = seconds / (24 * 3600);
        // Leftover seconds are not shown once there is a minute or more, and inner zeros stay:
        // 3600 gives "1小时0分钟".
        long hour = seconds % (24 * 3600) / 3600;
        long minute = seconds % 3600 / 60;
        if (day > 0) {
            return day + "天" + hour + "小时" + minute + "分钟";
        }
        if (hour > 0) {
            return hour + "小时" + minute + "分钟";
        }
        if (minute > 0) {
            return minute + "分钟";
        }
        return seconds + "秒";
    }
}
