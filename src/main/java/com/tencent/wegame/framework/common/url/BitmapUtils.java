/*
 * Joins two images vertically into one new ARGB_8888 bitmap, with the lower image scaled to the
 * upper one's width. Each public method decodes its inputs from a file path or a resource through
 * a bounds-first pass that picks a power-of-two sample size, then passes the pair to stackBitmaps.
 * A null input or a failed decode returns null. The lower image is recycled after drawing, while
 * the upper one is left to the caller.
 */
package com.tencent.wegame.framework.common.url;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;

/**
 * @ClassName: BitmapUtils
 */
public class BitmapUtils {

    public static Bitmap appendFileImage(Bitmap bmp, String path) {
        if (bmp == null || TextUtils.isEmpty(path)) {
            return null;
        }

        Bitmap tail = decodeScaledFile(path);
        if (tail == null) {
            return  null;
        }

        return stackBitmaps(bmp, tail);
    }

    public static Bitmap appendResourceImage(Bitmap bmp, Resources res, int resId) {
        if (bmp == null || res == null) {
            return null;
        }

        Bitmap tail = decodeScaledResource(res, resId);
        if (tail == null) {
            return  null;
        }

        return stackBitmaps(bmp, tail);
    }

    public static Bitmap concatFileAndResource(String path, Resources res, int resId) {
        if (TextUtils.isEmpty(path) || res == null) {
            return null;
        }

        // The resource is decoded first but ends up as the lower image; the file image is placed
        // on top.
        Bitmap first = decodeScaledResource(res, resId);
        if (first == null) {
            return null;
        }

        Bitmap second = decodeScaledFile(path);
        if (second == null) {
            return null;
        }

        return stackBitmaps(second, first);
    }

    public static Bitmap concatFileImages(String long_end_path, String short_end_path) {
        if (TextUtils.isEmpty(long_end_path) || TextUtils.isEmpty(short_end_path)) {
            return null;
        }

        // short_end_path becomes the lower image and long_end_path the upper one, the reverse of
        // decode order.
        Bitmap first = decodeScaledFile(short_end_path);
        if (first == null) {
            return null;
        }

        Bitmap second = decodeScaledFile(long_end_path);
        if (second == null) {
            return null;
        }

        return stackBitmaps(second, first);
    }

    private static Bitmap stackBitmaps(Bitmap head, Bitmap tail) {
        // Example: head 1080 wide and tail 540x200 give ratio 0.5 and scaledHeight 400, so the
        // result is 1080 wide and head height plus 400 tall.
        double ratio = 1.0 * tail.getWidth() / head.getWidth();
        int scaledHeight = (int) (tail.getHeight() / ratio);

        Bitmap scaledTail = Bitmap.createScaledBitmap(tail, head.getWidth(), scaledHeight, false);
        Bitmap bmp = Bitmap.createBitmap(head.getWidth(), head.getHeight() + scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bmp);
        canvas.drawBitmap(head, 0, 0, null);
        canvas.drawBitmap(scaledTail, 0, head.getHeight(), null);
        // The tail is always a bitmap the public methods decoded themselves, so it is recycled
        // here; head may be the caller's bitmap and is kept.
        tail.recycle();

        return bmp;
    }

    private static Bitmap decodeScaledFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight without allocating pixels, so the
        // sample size is chosen before any memory is used.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;  // 16 bits per pixel
        BitmapFactory.decodeFile(path, options);

        int w = options.outWidth;
        int h = options.outHeight;

        int be = 1;  // be=1 means scaled to original size

        // Doubles be until the pixel count is at most 1024*1024, e.g. 4000x3000 gives 3,000,000 at
        // be=2 and 750,000 at be=4, so it decodes at about 1000x750.
        while (w / be * h / be > 1024 * 1024) {
            be *= 2;
        }

        options.inSampleSize = be;
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap decodeScaledResource(Resources res, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;  // 16 bits per pixel
        BitmapFactory.decodeResource(res, resId, options);

        int w = options.outWidth;
        int h = options.outHeight;

        int be = 1;  // be=1 means scaled to original size

        // Same sample-size rule as decodeScaledFile, applied to a resource.
        while (w / be * h / be > 1024 * 1024) {
            be *= 2;
        }

        options.inSampleSize = be;
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(res, resId, options);
    }
}
