/*
 * Receives the X5 core's touch and scroll hooks and passes each one unchanged, with the same
 * arguments and return value, to a WebViewCallbackClient, which in turn reaches the NestedWebView.
 * Hooks not overridden here keep ProxyWebViewClientExtension's behaviour.
 */
package com.tencent.wegame.core

import android.view.MotionEvent
import android.view.View
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension

/**
 * The X5 core's touch and scroll hooks, handed to the web view's callback client.
 */
class WebViewClientExtension(private val client: WebViewCallbackClient) : ProxyWebViewClientExtension() {

    override fun computeScroll(view: View) = client.computeScroll(view)

    override fun dispatchTouchEvent(event: MotionEvent, view: View): Boolean = client.dispatchTouchEvent(event, view)

    override fun onInterceptTouchEvent(event: MotionEvent, view: View): Boolean = client.onInterceptTouchEvent(event, view)

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean, view: View) =
        client.onOverScrolled(scrollX, scrollY, clampedX, clampedY, view)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int, view: View) = client.onScrollChanged(l, t, oldl, oldt, view)

    /**
     * The client's result is returned unchanged, so a false from a null web view reports the touch
     * as not consumed.
     */
    override fun onTouchEvent(event: MotionEvent, view: View): Boolean = client.onTouchEvent(event, view)

    override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int,
                              maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean, view: View): Boolean =
        client.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent, view)
}
