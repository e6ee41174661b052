/*
 * Forwards tracking events from the player to one listener set by the host app. The listener is
 * held in a static field, so every caller shares it. Calls made while no listener is set are
 * dropped.
 */
package com.tencent.wegame.videoplayer.core;

import android.content.Context;

import java.util.Properties;

public class EventTracker {

    /**
     * The only receiver. Setting a new one replaces the old one, and setting null turns reporting
     * off.
     */
    static EventTrackerListener listener;

    public static void setListener(EventTrackerListener listener) {
        EventTracker.listener = listener;
    }

    public static void traceEvent3(Context context, String strEvent, String... strFields){
        if (listener != null) {
            listener.onTraceEvent(context, strEvent, strFields);
        }
    }

    public static void traceEventWithProperties(Context context, String key, Properties props){
        if (listener != null) {
            listener.traceEvent(context, key, props);
        }
    }

    public interface EventTrackerListener {
        void onTraceEvent(Context context, String strEvent, String... strFields);

        /**
         * 自定义参数上报接口
         */
        void traceEvent(Context context, String key, Properties props);
    }
}
