/*
 * Base of every page: it registers each activity with AppManager for its lifetime and implements
 * the ApiCallback methods with empty bodies, so a page overrides only the results it handles.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.http.ApiCallback;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.utils.AppManager;

/**
 * 所有页面的基类：登记到 AppManager，接收接口回调（页面不处理的回调为空）
 */
public abstract class BaseParentActivity extends AppCompatActivity implements ApiCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is added after super.onCreate and removed after super.onDestroy, so
        // AppManager holds it from creation until it is destroyed.
        AppManager.getAppMAnager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppMAnager().removeActivity(this);
    }

    @Override
    public void onApiResult(boolean success, ApiEnum api, ReturnBean<?> result, int code) {
    }

    @Override
    public void onUniqueResult(ApiEnum api, Object result, int code) {
    }
}
