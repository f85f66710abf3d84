/*
 * Supplies one banner page: createView builds a stretched ImageView once, and UpdateUI loads the
 * ConfigBean's image URL into it each time that page is shown.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.misanix.xiamen.findcouponsnet.bean.ConfigBean;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;

/**
 * 首页Banner的一页: the banner's image.
 */
public class BannerImageHolderView implements Holder<ConfigBean> {
    /**
     * Set by createView; UpdateUI depends on createView having run first on this holder.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, ConfigBean data) {
        ImageUtil.showImage(context, data.getImageUrl(), imageView);
    }
}
