// Stand-in for Tencent X5's QbSdk. The X5 core is never downloaded here: every WebView runs on
// the system WebView, which is what X5 does when its core is missing.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    static final Map<String, Object> settings = new HashMap<>();
    static boolean downloadWithoutWifi;
    static TbsListener tbsListener;

    public static void initTbsSettings(Map<String, Object> map) {
        if (map != null) settings.putAll(map);
    }

    /**
     * Both callbacks run before this returns; X5 calls them later, once it has tried to load its
     * core.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static void forceSysWebView() { }

    public static void setDownloadWithoutWifi(boolean enable) { downloadWithoutWifi = enable; }

    public static void setTbsListener(TbsListener listener) { tbsListener = listener; }
}
