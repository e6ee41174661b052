/*
 * Loads images for danmaku items through RequestManager, cropped to a circle and shown with a
 * placeholder. A loaded drawable goes to the engine's callback. On failure the callback gets the
 * default small logo instead, so it is called with a drawable both when loading succeeds and when
 * it fails.
 */
package com.tencent.wegame.player.danmaku

import android.content.Context
import android.graphics.drawable.Drawable

import com.tencent.wegame.base.R
import com.tencent.wegame.framework.common.image.RequestManager

import danmaku.core.AsyncLoader
import danmaku.core.DrawableCallback
import danmaku.image.DrawableRequest

internal class DanmakuImageLoader(private val context: Context) : AsyncLoader {

    override fun loadAsync(request: DrawableRequest?, callback: DrawableCallback?) {
        RequestManager.with(context)
                .load(request?.url)
                .placeholder(R.drawable.wg_logo_default_small)
                .circleCrop()
                .into(object : RequestManager.RequestListener<String, Drawable?> {
                    override fun onResourceReady(drawable: Drawable?, data: String?) {
                        callback?.onDrawableLoaded(drawable)
                    }

                    override fun onException(e: Exception?, data: String?) {
                        // The fallback is the same resource as the placeholder.
                        callback?.onDrawableLoaded(context.resources.getDrawable(R.drawable.wg_logo_default_small))
                    }
                })
    }
}
