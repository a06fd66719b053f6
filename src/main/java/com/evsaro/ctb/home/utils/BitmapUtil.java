package com.evsaro.ctb.home.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Image helpers for sharing.
 */
public class BitmapUtil {
    /** WeChat refuses a share thumb larger than 32 KB. */
    private static final int THUMB_LIMIT = 32 * 1024;

    /**
     * The bitmap scaled to at most maxSide pixels a side, as JPEG bytes within 32 KB: the quality
     * drops in steps of 10 until it fits.
     */
    public static byte[] compressImage(Bitmap bitmap, int maxSide) {
        float scale = Math.min(1f, (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > THUMB_LIMIT && quality > 10) {
            quality -= 10;
            out.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
