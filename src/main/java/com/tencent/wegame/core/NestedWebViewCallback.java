/*
 * Receives the scroll, touch and over-scroll callbacks of an smtt SDK web view and passes each one
 * to the NestedWebView it was built with, so that view's own parent-style handlers run. While the
 * NestedWebView is null, each boolean callback returns false and each void callback does nothing.
 * WebViewExtensionProxy also feeds these same callbacks in from the client-extension path.
 */
package com.tencent.wegame.core;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebViewCallbackClient;
import com.tencent.wegame.core.view.NestedWebView;

public class NestedWebViewCallback
        implements WebViewCallbackClient {

    /**
     * This may be null; every callback checks it before use.
     */
    private NestedWebView webView;

    public NestedWebViewCallback(NestedWebView webView) {
        this.webView = webView;
    }

    @Override
    public void computeScroll(View view) {
        if (this.webView != null) {
            this.webView.computeScrollParent(view);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent, View view) {
        // False means the event was not consumed, both when there is no NestedWebView and when
        // that view declines the event.
        return this.webView != null &&
               this.webView.dispatchTouchEventParent(motionEvent, view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent, View view) {
        return webView != null &&
                webView.interceptTouchEventParent(motionEvent, view);
    }

    @Override
    public void onOverScrolled(int scrollX,
                               int scrollY,
                               boolean clampedX,
                               boolean clampedY,
                               View view) {
        if (webView != null)
            webView.overScrolledParent(scrollX, scrollY, clampedX, clampedY, view);
    }

    @Override
    public void onScrollChanged(int l,
                                int t,
                                int oldl,
                                int oldt,
                                View view) {
        if (webView != null) {
            this.webView.onScrollChangedHook(l, t, oldl, oldt, view);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, View view) {
        // Unlike the other callbacks, this one goes to handleNestedTouch, which receives only the
        // event and not the view.
        return webView != null && webView.handleNestedTouch(event);
    }

    @Override
    public boolean overScrollBy(int deltaX,
                                int deltaY,
                                int scrollX,
                                int scrollY,
                                int scrollRangeX,
                                int scrollRangeY,
                                int maxOverScrollX,
                                int maxOverScrollY,
                                boolean isTouchEvent,
                                View view) {

        return webView != null &&
                webView.overScrollByParent(
                    deltaX,
                    deltaY,
                    scrollX,
                    scrollY,
                    scrollRangeX,
                    scrollRangeY,
                    maxOverScrollX,
                    maxOverScrollY,
                    isTouchEvent,
                    view
                );
    }


    /**
     * Left empty, so invalidate requests from the web view stop here.
     */
    @Override
    public void invalidate() {

    }
}
