/*
 * Reads an image file's pixel width and height without decoding its pixels, returning them as a
 * two-element array, or null if the decode throws.
 */
package com.tencent.wegame.autoplay2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.rtmp.TXLog;

public class BitmapUtils {

    public static int[] getImageSize(String path) {
        // 获取图片的宽和高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight and yields no bitmap; BitmapFactory
        // reports -1 if the file cannot be decoded.
        options.inJustDecodeBounds = true;
        Bitmap mBitmap = null;
        try {
            mBitmap = BitmapFactory.decodeFile(path, options);
            return new int[]{options.outWidth, options.outHeight};
        } catch (Throwable e) {
            TXLog.e("TCVdieo BitmapUtils", e.getMessage());
            if (mBitmap == null) {
                TXLog.e("TCVdieo BitmapUtils", "===");
            }
        }
        return null;
    }
}
