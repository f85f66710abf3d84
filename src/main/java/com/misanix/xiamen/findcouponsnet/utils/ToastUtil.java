/*
 * Shows a toast whose content is a single image from the toast_detail_page layout, centred on
 * screen.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.misanix.xiamen.findcouponsnet.R;

/**
 * 图片提示
 */
public class ToastUtil {

    /**
     * 详情页居中显示一张提示图（收藏成功/取消收藏）
     */
    public static void showDetailPageToast(Context context, int imageRes) {
        // Inflated without a parent, so the root's layout parameters are ignored and the toast
        // sizes the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_detail_page, null);
        ((ImageView) view.findViewById(R.id.toast_image)).setImageResource(imageRes);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
