/*
 * Base for bridge modules that holds the FragmentActivity they act on; callers set it with
 * setActivity and drop the reference with clearActivity.
 */
package com.tencent.rn.container.bridge;

import android.support.v4.app.FragmentActivity;

import com.facebook.react.bridge.ReadableMap;
import com.tencent.rn.mischneider.EventCallback;

/**
 * @brief RN 封装类，方便写 Module
 *
 */

public class RNModuleBase {
    /**
     * Null before setActivity and after clearActivity, so subclasses must check it before use.
     */
    protected FragmentActivity activity;

    /**
     * 设置 activity
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void clearActivity() {
        this.activity = null;
    }


    public void sendEvent(String eventName, ReadableMap params) {
        throw null;
    }

    public void sendEventWithTarget(String eventName, ReadableMap params, EventCallback rnDelegate) {
        throw null;
    }
}
