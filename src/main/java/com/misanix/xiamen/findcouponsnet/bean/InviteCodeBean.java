/*
 * Carries the invite code text returned by the server.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 邀请码 (GET_INVITE_CODE).
 */
public class InviteCodeBean implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }
}
