// Stand-in for Umeng share (com.umeng.socialize), which no registry here serves: the platforms
// that the callers name. The stand-in hands every share to Android's own share sheet.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    /**
     * Umeng's enum names many more platforms.
     */
    WEIXIN_CIRCLE, WEIXIN, QZONE, QQ;

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
