/*
 * Carries the single couponClickUrl returned for a coupon, read through its getter.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 优惠券链接 (GET_COUPON_URL).
 */
public class CouponBean implements Serializable {

    private String couponClickUrl;

    public String getCouponClickUrl() {
        return couponClickUrl;
    }
}
