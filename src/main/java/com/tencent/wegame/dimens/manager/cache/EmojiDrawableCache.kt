/*
 * Caches decoded emoji images, keyed by file path, in two LRU caches sized to the number of
 * emojis. Static images are read from bitmapCache or decoded from disk and always come back
 * wrapped in a BitmapDrawable. GIFs are built as MultiCallbackGifDrawable on a miss and stored in
 * drawableCache. The entryRemoved overrides release what a cache drops: bitmaps are recycled and
 * drawables lose their callback.
 */
package com.tencent.wegame.dimens.manager.cache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.LruCache
import com.tencent.wegame.res.drawable.MultiCallbackGifDrawable
import com.tencent.wegame.dimens.model.Emojicon
import com.tencent.wegame.dimens.util.EmojiLogger
import app.log2.Logger

class EmojiDrawableCache(emojiList: Collection<Emojicon>) {
    private val tag = "EmojiDrawableCacheService"

    private val bitmapCache: LruCache<String, Bitmap>?
    private val drawableCache: LruCache<String, Drawable>?

    init {
        // The default LruCache sizeOf counts each entry as 1, so capacity equals the emoji count.
        // An empty collection falls back to 100 entries.
        var size = emojiList.size
        if (size <= 0) {
            Logger.error(tag, "init size <=0, size:$size")
            size = 100
        }
        bitmapCache = BitmapLruCache(size)
        drawableCache = DrawableLruCache(size)
    }

    fun getDrawable(context: Context, path: String): Drawable? {
        // A cached bitmap is used if present. Otherwise the file is decoded, and a decode error is
        // logged and treated as a null bitmap.
        val bitmap = (if (null == bitmapCache) null else {
            bitmapCache[path]
        }) ?: try {
            BitmapFactory.decodeFile(path)
        } catch (tr: Throwable) {
            EmojiLogger.debug(tag, "getDrawable " + Log.getStackTraceString(tr))
            null
        }
        // A BitmapDrawable is returned even when the bitmap is null, so a failed decode still
        // gives a non-null, empty drawable.
        return BitmapDrawable(context.resources, bitmap)
    }

    fun getGifDrawable(context: Context, path: String): Drawable? {
        var drawable = if (null == drawableCache) null else {
            drawableCache[path]
        }
        if (null == drawable) {
            // A miss builds the GIF and caches it. If construction throws, drawable is still null,
            // so null is returned and nothing is cached.
            return try {
                drawable = MultiCallbackGifDrawable(path)
                drawableCache?.put(path, drawable)
                drawable
            } catch (tr: Throwable) {
                EmojiLogger.debug(tag, "getDrawableGif " + Log.getStackTraceString(tr))
                drawable
            }

        }
        return drawable
    }

    /**
     * Recycles a bitmap when it is evicted or replaced by a value that is not equal to it.
     */
    private class BitmapLruCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: String, oldValue: Bitmap, newValue: Bitmap?) {
            if (oldValue != newValue) {
                oldValue.recycle()
            }
        }
    }

    /**
     * When a drawable is evicted or replaced by a different instance, its callback is cleared so
     * it stops invalidating views.
     */
    private class DrawableLruCache(maxSize: Int) : LruCache<String, Drawable>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: String, oldValue: Drawable, newValue: Drawable?) {
            if (oldValue !== newValue) {
                oldValue.callback = null
            }
        }
    }
}
