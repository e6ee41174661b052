/*
 * Creates GlideImageLoader instances so callers get a RequestManager without seeing the internal
 * Glide class. Each call returns a new loader.
 */
package com.tencent.wegame.framework.common.image.glide

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.app.FragmentActivity
import com.tencent.wegame.framework.common.image.ImageTarget
import com.tencent.wegame.framework.common.image.RequestManager

class GlideImageLoaderFactory : ImageTarget<Drawable> {

    fun createLoader(activity: Activity): RequestManager {
        return GlideImageLoader(activity)
    }

    fun createLoader(activity: FragmentActivity): RequestManager {
        return GlideImageLoader(activity)
    }

    /**
     * Overloads resolve by static type: a FragmentActivity goes to the second method, other
     * Activities go to the first, and anything else comes here.
     */
    fun createLoader(context: Context): RequestManager {
        return GlideImageLoader(context)
    }

}
