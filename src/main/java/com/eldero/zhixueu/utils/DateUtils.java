/*
 * Date helpers built on SimpleDateFormat with Locale.CHINA and the device time zone, with a new
 * formatter made on every call. Three are instance methods and two are static.
 */
package com.eldero.zhixueu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    //当前时间 yyyy-MM-dd HH:mm
    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    //当前时间 yyyy-MM-dd HH:mm:ss
    public String getAllTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    //时间一晚于时间二时为 true（格式 yyyy-MM-dd HH:mm:ss）
    public boolean isDateOneBigger(String str1, String str2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // Equal times give false. An unparseable string also gives false after the stack trace
            // is printed.
            return sdf.parse(str1).getTime() > sdf.parse(str2).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    //当前时间毫秒
    public static Long getTimeLong() {
        return System.currentTimeMillis();
    }

    //从 time（yyyy-MM-dd HH:mm:ss）到现在过去的整分钟数
    public static long timeComparison(String time) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            // Integer division truncates, so a time 90 seconds ago gives 1. A future time gives
            // zero or a negative count, and unparseable input gives 0.
            return (System.currentTimeMillis() - date.getTime()) / 60000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
