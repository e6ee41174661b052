/*
 * Adapts the smtt client-extension callbacks to a NestedWebViewCallback, so scroll and touch
 * events from the extension path reach the same NestedWebView code as the callback-client path.
 * With a delegate, each call returns the delegate's answer. Without one, boolean calls fall back
 * to the superclass default and void calls do nothing.
 */
package com.tencent.wegame.core;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;

public class WebViewExtensionProxy extends ProxyWebViewClientExtension {

    /**
     * Null turns forwarding off.
     */
    private NestedWebViewCallback delegate;

    public WebViewExtensionProxy(NestedWebViewCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void computeScroll(View view) {
        if (delegate != null) {
            delegate.computeScroll(view);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent, View view) {
        // Once a delegate exists, its answer is final: a delegate whose NestedWebView is null
        // returns false, and the superclass is not asked.
        if (delegate != null) {
            return delegate.dispatchTouchEvent(motionEvent, view);
        }
        return super.dispatchTouchEvent(motionEvent, view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent, View view) {
        if (delegate != null) {
            return delegate.onInterceptTouchEvent(motionEvent, view);
        }
        return super.onInterceptTouchEvent(motionEvent, view);
    }

    @Override
    public void onOverScrolled(int i, int i1, boolean b, boolean b1, View view) {
        if (delegate != null) {
            delegate.onOverScrolled(i, i1, b, b1, view);
        }
    }

    @Override
    public void onScrollChanged(int i, int i1, int i2, int i3, View view) {
        if (delegate != null) {
            delegate.onScrollChanged(i, i1, i2, i3, view);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent, View view) {
        if (delegate != null) {
            return delegate.onTouchEvent(motionEvent, view);
        }
        return super.onTouchEvent(motionEvent, view);
    }

    @Override
    public boolean overScrollBy(int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7, boolean b, View view) {
        if (delegate != null) {
            return delegate.overScrollBy(i, i1, i2, i3, i4, i5, i6, i7, b, view);
        }
        return super.overScrollBy(i, i1, i2, i3, i4, i5, i6, i7, b, view);
    }

    @Override
    public Object onMiscCallBack(String s, Bundle bundle) {
        // Returns null for every misc callback, whatever its name or bundle.
        return null;
    }
}
