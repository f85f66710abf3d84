package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 活动 (GET_ACTIVITY); no file reads its fields.
 */
public class ActivityBean implements Serializable {
}
