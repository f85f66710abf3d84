/*
 * One ad slot: a goodsId of "12,34" splits on commas into the ids 12 and 34, and endTime is
 * compared as epoch milliseconds.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 广告位 (GET_TODAY_GOODS, GET_DIALOG_GOODS, GET_RECOMMEND_GOODS): goodsId is a comma-separated id list, endTime in epoch ms.
 */
public class SelfTypeBeanV2 implements Serializable {

    private long id;
    private String goodsId;
    private long endTime;

    public long getId() {
        return id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public long getEndTime() {
        return endTime;
    }
}
