/*
 * Carries the coupon click address returned for the new Taobao link request.
 */
package com.misanix.xiamen.findcouponsnet.bean.taobao;

import java.io.Serializable;

/**
 * 淘宝新优惠券链接 (GET_TAOBAO_NEW_URL).
 */
public class TBNewUrlBean implements Serializable {

    private String couponClickUrl;

    public String getCouponClickUrl() {
        return couponClickUrl;
    }
}
