/*
 * A Glide bitmap transformation that passes the source bitmap, the bottom bar size and the corner
 * radius to clipBitmapToPool, together with the pool it can reuse bitmaps from. The disk cache
 * key, equals and hashCode all cover the same three values, so instances with equal values share
 * cached results and differing values get separate entries.
 */
package com.tencent.wegame.livestream

import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Objects

class ClearBottomBarTransformation(
    private val bottomBarWidth: Int,
    private val bottomBarHeight: Int,
    private val cornerRadius: Float
) : BitmapTransformation() {
    companion object {
        /**
         * These fixed bytes are fed into the digest first, so this transformation's keys differ
         * from other transformations that use the same numbers.
         */
        private val idBytes = "com.tencent.wegame.livestream.home.GlideClearBottomBarTransformation".toByteArray()
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        messageDigest.update(ByteBuffer.allocate(Int.SIZE_BYTES).putInt(bottomBarWidth).array())
        messageDigest.update(ByteBuffer.allocate(Int.SIZE_BYTES).putInt(bottomBarHeight).array())
        messageDigest.update(ByteBuffer.allocate(Float.SIZE_BYTES).putFloat(cornerRadius).array())
    }

    /**
     * outWidth and outHeight are ignored; the result depends only on the source and the
     * constructor values.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return clipBitmapToPool(toTransform, bottomBarWidth, bottomBarHeight, cornerRadius, pool)
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        return other is ClearBottomBarTransformation
                && other.bottomBarWidth == bottomBarWidth
                && other.bottomBarHeight == bottomBarHeight
                && other.cornerRadius == cornerRadius
    }


    override fun hashCode(): Int = Objects.hash(bottomBarWidth, bottomBarHeight, cornerRadius)
}
