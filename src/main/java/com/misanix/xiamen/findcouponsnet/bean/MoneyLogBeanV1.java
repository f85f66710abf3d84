package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 用户收支流水 (GET_MONEY_LIST, GET_MONEY_ITEM); no file reads its fields.
 */
public class MoneyLogBeanV1 implements Serializable {
}
