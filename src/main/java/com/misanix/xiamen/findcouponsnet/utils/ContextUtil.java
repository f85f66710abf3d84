/*
 * Small helpers for screen width, dp-to-pixel conversion and short toasts.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 屏幕尺寸、提示
 */
public class ContextUtil {

    public static int getSreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds instead of truncating: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
