/*
 * Starts activities through a lazily created singleton: jumpDetail and jumpOther open a page with
 * optional extras and may finish the caller, while jumpLogin opens the login page and finishes
 * every activity AppManager tracks.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转
 */
public class IntentUtil {

    /** jumpLogin 打开的登录页带此标记：登录后回到首页 */
    public static final String EXTRA_CLEAR_TASK = "isClearTask";

    private static IntentUtil instance;

    private IntentUtil() {
    }

    public static IntentUtil getInstance() {
        if (instance == null) {
            instance = new IntentUtil();
        }
        return instance;
    }

    /**
     * 打开页面，bundle 可为空，isFinish 为 true 时关闭当前页面
     */
    public void jumpDetail(Activity activity, Class<?> clazz, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // The caller finishes only after the next page has been requested.
        if (isFinish) {
            activity.finish();
        }
    }

    public void jumpOther(Activity activity, Class<?> clazz, boolean isFinish) {
        jumpDetail(activity, clazz, null, isFinish);
    }

    /**
     * 打开登录页并关闭其下所有页面（退出登录后）
     */
    public void jumpLogin(Activity activity, Class<?> clazz) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra(EXTRA_CLEAR_TASK, true);
        activity.startActivity(intent);
        // The login activity was started above but is not yet registered with AppManager, as its
        // onCreate runs later, so passing null closes every old page and leaves it open.
        AppManager.getAppMAnager().finishAllActivity(null);
    }
}
