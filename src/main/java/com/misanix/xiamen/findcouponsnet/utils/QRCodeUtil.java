/*
 * Encodes text as a QR code with zxing and paints the module matrix into an ARGB bitmap, black for
 * set modules and white elsewhere.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成（zxing）
 */
public class QRCodeUtil {

    /**
     * 生成 width x height 的二维码（调用处 logo 都为 null）；内容为空时返回 null
     */
    public static Bitmap createImage(String content, int width, int height, Bitmap logo) {
        if (StringUtil.isEmpty(content)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII content such as Chinese text be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Narrows the quiet zone to one module instead of zxing's default of four.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            // Callers get null both for empty content and for an encoding failure.
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout: with width 200, pixel (x 3, y 2) lands at index 2 * 200 + 3 =
                // 403.
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
