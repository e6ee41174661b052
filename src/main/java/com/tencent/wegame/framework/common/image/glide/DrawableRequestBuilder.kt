/*
 * Adapts a Glide drawable request to the RequestManager.RequestBuilder interface, with every
 * request set to cache all data on disk from the start. Option methods forward to the single
 * wrapped Glide builder and return this wrapper, so configuration builds up until an into call
 * starts the load. Two Glide listener adapters carry results to RequestManager listeners. Two
 * CustomViewTarget subclasses paint the drawable as a view's background, one of them also calling
 * back a listener. Unlike the bitmap builder, transition is honored when it receives
 * DrawableTransitionOptions.
 */
package com.tencent.wegame.framework.common.image.glide

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import com.tencent.wegame.framework.common.image.RequestManager

import com.bumptech.glide.RequestBuilder as GlideRequestBuilder
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.request.RequestListener as GlideRequestListener
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import java.lang.ref.WeakReference

class DrawableRequestBuilder<Url : Any?>(
        drawableTypeRequestBuilder : GlideRequestBuilder<Drawable>,
        context: Context
) : RequestManager.RequestBuilder<Url, Drawable?> {

    /**
     * The one Glide builder that every option call in this wrapper configures; no options are
     * stored here.
     */
    private val glideRequest : GlideRequestBuilder<Drawable> = drawableTypeRequestBuilder
    /**
     * Held weakly so the builder does not keep the Context alive; get() returns null once the
     * Context is collected.
     */
    private val contextRef : WeakReference<Context> = WeakReference(context)
    init {
        // Set in init, so the DiskCacheStrategy.ALL option applies to every request built here, before any caller
        // option.
        glideRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
    }

    override fun load(string: String): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.load(string)
        return this
    }

    override fun placeholder(resId: Int): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.placeholder(resId)
        return this
    }

    override fun dontAnimate(): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.dontAnimate()
        return this
    }

    override fun centerCrop(): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.centerCrop()
        return this
    }

    override fun placeholder(drawable: Drawable): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.placeholder(drawable)
        return this
    }

    override fun error(drawable: Drawable): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.error(drawable)
        return this
    }

    override fun override(width : Int, height : Int): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.override(width, height)
        return this
    }

    override fun fitCenter(): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.fitCenter()
        return this
    }

    override fun addListener(listener: RequestManager.RequestListener<in Url, in Drawable?>): RequestManager.RequestBuilder<Url, Drawable?> {
        // Bridges Glide's callbacks to the listener; it is added next to any listeners already
        // registered instead of replacing them.
        glideRequest.addListener(DrawableListenerAdapter(listener))
        return this
    }

    override fun error(resId: Int): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.error(resId)
        return this
    }

    override fun circleCrop(borderWidth: Float, borderColor: Int): RequestManager.RequestBuilder<Url, Drawable?> {
        // ImageTransform receives the color before the width, the reverse of this method's
        // parameters, and may receive a null context if it was collected.
        glideRequest.transform(ImageTransform(contextRef.get(), borderColor, borderWidth))
        return this
    }

    override fun into(imageView: ImageView) {
        glideRequest.into(imageView)
    }

    override fun into(view: View) {
        // The view is passed twice: once as the view to paint, and once as the CustomViewTarget's
        // view, which Glide measures to choose the load size.
        glideRequest.into(DrawableViewTarget(view, view))
    }

    override fun into(view: View, listener: RequestManager.RequestListener<in Url, in Drawable?>) {
        // On success only the listener is called and the background is left untouched, so the
        // caller must show the drawable itself.
        glideRequest.into(DrawableCallbackViewTarget(listener, view, view))
    }

    override fun into(listener: RequestManager.RequestListener<in Url, in Drawable?>?) {
        // listener replaces any listeners from addListener; with null the load still runs
        // silently, and because the future from submit is dropped, the result reaches the caller
        // only through this listener.
        glideRequest.listener(DrawableLoadListener(listener))
        // 以原始尺寸加载
        glideRequest.submit(Int.MIN_VALUE, Int.MIN_VALUE)
    }

    /**
     * If any argument is not a BitmapTransformation, the method returns before applying anything, so the whole
     * call is dropped.
     */
    override fun transform(vararg transformation: Any): RequestManager.RequestBuilder<Url, Drawable?> {
        val transformations = arrayListOf<BitmapTransformation>()
        transformation.forEach {
            if (it !is BitmapTransformation) {
                return this
            }
            transformations.add(it)
        }
        // Collected transformations go to Glide together in argument order; for example,
        // transform(CenterCrop(), RoundedCorners(8)) passes both in one call.
        glideRequest.transform(*transformations.toTypedArray())

        return this
    }

    override fun transition(transitionOptions: Any): RequestManager.RequestBuilder<Url, Drawable?> {
        // Only options of type DrawableTransitionOptions are applied; anything else is ignored silently.
        if (transitionOptions is com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions) {
            // The cast only adjusts the generic type to fit Glide's signature; the is check above
            // already guarantees the class.
            glideRequest.transition(transitionOptions as TransitionOptions<*, in Drawable>)
        }
        return this
    }

    /**
     * Used by the listener-only into; a null listener makes both callbacks do nothing.
     */
    internal class DrawableLoadListener<Url>(private val listener: RequestManager.RequestListener<in Url, in Drawable?>?) : GlideRequestListener<Drawable> {
        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            // Url is erased at runtime, so this cast does not test the model's type; the model is
            // passed on as it is, and null stays null.
            listener?.onResourceReady(resource, model as? Url)
            // Returning false lets Glide go on to deliver the result or error to the target as
            // usual.
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            listener?.onException(e, model as? Url)
            return false
        }
    }


    /**
     * Used by addListener; it is the same bridge as DrawableLoadListener, with a listener that
     * cannot be null.
     */
    internal class DrawableListenerAdapter<Url>(private val listener: RequestManager.RequestListener<in Url, in Drawable?>) : GlideRequestListener<Drawable> {
        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            listener.onResourceReady(resource, model as? Url)
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            listener.onException(e, model as? Url)
            return false
        }
    }


    /**
     * Paints the drawable as the view's background, and paints the placeholder while loading or
     * after clearing.
     */
    internal class DrawableViewTarget(private val view : View, target: View) : CustomViewTarget<View, Drawable>(target) {

        override fun onResourceCleared(placeholder: Drawable?) {
            view.background = placeholder
        }

        override fun onResourceLoading(placeholder: Drawable?) {
            view.background = placeholder
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // The drawable is set as it is; the transition argument is not used by this target.
            view.background = resource
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            view.background = errorDrawable
        }
    }

    /**
     * Shares placeholder and error handling with DrawableViewTarget, but hands a successful
     * drawable to the listener instead of setting it.
     */
    internal class DrawableCallbackViewTarget<Url>(
            private val listener : RequestManager.RequestListener<in Url, in Drawable?>,
            private val view : View,
            target: View)
        : CustomViewTarget<View, Drawable>(target) {

        override fun onResourceCleared(placeholder: Drawable?) {
            view.background = placeholder
        }

        override fun onResourceLoading(placeholder: Drawable?) {
            view.background = placeholder
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // The model is not available in this callback, so null is passed.
            listener.onResourceReady(resource, null)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            view.background = errorDrawable
            // Neither an exception nor a model is available here, so both are null; the error
            // drawable is set before the listener runs.
            listener.onException(null, null)
        }
    }

}
