package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 订单 (GET_ORDER_DETAIL, GET_ORDER_LIST, COMMIT_ORDER ...); no file reads its fields.
 */
public class NormalOrderBean implements Serializable {
}
