/*
 * Holds the xorid text returned by GET_TAOBAO_SERECT, read through one getter.
 */
package com.misanix.xiamen.findcouponsnet.bean.taobao;

import java.io.Serializable;

/**
 * 淘宝口令信息 (GET_TAOBAO_SERECT).
 */
public class TBSerectBean implements Serializable {

    private String xorid;

    public String getXorid() {
        return xorid;
    }
}
