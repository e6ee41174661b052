/*
 * Forwards the X5 web view callbacks to the matching hooks of one NestedWebView. The wrapped view
 * is nullable: when it is null, every Boolean callback returns false and the other callbacks do
 * nothing.
 */
package com.tencent.wegame.core

import android.view.MotionEvent
import android.view.View
import com.tencent.wegame.core.view.NestedWebView

/**
 * Hands X5's touch and scroll callbacks of a NestedWebView to its nested-scrolling handling, and
 * the rest to the SDK's default handling.
 */
class WebViewCallbackClient(private val webView: NestedWebView?) : com.tencent.smtt.sdk.WebViewCallbackClient {

    /**
     * handleNestedTouch's result is the touch result X5 receives; false means the event was not
     * consumed.
     */
    override fun onTouchEvent(event: MotionEvent, view: View): Boolean =
        webView?.handleNestedTouch(event) ?: false

    override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int,
                              maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean, view: View): Boolean =
        webView?.overScrollByParent(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
            maxOverScrollX, maxOverScrollY, isTouchEvent, view) ?: false

    override fun computeScroll(view: View) {
        webView?.computeScrollParent(view)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean, view: View) {
        webView?.overScrolledParent(scrollX, scrollY, clampedX, clampedY, view)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int, view: View) {
        webView?.onScrollChangedHook(l, t, oldl, oldt, view)
    }

    override fun dispatchTouchEvent(ev: MotionEvent, view: View): Boolean =
        webView?.dispatchTouchEventParent(ev, view) ?: false

    override fun onInterceptTouchEvent(ev: MotionEvent, view: View): Boolean =
        webView?.interceptTouchEventParent(ev, view) ?: false

    /**
     * invalidate takes no view argument and redraws the wrapped NestedWebView itself.
     */
    override fun invalidate() {
        webView?.invalidate()
    }
}
