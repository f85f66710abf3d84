package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 验证码 (GET_VERIFY_CODE): the number the code was sent to.
 */
public class VerifyCodeBean implements Serializable {

    private String phoneNumber;
}
