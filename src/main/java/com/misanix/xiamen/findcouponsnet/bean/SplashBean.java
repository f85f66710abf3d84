/*
 * Holds the splash image address and its url, both as text.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 开屏广告 (GET_SPLASH_SCREEN): url opens in WebActivity.
 */
public class SplashBean implements Serializable {

    private String imageUrl;
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
