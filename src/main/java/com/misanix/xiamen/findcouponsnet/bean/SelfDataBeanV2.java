/*
 * Describes one good with its prices, commission, sales and coupon window. Besides the server
 * fields, it holds a local select flag and lets callers replace the title.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 商品 (GET_GOODS_DETAIL, GET_TAOBAO_LIST, goodsList of DawanjiaBean); coupon times in epoch ms.
 */
public class SelfDataBeanV2 implements Serializable {

    private String commodityId;
    private String title;
    private String description;
    private String imageUrl;
    /**
     * The three prices are kept separately as doubles, and this class derives none from another.
     */
    private double originalPrice;
    private double discountPrice;
    private double couponPrice;
    private double commission;
    private int sales;
    private boolean tmall;
    /**
     * Both bounds are epoch milliseconds, so they compare directly with
     * System.currentTimeMillis().
     */
    private long couponStartTime;
    private long couponEndTime;
    /**
     * A plain flag with a setter, false until setSelect changes it.
     */
    private boolean select;

    public String getCommodityId() {
        return commodityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public double getCommission() {
        return commission;
    }

    public int getSales() {
        return sales;
    }

    public boolean isTmall() {
        return tmall;
    }

    public long getCouponStartTime() {
        return couponStartTime;
    }

    public long getCouponEndTime() {
        return couponEndTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
