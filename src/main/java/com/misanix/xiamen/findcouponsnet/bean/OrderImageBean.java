package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 订单图片 (GET_ORDER_IMAGE); no file reads its fields.
 */
public class OrderImageBean implements Serializable {
}
