/*
 * Holds one page of goods: goodsList has the page's SelfDataBeanV2 items, and minId is sent back
 * to ask for the following page.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分页 (GET_COUPON_LIST, GET_MAIN_PAGE_LIST, GET_BUTTON_GOODS_LIST): minId is the cursor of the next page.
 */
public class DawanjiaBean implements Serializable {

    private String minId;
    private List<SelfDataBeanV2> goodsList;

    public String getMinId() {
        return minId;
    }

    public List<SelfDataBeanV2> getGoodsList() {
        return goodsList;
    }
}
