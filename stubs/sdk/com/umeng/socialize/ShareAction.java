// Stand-in for Umeng share (com.umeng.socialize), which no registry here serves: a plain share
// service. share() hands what the app shares to Android's own share sheet as an ACTION_SEND intent
// (a link as text with its title as subject; an image as a stream of a cache file, through the
// app's FileProvider "<package>.fileprovider"), reporting onStart before and onResult once the
// sheet is started, or onError when it cannot be.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;

public class ShareAction {

    private final Activity activity;
    private UMImage image;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        Intent intent = new Intent(Intent.ACTION_SEND);
        try {
            if (web != null) {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
                intent.putExtra(Intent.EXTRA_TEXT, web.toText());
            } else {
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider", image.toCacheFile()));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            activity.startActivity(intent);
        } catch (IOException | ActivityNotFoundException e) {
            listener.onError(platform, e);
            return;
        }
        // Umeng reports onResult only when the chosen platform confirms the share, and onCancel
        // when the user backs out; here onCancel is never called, and the platform only labels the
        // callbacks.
        listener.onResult(platform);
    }
}
