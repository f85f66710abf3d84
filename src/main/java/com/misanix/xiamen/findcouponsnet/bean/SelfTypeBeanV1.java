package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 轮播图 (GET_BANNER_LIST); no file reads its fields.
 */
public class SelfTypeBeanV1 implements Serializable {
}
