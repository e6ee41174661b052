package com.tencent.wegame.framework.common.image.glide

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.a_2
import com.bumptech.glide.load.o.q_2
import com.bumptech.glide.load.q.c.e_2

import com.tencent.wegame.framework.common.image.RequestManager

import e.c.a.k_2
import e.c.a.m_2
import e.c.a.q.g_2
import e.c.a.q.l.c_2
import e.c.a.q.l.i_2
import e.c.a.q.m.d_2

import java.lang.ref.WeakReference

/**
 * Wraps a drawable-typed request; every option returns this for chaining.
 */
class DrawableRequestBuilder<Url : Any?>(
        drawableTypeRequestBuilder : k_2<Drawable>,
        context: Context
) : RequestManager.RequestBuilder<Url, Drawable?> {

    private val glideRequest : k_2<Drawable> = drawableTypeRequestBuilder
    private val contextRef : WeakReference<Context> = WeakReference(context)
    init {
        // Set in init, so the j_2.a option applies to every request built here, before any caller
        // option.
        glideRequest.a(com.bumptech.glide.load.o.j_2.a)
    }

    override fun load(string: String): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.a(string)
        return this
    }

    override fun placeholder(resId: Int): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.b(resId)
        return this
    }

    override fun dontAnimate(): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.b()
        return this
    }

    override fun centerCrop(): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.c()
        return this
    }

    override fun placeholder(drawable: Drawable): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.a(drawable)
        return this
    }

    override fun error(drawable: Drawable): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.b(drawable)
        return this
    }

    override fun override(width : Int, height : Int): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.a(width, height)
        return this
    }

    override fun fitCenter(): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.e()
        return this
    }

    /**
     * Both callbacks return false, so the listener observes the result without stopping normal
     * delivery to the target.
     */
    override fun addListener(listener: RequestManager.RequestListener<in Url, in Drawable?>): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.b(DrawableListenerAdapter(listener))
        return this
    }

    override fun error(resId: Int): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.a(resId)
        return this
    }

    override fun circleCrop(borderWidth: Float, borderColor: Int): RequestManager.RequestBuilder<Url, Drawable?> {
        glideRequest.b(ImageTransform(contextRef.get(), borderColor, borderWidth))
        return this
    }

    override fun into(imageView: ImageView) {
        glideRequest.a(imageView)
    }

    override fun into(view: View) {
        glideRequest.a(DrawableViewTarget(view, view))
    }

    override fun into(view: View, listener: RequestManager.RequestListener<in Url, in Drawable?>) {
        // On success only the listener sees the drawable and the background is left unchanged; on
        // error the background becomes the error drawable.
        glideRequest.a(DrawableCallbackViewTarget(listener, view, view))
    }

    override fun into(listener: RequestManager.RequestListener<in Url, in Drawable?>?) {
        glideRequest.b(DrawableLoadListener(listener))
        // 以原始尺寸加载
        glideRequest.b(Int.MIN_VALUE, Int.MIN_VALUE)
    }

    /**
     * If any argument is not an e_2, the method returns before applying anything, so the whole
     * call is dropped.
     */
    override fun transform(vararg transformation: Any): RequestManager.RequestBuilder<Url, Drawable?> {
        val transformations = arrayListOf<e_2>()
        transformation.forEach {
            if (it !is e_2) {
                return this
            }
            transformations.add(it)
        }
        glideRequest.a(*transformations.toTypedArray())

        return this
    }

    override fun transition(transitionOptions: Any): RequestManager.RequestBuilder<Url, Drawable?> {
        // Only options of type c_2 are applied; anything else is ignored silently.
        if (transitionOptions is com.bumptech.glide.load.q.e.c_2) {
            glideRequest.a(transitionOptions as m_2<*, in Drawable>)
        }
        return this
    }

    internal class DrawableLoadListener<Url>(private val listener: RequestManager.RequestListener<in Url, in Drawable?>?) : g_2<Drawable> {
        override fun a(resource: Drawable?, model: Any?, target: i_2<Drawable>?, dataSource: a_2?, isFirstResource: Boolean): Boolean {
            listener?.onResourceReady(resource, model as? Url)
            return false
        }

        override fun a(e: q_2?, model: Any?, target: i_2<Drawable>?, isFirstResource: Boolean): Boolean {
            listener?.onException(e, model as? Url)
            return false
        }
    }


    internal class DrawableListenerAdapter<Url>(private val listener: RequestManager.RequestListener<in Url, in Drawable?>) : g_2<Drawable> {
        override fun a(resource: Drawable?, model: Any?, target: i_2<Drawable>?, dataSource: a_2?, isFirstResource: Boolean): Boolean {
            listener.onResourceReady(resource, model as? Url)
            return false
        }

        override fun a(e: q_2?, model: Any?, target: i_2<Drawable>?, isFirstResource: Boolean): Boolean {
            listener.onException(e, model as? Url)
            return false
        }
    }


    internal class DrawableViewTarget(private val view : View, target: View) : c_2<View, Drawable>(target) {

        override fun d(placeholder: Drawable?) {
            view.background = placeholder
        }

        override fun e(placeholder: Drawable?) {
            view.background = placeholder
        }

        override fun a(resource: Drawable, transition: d_2<in Drawable>?) {
            // The drawable becomes the background, not the content, so this works on any View, not
            // only ImageView.
            view.background = resource
        }

        override fun a(errorDrawable: Drawable?) {
            view.background = errorDrawable
        }
    }

    internal class DrawableCallbackViewTarget<Url>(
            private val listener : RequestManager.RequestListener<in Url, in Drawable?>,
            private val view : View,
            target: View)
        : c_2<View, Drawable>(target) {

        override fun d(placeholder: Drawable?) {
            view.background = placeholder
        }

        override fun e(placeholder: Drawable?) {
            view.background = placeholder
        }

        override fun a(resource: Drawable, transition: d_2<in Drawable>?) {
            listener.onResourceReady(resource, null)
        }

        override fun a(errorDrawable: Drawable?) {
            view.background = errorDrawable
            // No exception or model is available in this target, so both arguments are always
            // null.
            listener.onException(null, null)
        }
    }

}
