// Stand-in for Umeng share (com.umeng.socialize), which no registry here serves. ShareAction reports
// its result as soon as the share sheet is started, so nothing waits for an activity result and
// nothing is held to release: both calls do nothing.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Umeng passes this to the platform that shared.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
