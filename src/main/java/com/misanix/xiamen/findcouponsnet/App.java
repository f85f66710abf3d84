/*
 * Keeps the logged-in user and related flags in one SharedPreferences file through SPUtil, so they
 * survive a restart, and offers static helpers that the activities call. The user is stored as
 * Gson JSON under a single key, and the login flag, device id and channel-report flag sit beside
 * it in the same file. isAgentLogin reads back the stored user, so setUser must have run before it
 * can report an agent. The other helpers read package metadata, route to a page or to the login
 * page, and turn an API result into the message shown when the progress dialog closes.
 */
package com.misanix.xiamen.findcouponsnet;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.misanix.xiamen.findcouponsnet.activity.LoginActivity;
import com.misanix.xiamen.findcouponsnet.bean.AgentBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.SPUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.UUID;

/**
 * 应用：服务器地址，登录用户及其状态（保存在 SharedPreferences，重启后仍在）
 */
public class App extends Application {

    /** 服务器地址 */
    public static String serverAddress = "http://api.findcoupons.example/";

    /** 用户信息保存的文件 */
    private static final String SP_USER = "user_info";

    /**
     * 当前用户（游客或登录用户），未保存时为 null
     */
    public static UserBean getUser(Context context) {
        // An empty or missing value means no user was saved, so the caller gets null instead of a
        // parse of nothing.
        String json = SPUtil.getString(context, SP_USER, "user");
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        // A fresh Gson is built on each call, and fromJson returns a new bean, so changing it does
        // not change what is stored until setUser is called again.
        return new Gson().fromJson(json, UserBean.class);
    }

    /**
     * 保存用户，传 null 清除
     */
    public static void setUser(Context context, UserBean user) {
        // The null check keeps a null user from being serialized, so the stored value is null
        // rather than JSON text.
        SPUtil.save(context, SP_USER, "user", user == null ? null : new Gson().toJson(user));
    }

    public static boolean isUserLogin(Context context) {
        // Login state is a separate flag from the stored user, so a user bean can be present while
        // this is false.
        return SPUtil.getBoolean(context, SP_USER, "isUserLogin");
    }

    public static void setUserLogin(Context context, boolean isLogin) {
        SPUtil.save(context, SP_USER, "isUserLogin", isLogin);
    }

    /**
     * 当前用户是代理（带有代理信息）
     */
    public static boolean isAgentLogin(Context context) {
        UserBean user = getUser(context);
        if (user == null) {
            return false;
        }
        AgentBean agent = user.getAgentInfo();
        // An agent counts as logged in only when the agent object, its id and its access token are
        // all present; any missing piece gives false.
        return agent != null && agent.getId() != null && agent.getAccessToken() != null;
    }

    /**
     * 已登录时打开 clazz，否则打开登录页
     */
    public static void checkUserLogin(Activity activity, Class<?> clazz, Bundle bundle) {
        // Only the login flag is checked, not the stored user. On the login route the bundle and
        // clazz are dropped, so the requested page is not opened after logging in.
        if (isUserLogin(activity)) {
            IntentUtil.getInstance().jumpDetail(activity, clazz, bundle, false);
        } else {
            IntentUtil.getInstance().jumpDetail(activity, LoginActivity.class, null, false);
        }
    }

    /**
     * 提示接口返回的消息，没有消息时提示 defaultMsg，并关闭进度框
     */
    public static void showApiAlert(Context context, ReturnBean<?> ret, String defaultMsg) {
        String msg = defaultMsg;
        // A null ret, or one with an empty message, falls back to defaultMsg.
        if (ret != null && !StringUtil.isEmpty(ret.getMessage())) {
            msg = ret.getMessage();
        }
        // The message is shown as the progress dialog is dismissed, so this also closes a dialog
        // opened with Progress.show; LoginActivity passes true in this slot on success.
        Progress.dismiss(context, false, msg);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty string instead of an exception.
            return "";
        }
    }

    /**
     * 渠道，取自 AndroidManifest 的 meta-data "CHANNEL"
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // With no meta-data bundle the result is empty, but a bundle without CHANNEL makes
            // getString return null, so callers can receive null as well as "".
            return info.metaData == null ? "" : info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 设备标识：首次取用时生成，之后不变
     */
    public static String getDeviceId(Context context) {
        String deviceId = SPUtil.getString(context, SP_USER, "deviceId");
        if (StringUtil.isEmpty(deviceId)) {
            // A random UUID with its dashes removed gives a 32-character hex id. It is saved at
            // once, so later calls return the same value for as long as the preferences keep it.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            SPUtil.save(context, SP_USER, "deviceId", deviceId);
        }
        return deviceId;
    }

    /** 渠道已上报 */
    public static boolean isReportChannel(Context context) {
        // Stored in the same file as the user data and read back as a boolean.
        return SPUtil.getBoolean(context, SP_USER, "isReportChannel");
    }

    public static void setReportChannel(Context context, boolean isReport) {
        SPUtil.save(context, SP_USER, "isReportChannel", isReport);
    }
}
