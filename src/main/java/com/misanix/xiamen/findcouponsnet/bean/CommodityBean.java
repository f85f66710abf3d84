package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 积分商品 (GET_INTEGRAL_COMMODITY_LIST); no file reads its fields.
 */
public class CommodityBean implements Serializable {
}
