/*
 * A Glide transformation that takes a square bitmap from the pool and hands it to
 * BitmapUtils.createCircleImage, with the source, size, margin and border width. The result of
 * that call is returned unchanged. margin and borderWidth, defaulting to 0 and -1, are the only
 * settings. equals, hashCode and updateDiskCacheKey all include both, so cached results differ per
 * setting.
 */
package com.tencent.wegame.framework.common.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class ImageTransform extends BitmapTransformation {
    private static String charsetName = "UTF-8";
    private static Charset charset = Charset.forName(charsetName);
    private static final byte[] ID_BYTES = "com.tencent.wegame.framework.common.imageloader.glide.GlideCircleTransform".getBytes(charset);
    private int margin = 0;
    private float borderWidth = -1f;

    public ImageTransform(Context context) {
        super();
    }

    public ImageTransform(Context context, int margin, float borderWidth) {
        super();
        this.margin = margin;
        this.borderWidth = borderWidth;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The square side is the larger requested dimension; for example, 120x80 gives 120x120.
        int size = Math.max(outWidth, outHeight);

        Bitmap source = pool.get(size, size, Bitmap.Config.ARGB_8888);

        Bitmap result = app.device2.BitmapUtils.createCircleImage(source, toTransform, size, margin, borderWidth);

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageTransform) {
            ImageTransform other = (ImageTransform) o;
            return margin == other.margin && borderWidth == other.borderWidth;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode("com.tencent.wegame.framework.common.imageloader.glide.GlideCircleTransform".hashCode(),
                Util.hashCode(Util.hashCode(margin), Util.hashCode(borderWidth)));
    }

    /**
     * The key is the identifier bytes, then margin and borderWidth as 4 big-endian bytes each. A
     * field added to equals but not here would let different settings share disk entries.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putInt(margin).array());
        messageDigest.update(ByteBuffer.allocate(4).putFloat(borderWidth).array());
    }
}
