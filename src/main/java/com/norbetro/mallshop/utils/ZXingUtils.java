/*
 * Encodes text into a QR code bitmap with ZXing. The charset, error correction and margin hints
 * are added only when non-empty. The writer returns a bit matrix of the requested width and
 * height, and each set bit becomes color_black and each clear bit color_white in a pixel array
 * copied into an ARGB bitmap. Empty content, a non-positive size or an encoding error yields null.
 */
package com.norbetro.mallshop.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成。
 */
public class ZXingUtils {

    /**
     * 生成二维码图片
     *
     * @param content          二维码内容
     * @param width            宽（像素）
     * @param height           高（像素）
     * @param character_set    字符集，如 "UTF-8"
     * @param error_correction 容错级别 L/M/Q/H
     * @param margin           空白边距（模块数）
     * @param color_black      码点颜色
     * @param color_white      背景颜色
     * @return 内容为空或生成失败时返回 null
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String character_set,
                                           String error_correction, String margin, int color_black, int color_white) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction)) {
                // Error correction and margin go in as strings, and the writer reads their text,
                // so values like "H" or "1" work. An unknown level or a non-number throws
                // IllegalArgumentException, which is caught below.
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major layout: pixel (x, y) sits at y * width + x, so x 3, y 2 in a 200-wide
            // image is index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = bitMatrix.get(x, y) ? color_black : color_white;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width, matching the row-major array built above.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
