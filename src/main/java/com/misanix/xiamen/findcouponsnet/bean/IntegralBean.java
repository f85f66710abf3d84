package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 积分流水 (GET_INTEGRAL_LIST, GET_INTEGRAL_ITEM); no file reads its fields.
 */
public class IntegralBean implements Serializable {
}
