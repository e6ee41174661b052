/*
 * Sends analytics events to the ReportServiceProtocol service found through ServiceLocator,
 * turning enum keys into string names first. When no service is registered, the event is dropped
 * without any error.
 */
package com.tencent.wegame.core.report;

import android.content.Context;

import com.tencent.wegame.core.AppContextHolder;
import com.tencent.wegame.service.business.ReportServiceProtocol;

import java.util.Properties;

import app.service2.ServiceLocator;

/**
 * 获取服务实例做一层代理，避免上层逻辑做判空处理
 */
@Deprecated
public class EventTracer {


    // Enum ->string
    public static void trace(Enum key, Properties values) {
        trace(EventTracer.eventName(key), values);
    }

    public static void trace(String key, Properties values) {
        ReportServiceProtocol service = ServiceLocator.getService(ReportServiceProtocol.class);
        if (service != null) {
            Context context = AppContextHolder.getContext();
            service.traceEvent(context, normalizeName(key), values);
        }
    }

    /**
     * Builds "<lower-cased enum class simple name>_<constant name>". For example,
     * UserEventIds.appVersionUpdate.update_click becomes "appversionupdate_update_click". A null
     * key yields null.
     */
    public static String eventName(Enum key) {
        if (key == null)
            return null;
        StringBuilder builder = new StringBuilder();
        builder.append(key.getClass().getSimpleName().toLowerCase());
        builder.append("_");
        builder.append(key.name());
        return builder.toString();
    }

    private static String normalizeName(String key) {
        return key;
    }
}
