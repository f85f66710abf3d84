/*
 * Loads remote images into ImageViews with Glide, which ties each request to the lifecycle of the
 * given context and handles caching and the main-thread callback.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 网络图片加载（Glide）
 */
public class ImageUtil {

    public static void showImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * placeholder 为加载中和加载失败时显示的图片
     */
    public static void showImage(Context context, String url, ImageView imageView, int placeholder) {
        // A null url counts as a failed load, so the placeholder is shown.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
