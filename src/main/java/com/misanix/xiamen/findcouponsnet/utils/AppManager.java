/*
 * Keeps a process-wide list of live activities so one call can finish them all, for example after
 * logout; the single instance is created lazily on first access.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的页面栈，页面在基类的 onCreate/onDestroy 里登记和移除
 */
public class AppManager {

    private static AppManager instance;

    private final List<Activity> activityList = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppMAnager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭除 current 以外的所有页面（current 为空时全部关闭）
     */
    public void finishAllActivity(Activity current) {
        // Iterates over a copy so removeActivity, called from onDestroy, cannot change the list
        // mid-loop; activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (activity != current && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
