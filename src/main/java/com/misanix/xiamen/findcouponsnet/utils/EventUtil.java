/*
 * Records statistic events as info-level log lines under the tag EventUtil: the event id,
 * optionally followed by "key=value" or "value=n".
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.content.Context;
import android.util.Log;

/**
 * 统计事件，记录到日志
 */
public class EventUtil {

    private static final String TAG = "EventUtil";

    public static void addEvent(Context context, String eventId) {
        Log.i(TAG, eventId);
    }

    public static void addEvent(Context context, String eventId, String key, String value) {
        Log.i(TAG, eventId + " " + key + "=" + value);
    }

    public static void addEventValue(Context context, String eventId, int value) {
        Log.i(TAG, eventId + " value=" + value);
    }
}
