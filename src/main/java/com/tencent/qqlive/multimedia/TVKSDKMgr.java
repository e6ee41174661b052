/*
 * Static holder of SDK-wide state. initSdk stores the application context and key, copies them and
 * the QQ number into TVKCommParams, sets the server addresses, starts the player config fetch, and
 * creates the factory last. Because the factory is written last, isInstalled and getProxyFactory
 * report the SDK as ready only after the whole setup has run. Debug mode is kept apart and may be
 * switched before or after init.
 */
package com.tencent.qqlive.multimedia;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKProxyFactory;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;

import java.util.List;

/**
 * Entry point of the video SDK: initialised once with the app key, then hands out the factory for
 * players and views.
 */
public class TVKSDKMgr {

    private static Context appContext;

    private static String appKey;

    private static boolean debugEnable;

    private static ITVKProxyFactory proxyFactory;

    public static synchronized void initSdk(Context context, String key, String uin) {
        // Keeps the application context, so a passed activity is not held. A null context throws
        // here, before any state changes.
        appContext = context.getApplicationContext();
        appKey = key;
        TVKCommParams.setApplicationContext(appContext);
        TVKCommParams.appKey = key;
        TVKCommParams.setQQ(uin);
        // the video servers' addresses follow the app's environment switch; the player config is
        // fetched from them and applied in the background
        com.tencent.qqlive.multimedia.tvkcommon.config.ServerConfigDispatcher.useSetting(appContext);
        com.tencent.qqlive.multimedia.tvkcommon.config.ConfigUpdater.requestPlayerConfigUpdate();
        // isInstalled turns true only once this assignment runs.
        proxyFactory = new TVKProxyFactory();
    }

    /**
     * The context argument is not read; the answer depends only on whether initSdk has run.
     */
    public static synchronized boolean isInstalled(Context context) {
        return proxyFactory != null;
    }

    /**
     * Not synchronized: the flag is stored here and also passed on to TVKLog.
     */
    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
        TVKLog.setDebugEnable(enable);
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static Context getApplicationContext() {
        return appContext;
    }

    /**
     * Null until initSdk ran.
     */
    public static synchronized ITVKProxyFactory getProxyFactory() {
        return proxyFactory;
    }

    /**
     * Answer to a request sent through the app's own network layer.
     */
    public interface ResponseCallBack {
        void onResponse(int errorCode, Object response);
    }

    /**
     * The app's own network layer, used for video info requests when it is registered.
     */
    public interface NetWorkUtilsListener {
        void sendVinfoRequest(Object request, ResponseCallBack callBack);

        void cancelRequests(List<ResponseCallBack> callBacks);
    }
}
