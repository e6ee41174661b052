/*
 * A Glide transformation that first centre-crops the image to the requested size through
 * CenterCrop. It then redraws the crop onto a new bitmap with rounded corners. The radius is given
 * in dp and converted once to pixels, and cornerType selects how the corners are drawn. radiusPx
 * and cornerType together form the identity used by equals, hashCode and the disk cache key.
 */
package com.tencent.wegame.framework.common.image.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class RoundedCornersTransform extends CenterCrop {

    /**
     * Corner radius in pixels for this instance; it is also part of the disk key.
     */
    private float radiusPx;
    private CornerType cornerType = CornerType.ALL;

    public RoundedCornersTransform(Context context) {
        // The default is a 5 dp radius with all corners rounded.
        this(context, 5);
    }

    public RoundedCornersTransform(Context context, int borderRadiusDp) {
        this(context, borderRadiusDp, CornerType.ALL);
    }

    public RoundedCornersTransform(Context context, CornerType type) {
        this(context, 5, type);
    }

    public RoundedCornersTransform(Context context, int borderRadiusDp, CornerType type) {
        super();
        // Uses the system display density rather than the passed context's; for example, density
        // 3.0 and 5 dp give 15 px.
        radiusPx = Resources.getSystem().getDisplayMetrics().density * borderRadiusDp;
        cornerType = type;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The crop comes first, so corners are rounded at the final output size.
        return roundCorners(pool, super.transform(pool, toTransform, outWidth, outHeight));
    }

    /**
     * Returns null for a null input. Otherwise it paints through a bitmap shader, so every shape
     * drawn shows the source pixels at the same position. The target matches the source size and
     * comes from the pool, or is created if the pool returns null.
     */
    private Bitmap roundCorners(
            BitmapPool pool,
            Bitmap bitmap) {
        if (bitmap == null){
            return null;
        }
        Bitmap bitmap0 = pool.get(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (bitmap0 == null){
            bitmap0 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap0);
        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        drawCorners(canvas, paint, bitmap, rectF);

        return bitmap0;
    }

    private void drawCorners(Canvas canvas, Paint paint, Bitmap bitmap, RectF rectF) {
        switch (cornerType) {
            case TOP_LEFT:
                break;
            case TOP_RIGHT:
                break;
            case BOTTOM_LEFT:
                break;
            case BOTTOM_RIGHT:
                break;
            case LEFT:
                break;
            case RIGHT:
                break;
            case TOP:
                // TOP draws a full rounded rectangle, then a plain rectangle from y = radiusPx
                // downward that fills in the bottom corners. On a 100x100 image with a 15 px
                // radius, the rectangle (0,15,100,100) squares the bottom two, so only the top
                // corners stay round.
                canvas.drawRoundRect(rectF, radiusPx, radiusPx, paint);
                canvas.drawRect(new RectF(0f, radiusPx, bitmap.getWidth(), bitmap.getHeight()),
                        paint);
                break;
            case BOTTOM:
                // BOTTOM mirrors TOP: the rectangle from 0 down to height - radiusPx squares off
                // the top corners.
                canvas.drawRoundRect(rectF, radiusPx, radiusPx, paint);
                canvas.drawRect(new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight() - radiusPx),
                        paint);
                break;
            case ALL:
                canvas.drawRoundRect(rectF, radiusPx, radiusPx, paint);
                break;
        }
    }

    public enum CornerType {
        ALL,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT
    }

    /**
     * Concatenation appends the float and the enum name; for example, 15 px with ALL appends
     * "15.0ALL".
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key includes radiusPx and cornerType.
        messageDigest.update(("com.tencent.wegame.framework.common.imageloader.glide.GlideColorTransformation"
                + radiusPx + cornerType).getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransform) {
            RoundedCornersTransform other = (RoundedCornersTransform) o;
            return radiusPx == other.radiusPx && cornerType == other.cornerType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Using the float bits keeps the hash consistent with the exact float comparison in
        // equals.
        return 31 * Float.floatToIntBits(radiusPx) + (cornerType == null ? 0 : cornerType.ordinal());
    }

}
