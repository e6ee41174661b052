/*
 * Hands out one image loader per Context and defines the fluent request API those loaders return.
 * A caller gets a RequestManager through a with overload, picks a model with load or asBitmap,
 * chains options on the returned RequestBuilder, and ends with an into call. Loaders are kept in a
 * companion-level WeakHashMap keyed by Context, so the same Context gets the same instance back
 * until that Context is collected. Once shouldUseAppContext reports a destroyed activity, the
 * activity overloads route the caller to the application context's loader.
 */
package com.tencent.wegame.framework.common.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.support.annotation.DrawableRes
import android.support.annotation.RawRes
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.ImageView

import com.tencent.wegame.framework.common.image.glide.GlideImageLoaderFactory

import com.bumptech.glide.util.Util

import java.io.File
import java.util.WeakHashMap

// 图片加载入口，按 Context 缓存加载器实例
abstract class RequestManager {

    constructor(context: Context)

    constructor(activity: Activity)

    constructor(activity: FragmentActivity)

    /**
     * A fluent builder in which each option call returns a builder so calls chain, and the into
     * overloads end the chain without returning anything; Url is the model type reported to
     * listeners and Resource is the delivered result.
     */
    interface RequestBuilder<Url, Resource> {

        fun load(string: String) : RequestBuilder<Url, Resource>

        fun placeholder(resId: Int) : RequestBuilder<Url, Resource>

        fun placeholder(drawable: Drawable) : RequestBuilder<Url, Resource>

        fun error(resId: Int) : RequestBuilder<Url, Resource>

        fun error(drawable: Drawable) : RequestBuilder<Url, Resource>

        fun addListener(listener: RequestListener<in Url, in Resource>) : RequestBuilder<Url, Resource>

        // The defaults draw no border: width 0 and color 0x00000000, which is fully transparent in
        // ARGB.
        fun circleCrop(borderWidth: Float = 0f, borderColor: Int = 0x00000000) : RequestBuilder<Url, Resource>

        // Typed as Any, so each implementation decides which transformation types it accepts.
        fun transform(vararg transformation: Any): RequestBuilder<Url, Resource>

        fun into(imageView: ImageView)

        fun into(view: View)

        // No view is given here, so the loaded resource can reach the caller only through the
        // listener.
        fun into(listener: RequestListener<in Url, in Resource>?)

        fun into(view: View, listener: RequestListener<in Url, in Resource>)

        fun centerCrop() : RequestBuilder<Url, Resource>

        fun fitCenter() : RequestBuilder<Url, Resource>

        fun dontAnimate() : RequestBuilder<Url, Resource>

        fun override(width : Int, height : Int) : RequestBuilder<Url, Resource>

        // Typed as Any; an implementation may apply only the option types it recognizes.
        fun transition(transitionOptions: Any): RequestBuilder<Url, Resource>
    }

    companion object {
        /**
         * Keys are weak, so an entry drops out once its Context is garbage collected; until then
         * with returns the same loader for that Context.
         */
        private val managers : WeakHashMap<Context, RequestManager> = WeakHashMap()
        /**
         * One factory is shared by every with overload and builds a loader the first time a
         * Context is seen.
         */
        private val defaultLoader : GlideImageLoaderFactory = GlideImageLoaderFactory()

        @JvmStatic
        fun with(context: Context): RequestManager {
            // An Activity passed as a plain Context is smart-cast and re-dispatched to the
            // Activity overload, so the destroyed check runs for it too; a FragmentActivity passed
            // this way also lands there.
            if (context is Activity) {
                return with(context)
            }
            // Looks up the loader and creates and caches one on a miss; two calls with the same
            // application context return one instance.
            var manager: RequestManager? = managers[context]
            if (manager == null) {
                manager = defaultLoader.createLoader(context)
                managers[context] = manager
            }
            return manager
        }

        @JvmStatic
        fun with(activity: Activity): RequestManager {
            // A destroyed activity is swapped for its application context, whose loader is cached
            // under that context instead.
            if (shouldUseAppContext(activity.isDestroyed)) {
                return with(activity.applicationContext)
            }

            var manager: RequestManager? = managers[activity]
            if (manager == null) {
                manager = defaultLoader.createLoader(activity)
                managers[activity] = manager
            }
            return manager
        }

        @JvmStatic
        fun with(activity: FragmentActivity): RequestManager {

            // The lookup runs before the destroyed check, but its result is used only when the
            // activity is not redirected.
            var manager: RequestManager? = managers[activity]
            if (shouldUseAppContext(activity.isDestroyed)) {
                return with(activity.applicationContext)
            }
            if (manager == null) {
                manager = defaultLoader.createLoader(activity)
                managers[activity] = manager
            }
            return manager
        }

        /**
         * True only when Util.isOnBackgroundThread() is false, the API level is at least 17 and the Activity is
         * destroyed; below 17 a destroyed Activity keeps its own loader.
         */
        private fun shouldUseAppContext(isDestroyed: Boolean) : Boolean {
            return !Util.isOnBackgroundThread()
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && isDestroyed
        }

    }

    /**
     * Every load overload returns a Drawable builder whose listener model type is String, whatever
     * kind of model was passed.
     */
    abstract fun load(string: String?) : RequestBuilder<String, Drawable?>

    abstract fun load(@RawRes @DrawableRes id: Int?) : RequestBuilder<String, Drawable?>

    /**
     * Switches to a builder that delivers a Bitmap instead of a Drawable.
     */
    abstract fun asBitmap() : RequestBuilder<String, Bitmap?>

    abstract fun load(file: File?) : RequestBuilder<String, Drawable?>

    abstract fun load(uri: Uri?) : RequestBuilder<String, Drawable?>

    abstract val cacheDir : File?

    interface RequestListener<Url, Resource> {
        fun onResourceReady(resource: Resource?, model: Url?)
        fun onException(e: Exception?, model: Url?)
    }

}
