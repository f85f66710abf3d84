/*
 * Holds one Taobao search result under its own field names. Prices and rates are doubles, the
 * sales count is an int and the coupon times are texts.
 */
package com.misanix.xiamen.findcouponsnet.bean.taobao;

import java.io.Serializable;

/**
 * 淘宝商品 (SearchTaobaoFragment, DetailActivityV2's "tbItemBean"); userType 1 is Tmall.
 */
public class TBItemBean implements Serializable {

    /**
     * A long id, unlike the String commodityId of SelfDataBeanV2.
     */
    private long auctionId;
    private String title;
    private String pictUrl;
    private double originalPrice;
    private double discountPrice;
    private double couponAmount;
    private double tkRate;
    private int userType;
    private int totalNum;
    /**
     * Kept as text, so both must be parsed before they can be compared with a clock time.
     */
    private String couponEffectiveStartTime;
    private String couponEffectiveEndTime;

    public long getAuctionId() {
        return auctionId;
    }

    public String getTitle() {
        return title;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public double getTkRate() {
        return tkRate;
    }

    public int getUserType() {
        return userType;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public String getCouponEffectiveStartTime() {
        return couponEffectiveStartTime;
    }

    public String getCouponEffectiveEndTime() {
        return couponEffectiveEndTime;
    }
}
