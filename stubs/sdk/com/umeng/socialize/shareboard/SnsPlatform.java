// Stand-in for Umeng share (com.umeng.socialize), which no registry here serves: a platform entry
// of the share board, holding its SHARE_MEDIA.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    public SHARE_MEDIA mPlatform;

    public SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
    }
}
