// Stand-in for Tencent X5's ProxyWebViewClientExtension: the X5 core's touch and scroll hooks;
// the defaults leave every event to the core.
package com.tencent.smtt.export.external.extension.proxy;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class ProxyWebViewClientExtension {
    public void computeScroll(View view) { }

    public boolean dispatchTouchEvent(MotionEvent event, View view) { return false; }

    public boolean onInterceptTouchEvent(MotionEvent event, View view) { return false; }

    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) { }

    public void onScrollChanged(int l, int t, int oldl, int oldt, View view) { }

    public boolean onTouchEvent(MotionEvent event, View view) { return false; }

    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) { return false; }

    public Object onMiscCallBack(String method, Bundle bundle) { return null; }
}
