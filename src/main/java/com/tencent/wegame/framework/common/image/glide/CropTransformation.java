/*
 * Glide transformation that scales the source by the larger size ratio so it fills the target,
 * centres it across, places it vertically by position and draws it into a pooled bitmap.
 */
package com.tencent.wegame.framework.common.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Scales the image to cover the target size and keeps the part at the given position (top,
 * centre or bottom), cutting off the rest.
 */
public class CropTransformation extends BitmapTransformation {

    public enum Position {
        TOP, CENTER, BOTTOM
    }

    private final Position position;

    public CropTransformation(Context context, Position position) {
        this.position = position;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // A target size of zero or below returns the source untouched.
        if (outWidth <= 0 || outHeight <= 0) {
            return source;
        }
        // Example: a 100x300 source into 100x100 gives scale max(1, 0.33) = 1, so the scaled image
        // is 100x300 and left is 0.
        float scale = Math.max((float) outWidth / source.getWidth(), (float) outHeight / source.getHeight());
        float scaledWidth = scale * source.getWidth();
        float scaledHeight = scale * source.getHeight();
        float left = (outWidth - scaledWidth) / 2;
        float top;
        switch (position) {
            case TOP:
                top = 0;
                break;
            case BOTTOM:
                // In that example BOTTOM gives top 100 - 300 = -200 and keeps the last 100 rows,
                // while CENTER gives -100.
                top = outHeight - scaledHeight;
                break;
            default:
                top = (outHeight - scaledHeight) / 2;
        }
        // getConfig can be null for some bitmaps; ARGB_8888 is used then.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(outWidth, outHeight, config);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key differs per position, so a cached crop for one position is never served for
        // another.
        messageDigest.update(("com.tencent.wegame.framework.common.image.glide.CropTransformation." + position)
                .getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Equal exactly when positions match; hashCode hashes a string built from position, so
        // equal objects share a hash.
        return o instanceof CropTransformation && ((CropTransformation) o).position == position;
    }

    @Override
    public int hashCode() {
        return ("CropTransformation." + position).hashCode();
    }
}
