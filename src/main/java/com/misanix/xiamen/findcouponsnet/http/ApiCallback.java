/*
 * Receives request results from BaseApi, which calls both methods on the main thread, so
 * implementations may update views directly.
 */
package com.misanix.xiamen.findcouponsnet.http;

import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;

/**
 * 网络请求回调: type 0 and type 2 entries of ApiEnum answer through onApiResult, type 1 entries
 * (raw JSON) through onUniqueResult. code is the last argument given to sendRequest.
 */
public interface ApiCallback {

    void onApiResult(boolean success, ApiEnum api, ReturnBean<?> bean, int code);

    void onUniqueResult(ApiEnum api, Object result, int code);
}
