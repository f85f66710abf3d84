package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 验证码 (GET_VERIFY_CODE); no file reads its fields.
 */
public class VerifyCodeBean implements Serializable {
}
