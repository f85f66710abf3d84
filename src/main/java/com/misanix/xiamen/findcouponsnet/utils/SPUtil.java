/*
 * Reads and writes single values in private SharedPreferences files; each call looks up the file
 * by name and then puts or gets one key. A value must be read with the getter for the type it was
 * saved with, since another getter throws ClassCastException.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，每个值存在 (文件名, 键) 下，按值的类型存取
 */
public class SPUtil {

    private static SharedPreferences getSp(Context context, String fileName) {
        // The platform caches SharedPreferences per file name, so looking it up on every call does
        // not reread the file.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String fileName, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following read
        // already sees the new value.
        getSp(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static void save(Context context, String fileName, String key, int value) {
        getSp(context, fileName).edit().putInt(key, value).apply();
    }

    public static void save(Context context, String fileName, String key, long value) {
        getSp(context, fileName).edit().putLong(key, value).apply();
    }

    public static void save(Context context, String fileName, String key, String value) {
        getSp(context, fileName).edit().putString(key, value).apply();
    }

    /**
     * Missing keys read as false, 0, 0 or null.
     */
    public static boolean getBoolean(Context context, String fileName, String key) {
        return getSp(context, fileName).getBoolean(key, false);
    }

    public static int getInt(Context context, String fileName, String key) {
        return getSp(context, fileName).getInt(key, 0);
    }

    public static long getLong(Context context, String fileName, String key) {
        return getSp(context, fileName).getLong(key, 0);
    }

    public static String getString(Context context, String fileName, String key) {
        return getSp(context, fileName).getString(key, null);
    }
}
