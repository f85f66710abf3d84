package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 积分商城订单 (GET_INTEGRAL_ORDER_LIST); no file reads its fields.
 */
public class IntegralOrderBean implements Serializable {
}
