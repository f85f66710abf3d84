/*
 * Generic response envelope, where T is the payload type; SouQuanFragmentV2 casts getData() to
 * ArrayList<ConfigBean> for GET_HOT_SEARCH.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 接口返回 (type 0 and type 2 entries of ApiEnum): success, the server's message and the data.
 */
public class ReturnBean<T> implements Serializable {

    private boolean success;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
