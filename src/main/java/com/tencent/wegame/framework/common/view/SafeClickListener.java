/*
 * Click listener base that drops any click coming within 800 ms of the last accepted one and logs
 * it. Only accepted clicks reach onSafeClick.
 */
package com.tencent.wegame.framework.common.view;

import android.util.Log;
import android.view.View;

/**
 * 防止快速点击
 */
public abstract class SafeClickListener implements View.OnClickListener {

    private long lastClickTime;
    private int minClickInterval = 800;

    protected abstract void onSafeClick(View v);

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click passes. The gap must be strictly greater
        // than 800 ms, and only accepted clicks move the timestamp.
        if (currentTimeMillis - lastClickTime > minClickInterval) {
            lastClickTime = currentTimeMillis;
            onSafeClick(view);
        } else {
            Log.w("SafeClickListener", "So fast click , ignored !");
        }
    }
}
