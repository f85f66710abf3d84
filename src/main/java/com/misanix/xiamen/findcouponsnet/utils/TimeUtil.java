/*
 * Formats epoch milliseconds as a dotted year.month.day date in the device's default time zone.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式
 */
public class TimeUtil {

    /**
     * 毫秒时间转为 年.月.日，如 2018.05.01
     */
    public static String getDateInYD(long time) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(time));
    }
}
