/*
 * Adapts a Glide bitmap request to the RequestManager.RequestBuilder interface. Option methods
 * forward to the wrapped Glide builder and return this wrapper, so all configuration builds up on
 * one Glide request until an into call ends it. Two Glide listener adapters bridge listener calls.
 * View loads go through two CustomViewTarget subclasses that paint the result as the view's
 * background instead of ImageView content. The context is held weakly and is read only when a
 * circle-crop transform is built.
 */
package com.tencent.wegame.framework.common.image.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import com.tencent.wegame.framework.common.image.RequestManager

import com.bumptech.glide.RequestBuilder as GlideRequestBuilder
import com.bumptech.glide.request.RequestListener as GlideRequestListener
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import java.lang.ref.WeakReference

class BitmapRequestBuilder<Url : Any?>(
        bitmapTypeRequestBuilder: GlideRequestBuilder<Bitmap>,
        context: Context
) : RequestManager.RequestBuilder<Url, Bitmap?> {

    /**
     * Every option call is forwarded to this single Glide builder; the wrapper keeps no options of
     * its own.
     */
    private val glideRequest : GlideRequestBuilder<Bitmap> = bitmapTypeRequestBuilder
    /**
     * Held weakly so this builder does not keep the Context alive; get() returns null once the
     * Context is collected.
     */
    private val contextRef : WeakReference<Context> = WeakReference(context)

    override fun load(string: String): RequestManager.RequestBuilder<Url, Bitmap?> {
        glideRequest.load(string)
        return this
    }

    override fun placeholder(resId: Int): RequestManager.RequestBuilder<Url, Bitmap?> {
        glideRequest.placeholder(resId)
        return this
    }

    override fun dontAnimate(): RequestManager.RequestBuilder<Url, Bitmap?> {
        glideRequest.dontAnimate()
        return this
    }

    override fun centerCrop(): RequestManager.RequestBuilder<Url, Bitmap?> {
        glideRequest.centerCrop()
        return this
    }

    override fun placeholder(drawable: Drawable): RequestManager.RequestBuilder<Url, Bitmap?> {
        glideRequest.placeholder(drawable)
        return this
    }

    override fun error(drawable: Drawable): RequestManager.RequestBuilder<Url, Bitmap?> {
        glideRequest.error(drawable)
        return this
    }

    override fun override(width : Int, height : Int): RequestManager.RequestBuilder<Url, Bitmap?> {
        glideRequest.override(width, height)
        return this
    }

    override fun fitCenter(): RequestManager.RequestBuilder<Url, Bitmap?> {
        glideRequest.fitCenter()
        return this
    }

    override fun addListener(listener: RequestManager.RequestListener<in Url, in Bitmap?>): RequestManager.RequestBuilder<Url, Bitmap?> {
        // Wrapped so Glide's callbacks are translated into onResourceReady and onException; the
        // listener is added alongside any listeners added earlier.
        glideRequest.addListener(BitmapListenerAdapter(listener))
        return this
    }

    override fun error(resId: Int): RequestManager.RequestBuilder<Url, Bitmap?> {
        glideRequest.error(resId)
        return this
    }

    override fun circleCrop(borderWidth: Float, borderColor: Int): RequestManager.RequestBuilder<Url, Bitmap?> {
        // ImageTransform takes the color before the width, the reverse of this method's parameter
        // order; the context passed may be null if it was already collected.
        glideRequest.transform(ImageTransform(contextRef.get(), borderColor, borderWidth))
        return this
    }

    override fun into(imageView: ImageView) {
        glideRequest.into(imageView)
    }

    override fun into(view: View) {
        // The same view is both the one whose background is painted and the CustomViewTarget's
        // view, which Glide uses to work out the load size.
        glideRequest.into(BitmapViewTarget(view, view))
    }

    override fun into(view: View, listener: RequestManager.RequestListener<in Url, in Bitmap?>) {
        // On success, this target notifies only the listener and leaves the background unchanged,
        // so the caller must apply the bitmap itself.
        glideRequest.into(BitmapCallbackViewTarget(listener, view, view))
    }

    override fun into(listener: RequestManager.RequestListener<in Url, in Bitmap?>?) {
        // listener replaces any listeners added earlier through addListener; with a null listener
        // the load still runs but nobody is told the outcome, and because the future returned by
        // submit is dropped, results arrive only through this listener.
        glideRequest.listener(BitmapLoadListener(listener))
        // 以原始尺寸加载
        glideRequest.submit(Int.MIN_VALUE, Int.MIN_VALUE)
    }

    override fun transform(vararg transformation: Any): RequestManager.RequestBuilder<Url, Bitmap?> {
        // Matching transformations are collected first, and the list is applied only after every
        // argument has passed the check.
        val transformations = arrayListOf<BitmapTransformation>()
        transformation.forEach {
            if (it !is BitmapTransformation) {
                // Example: transform(CenterCrop(), "round") collects CenterCrop, then hits the
                // String and returns here, so neither is applied.
                return this
            }
            transformations.add(it)
        }
        // All collected transformations go to Glide in one call, in argument order.
        glideRequest.transform(*transformations.toTypedArray())

        return this
    }

    /**
     * The argument is ignored, so bitmap requests get no transition from this method.
     */
    override fun transition(transitionOptions: Any): RequestManager.RequestBuilder<Url, Bitmap?> {
        return this
    }

    /**
     * Used by the listener-only into; forwards Glide's callbacks to a listener that may be null.
     */
    internal class BitmapLoadListener<Url>(private val listener: RequestManager.RequestListener<in Url, in Bitmap?>?) : GlideRequestListener<Bitmap> {
        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            // Url is erased at runtime, so this cast does not check the model's type; the model is
            // passed on as it is, and a null model stays null.
            listener?.onResourceReady(resource, model as? Url)
            // Returning false lets Glide go on to notify the target as usual.
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            listener?.onException(e, model as? Url)
            return false
        }
    }

    /**
     * Used by addListener; it is the same bridge as BitmapLoadListener, but its listener cannot be
     * null.
     */
    internal class BitmapListenerAdapter<Url>(private val listener: RequestManager.RequestListener<in Url, in Bitmap?>) : GlideRequestListener<Bitmap> {
        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            listener.onResourceReady(resource, model as? Url)
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            listener.onException(e, model as? Url)
            return false
        }
    }

    /**
     * Shows the bitmap as the view's background, and shows the placeholder while loading or after
     * clearing.
     */
    internal class BitmapViewTarget(private val view : View, target: View) : CustomViewTarget<View, Bitmap>(target) {

        override fun onResourceCleared(placeholder: Drawable?) {
            view.background = placeholder
        }

        override fun onResourceLoading(placeholder: Drawable?) {
            view.background = placeholder
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // Wrapped with the view's resources so the drawable takes the display density.
            view.background = BitmapDrawable(view.resources, resource)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            view.background = errorDrawable
        }
    }

    /**
     * Like BitmapViewTarget for the placeholder and error, but it hands a successful bitmap to the
     * listener instead of setting it.
     */
    internal class BitmapCallbackViewTarget<Url>(
            private val listener : RequestManager.RequestListener<in Url, in Bitmap?>,
            private val view : View,
            target: View)
        : CustomViewTarget<View, Bitmap>(target) {

        override fun onResourceCleared(placeholder: Drawable?) {
            view.background = placeholder
        }

        override fun onResourceLoading(placeholder: Drawable?) {
            view.background = placeholder
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // The model is not known in this callback, so null is passed.
            listener.onResourceReady(resource, null)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            view.background = errorDrawable
            // This callback has no exception or model, so both arguments are null; the error
            // drawable is shown before the listener is called.
            listener.onException(null, null)
        }
    }
}
