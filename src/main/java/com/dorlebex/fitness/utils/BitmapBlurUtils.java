/*
 * Blurs a bitmap by scaling it down to a quarter of its width and height and then averaging its
 * ARGB pixels with a box window, first along rows and then along columns. The source bitmap is
 * left unchanged, and the result keeps the reduced size.
 */
package com.dorlebex.fitness.utils;

import android.content.Context;
import android.graphics.Bitmap;

/** A box blur done in Java over a scaled-down copy of the bitmap. */
public class BitmapBlurUtils {
    private static final int RADIUS = 8;
    private static final int SCALE = 4;

    public static Bitmap blur(Bitmap source, Context context) {
        // max(1, ...) keeps each side at least one pixel, so a 3-pixel-wide source becomes 1 wide
        // rather than 0.
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pix = new int[w * h];
        small.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // First pass: len w and step 1 run along each row, with lineStep w moving to the next row.
        // The second pass swaps these roles to run down the columns and writes back into pix.
        boxPass(pix, tmp, w, h, 1, w);
        boxPass(tmp, pix, h, w, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each pixel with its RADIUS neighbours along one direction (step), line by line. */
    private static void boxPass(int[] in, int[] out, int len, int lines, int step, int lineStep) {
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n is 9 at an edge and 17 in the middle
                // with RADIUS 8, and only real pixels are averaged.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int c = in[base + k * step];
                    // >>> keeps the alpha byte from being sign-extended.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each channel average is at most 255, so the shifted fields never overlap.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
