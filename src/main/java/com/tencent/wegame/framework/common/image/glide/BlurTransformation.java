/*
 * A Glide bitmap transformation that uses the RenderScript blur intrinsic to produce a blurred,
 * enlarged crop of the source. The image is shrunk, a top-centre region is cut out and doubled in
 * size, and the blur writes back into that cropped bitmap. radius sets the blur strength and also
 * the cache identity through equals, hashCode and updateDiskCacheKey, so those three must change
 * together.
 */
package com.tencent.wegame.framework.common.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    private static String charsetName = "UTF-8";
    private static Charset charset = Charset.forName(charsetName);
    private static final byte[] ID_BYTES = "com.tencent.wegame.framework.common.imageloader.glide.BlurTransformation".getBytes(charset);

    private int radius;
    /**
     * Created once in the constructor and reused by every transform call.
     */
    private RenderScript renderScript;

    public BlurTransformation(Context context, int radius) {
        renderScript = RenderScript.create(context);
        this.radius = radius;
    }

    /**
     * The output size follows the source, not outWidth and outHeight. Example: a 1000x800 source
     * shrinks to 400x320; the crop takes x 100..300 and y 0..160 (200x160); the 2x matrix brings
     * it back to 400x320.
     */
    @Override
    protected Bitmap transform(BitmapPool pool,
                               Bitmap bitmap,
                               int outWidth,
                               int outHeight) {
        long beginBlur = System.currentTimeMillis();
        Log.e("BlurTransformation", "beginBlur time=" + beginBlur);
        // The mutable ARGB_8888 copy gives the four-byte-per-pixel layout that the U8_4 blur
        // element works on.
        Bitmap blurBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        //缩小图片
        Bitmap smallBitmap = Bitmap.createScaledBitmap(blurBitmap, Math.round(blurBitmap.getWidth() * 0.4f),
                Math.round(blurBitmap.getHeight() * 0.4f), false);
        //截取中间部分并放大
        Matrix matrix = new Matrix();
        matrix.postScale(2f, 2f);
        Bitmap newBit = Bitmap.createBitmap(smallBitmap, smallBitmap.getWidth() / 4,
                0, smallBitmap.getWidth() / 2,
                smallBitmap.getHeight() / 2, matrix, true);

        //开始模糊
        Allocation input = Allocation.createFromBitmap(renderScript, newBit,
                Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
        //创建输出Allocation
        Allocation output = Allocation.createTyped(renderScript, input.getType());

        //创建模糊RenderScript
        ScriptIntrinsicBlur blurRS = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blurRS.setInput(input);
        // The blur intrinsic accepts radii above 0 up to 25, and setRadius throws for other
        // values.
        blurRS.setRadius(this.radius);

        blurRS.forEach(output);

        // Copying back overwrites newBit in place, so the cropped bitmap itself is returned.
        output.copyTo(newBit);

        long endBlur = System.currentTimeMillis();
        Log.e("BlurTransformation", "endBlur time=" + (endBlur - beginBlur));
        return newBit;
    }

    @Override
    public boolean equals(Object o) {
        // Instances compare equal only when their radius matches. hashCode and the disk key
        // include radius as well.
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return "com.tencent.wegame.framework.common.imageloader.glide.BlurTransformation".hashCode() * 31 + radius;
    }

    /**
     * The disk key is the identifier bytes plus radius as a big-endian 4-byte int, so blurs with
     * different radii are cached separately.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }


}
