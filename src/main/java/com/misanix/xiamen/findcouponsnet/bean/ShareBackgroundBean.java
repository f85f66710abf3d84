/*
 * Carries the address of the share background image.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 分享背景图 (GET_SHARE_BACKGROUND).
 */
public class ShareBackgroundBean implements Serializable {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
