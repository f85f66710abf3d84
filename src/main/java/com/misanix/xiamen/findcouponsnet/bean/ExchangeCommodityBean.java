package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 积分兑换结果 (EXCHANGE_INTEGRAL_COMMODITY); no file reads its fields.
 */
public class ExchangeCommodityBean implements Serializable {
}
