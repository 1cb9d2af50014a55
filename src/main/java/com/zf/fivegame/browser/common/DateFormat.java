/*
 * Labels a timestamp by comparing calendar-day strings in the device's default time zone.
 */
package com.zf.fivegame.browser.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 浏览历史的日期分组
 */
public class DateFormat {

    /**
     * "今天", "昨天", otherwise the day as yyyy-MM-dd.
     */
    public static String getSummary(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String day = format.format(new Date(time));
        long now = System.currentTimeMillis();
        if (day.equals(format.format(new Date(now)))) {
            return "今天";
        }
        // Yesterday is the date of exactly 24 hours ago, so at 09:00 today any time on the
        // previous date gives "昨天". Any other date falls through to the plain day string.
        if (day.equals(format.format(new Date(now - 24 * 60 * 60 * 1000L)))) {
            return "昨天";
        }
        return day;
    }
}
