/*
 * Describes an available release: its version text, a title and content, the download address, and
 * whether the update is forced.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 版本信息 (CHECK_UPDATE).
 */
public class UpdateBean implements Serializable {

    private String versionNumber;
    private String title;
    private String content;
    private String downloadUrl;
    private boolean forceUpdate;

    public String getVersionNumber() {
        return versionNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
