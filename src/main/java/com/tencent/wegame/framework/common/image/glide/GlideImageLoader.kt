/*
 * Implements the app's image RequestManager on top of Glide. Each instance binds one Glide request
 * manager to the Activity, FragmentActivity or Context it was built with, and keeps that context
 * only through a weak reference. Every load overload starts a drawable request, sets the model,
 * and wraps the Glide builder with the current context in a DrawableRequestBuilder; asBitmap does
 * the same with a BitmapRequestBuilder. The context must still be alive when any member is used,
 * because each one reads it with a non-null assertion.
 */
package com.tencent.wegame.framework.common.image.glide

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.annotation.DrawableRes
import android.support.annotation.RawRes
import android.support.v4.app.FragmentActivity
import com.bumptech.glide.Glide
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.RequestManager.RequestBuilder
import com.tencent.wegame.framework.common.url.UrlHelper
import app.log2.Logger
import java.io.File
import java.lang.ref.WeakReference

/**
 * Lint's CheckResult warning is suppressed because several load calls below discard the builder
 * Glide returns.
 */
@SuppressLint("CheckResult")
internal class GlideImageLoader : RequestManager {

    private val requestManager: com.bumptech.glide.RequestManager
    /**
     * Weak, so a loader kept past its screen does not hold the Activity. Reads throw
     * NullPointerException once the context has been collected.
     */
    private val contextRef: WeakReference<Context?>

    /**
     * Glide's photo cache directory for the held context, under the same non-null assertion.
     */
    override val cacheDir: File?
        get() {
            val context = contextRef.get()!!
            return Glide.getPhotoCacheDir(context)
        }

    constructor(activity: Activity) : super(activity) {
        this.requestManager = Glide.with(activity)
        contextRef = WeakReference(activity)
    }

    constructor(context: Context) : super(context) {
        this.requestManager = Glide.with(context)
        contextRef = WeakReference(context)
    }

    constructor(activity: FragmentActivity) : super(activity) {
        this.requestManager = Glide.with(activity)
        contextRef = WeakReference(activity)
    }

    @SuppressLint("CheckResult")
    override fun load(url: String?): RequestBuilder<String, Drawable?> {
        Logger.debug("GlideImageLoader", "loadImage url:" + url)
        val drawableRequestBuilder = this.requestManager.asDrawable()
        // Only the String overload logs, and its URL goes through UrlHelper.addHttpsPrefix before
        // Glide sees it.
        drawableRequestBuilder.load(UrlHelper.addHttpsPrefix(url))
        val context = contextRef.get()!!
        return DrawableRequestBuilder(drawableRequestBuilder, context)
    }

    override fun load(uri: Uri?): RequestBuilder<String, Drawable?> {
        val drawableRequestBuilder = this.requestManager.asDrawable()
        drawableRequestBuilder.load(uri)
        val context = contextRef.get()!!
        return DrawableRequestBuilder(drawableRequestBuilder, context)
    }

    override fun load(@DrawableRes @RawRes resId: Int?): RequestBuilder<String, Drawable?> {
        val drawableRequestBuilder = this.requestManager.asDrawable().load(resId)
        val context = contextRef.get()!!
        return DrawableRequestBuilder(drawableRequestBuilder, context)
    }

    override fun load(file: File?): RequestBuilder<String, Drawable?> {
        val drawableRequestBuilder = this.requestManager.asDrawable()
        drawableRequestBuilder.load(file)
        val context = contextRef.get()!!
        return DrawableRequestBuilder(drawableRequestBuilder, context)
    }

    /**
     * No model is set here, so the returned wrapper starts as an empty bitmap request.
     */
    override fun asBitmap(): RequestBuilder<String, Bitmap?> {
        val bitmapRequestBuilder = this.requestManager.asBitmap()
        val context = contextRef.get()!!
        return BitmapRequestBuilder(bitmapRequestBuilder, context)
    }

}
