/*
 * Runs a separable box blur on a pixel array: a horizontal pass into a temp buffer, then a
 * vertical pass back. Each pass averages every channel over a window clipped at the edges. Cost
 * grows with width times height times radius.
 */
package com.tencent.wegame.common.share.blur;

import android.graphics.Bitmap;

/**
 * Box blur on the CPU: a horizontal then a vertical pass of the given radius.
 */
public class BlurUtils {

    /** Blurs source; with canReuseInBitmap the source itself is overwritten and returned. */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // An immutable source is always copied, even when reuse is allowed, because setPixels
        // needs a mutable bitmap. A radius below 1 returns that bitmap unblurred.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        pass(pixels, temp, w, h, radius, 1, w);
        // One pass method serves both directions. Rows use step 1 and line step w; columns swap
        // the two, so each column is read with stride w.
        pass(temp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each line of length len (lines count) over a window of 2*radius+1 pixels. */
    private static void pass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Near the edges the window is clipped and n shrinks. With radius 2, pixel 0
                // averages pixels 0 to 2 (n is 3), and pixel 2 averages pixels 0 to 4 (n is 5).
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps alpha positive, so an opaque pixel adds 255, not
                    // -1.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Integer division truncates each channel's average before it is packed back into
                // ARGB.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
