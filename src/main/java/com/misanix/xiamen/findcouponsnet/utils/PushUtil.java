/*
 * Binds JPush to the signed-in user by using the user id as alias, and stops push delivery on
 * request.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.content.Context;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：别名为当前用户 id
 */
public class PushUtil {

    private static PushUtil instance;

    /**
     * Counts alias requests from 1 per process, so every setAlias call passes a distinct sequence
     * number.
     */
    private int sequence;

    private PushUtil() {
    }

    public static PushUtil getInstance() {
        if (instance == null) {
            instance = new PushUtil();
        }
        return instance;
    }

    /**
     * 以当前用户 id 设置推送别名（没有用户时不设置）
     */
    public void setAlias(Context context) {
        UserBean user = App.getUser(context);
        if (user == null) {
            return;
        }
        // A user with id 42, for example, gets the alias "42".
        JPushInterface.setAlias(context, ++sequence, String.valueOf(user.getId()));
    }

    public void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }
}
