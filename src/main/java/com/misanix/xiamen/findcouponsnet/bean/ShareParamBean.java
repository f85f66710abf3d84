/*
 * Carries the three texts used to share a good: the coupon click address, the tpwd text and a
 * shorter link in shortHref.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 分享参数 (GET_SHARE_PARAMS).
 */
public class ShareParamBean implements Serializable {

    private String couponClickUrl;
    private String tpwd;
    private String shortHref;

    public String getCouponClickUrl() {
        return couponClickUrl;
    }

    public String getTpwd() {
        return tpwd;
    }

    public String getShortHref() {
        return shortHref;
    }
}
