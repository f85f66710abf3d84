/*
 * Holds one server configuration entry. BaseFragment.startJump takes url together with title, and
 * SouQuanFragmentV2 shows title as a hot-search word.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 配置 (logo, banners, buttons, hot search, floating button): url is a router address.
 */
public class ConfigBean implements Serializable {

    private String title;
    private String imageUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
