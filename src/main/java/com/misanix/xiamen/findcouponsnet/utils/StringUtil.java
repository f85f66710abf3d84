/*
 * String helpers for emptiness checks, two-decimal prices, stripping HTML tags and titles preceded
 * by inline icons.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        // Whitespace-only strings such as "  " also count as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 价格保留两位小数，如 9.9 显示为 9.90
     */
    public static String getFormatPrice(double price) {
        // Going through String.valueOf keeps the short decimal form: 2.675 becomes "2.675" and
        // rounds up to "2.68", whereas the exact binary double would round down to "2.67".
        return new BigDecimal(String.valueOf(price)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 去掉标题里的 html 标签
     */
    public static String removeHtmlTag(String str) {
        if (str == null) return null;
        // Removes everything from "<" to the next ">", e.g. "<b>9.9</b>元" becomes "9.9元".
        return str.replaceAll("<[^>]*>", "");
    }

    /**
     * 标题前面显示图标（天猫/淘宝），后面是文字
     */
    public static void setHtmlTextView(final Context context, TextView textView, ArrayList<Integer> iconRes, String text) {
        StringBuilder html = new StringBuilder();
        if (iconRes != null) {
            for (Integer res : iconRes) {
                // Each icon's resource id is written as the img src and turned back into a
                // drawable by the ImageGetter below.
                html.append("<img src=\"").append(res).append("\"/> ");
            }
        }
        html.append(text == null ? "" : text);
        textView.setText(Html.fromHtml(html.toString(), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = context.getResources().getDrawable(Integer.parseInt(source));
                // Without bounds the drawable would have zero size and not be drawn.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        }, null));
    }
}
