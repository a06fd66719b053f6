/*
 * Compresses a bitmap to JPEG in memory and returns the encoded bytes, passing quality straight to
 * Bitmap.compress.
 */
package com.evsaro.commonlibrary;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /**
     * 按 quality 压缩为 JPEG 字节。
     */
    public static byte[] bitmapToByte(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
