/*
 * Converts one planar I420 frame into an ARGB_8888 bitmap in software, using integer BT.601
 * video-range math. The frame is a full Y plane followed by quarter-size U and V planes. Returns
 * null when the buffer is shorter than width*height*3/2.
 */
package com.example.jjhome.network;

import android.graphics.Bitmap;

/** Turns a planar I420 frame into a bitmap. */
public class BitMapUtils {
    public static Bitmap createMyBitmap(byte[] yuv, int width, int height) {
        if (yuv == null || width <= 0 || height <= 0 || yuv.length < width * height * 3 / 2) {
            return null;
        }
        int[] argb = new int[width * height];
        int uOff = width * height;
        int vOff = uOff + (width / 2) * (height / 2);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = (yuv[y * width + x] & 0xff) - 16;
                // Each chroma sample covers a 2x2 pixel block. For example, pixel (5, 3) in a
                // 640-wide frame uses chroma index 1*320+2 = 322.
                int ci = (y / 2) * (width / 2) + (x / 2);
                int d = (yuv[uOff + ci] & 0xff) - 128;
                int e = (yuv[vOff + ci] & 0xff) - 128;
                // Fixed point with 8 fractional bits: 298/256 ≈ 1.164 scales luma, and +128 rounds
                // before the shift.
                int r = clamp((298 * c + 409 * e + 128) >> 8);
                int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
                int b = clamp((298 * c + 516 * d + 128) >> 8);
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
