/*
 * Central static access point that hands out shared objects for downloading, file encryption and
 * playback, and manages the binding to a separate playback service. ensurePlayManagerService
 * starts and binds that service. The connection callback stores the AIDL proxy and notifies weakly
 * held listeners. On disconnect it clears the proxy and the cached play manager, then rebinds.
 * getPlayManager chooses between an in-process implementation, an AIDL-backed client and a simple
 * fallback, based on the config flag, whether a proxy is bound and the version the service
 * reports. The static fields are state shared by these paths, and most accessors synchronize on
 * the class.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.TVKDownloadManagerImpl;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.TVKPlayManagerImpl;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.TVKSimplePlayManagerImpl;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.ITVKPlayManagerAIDL;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKDownloadManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKTencentDownloadProxy;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.client.TVKPlayManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.service.TVKPlayService;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKEncryptFileIO;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * TVK工厂类,负责构造出各种对象
 */
public class TVKFactoryManager {
    /**
     * When the bound service reports this version, getPlayManager swaps the AIDL client for the
     * simple fallback.
     */
    public static final String DEFAULT_VERSION = "<default>";

    public static final int JAVA_DW_LIB = 3;
    public static final int PLAY = 101;
    private static final String TAG = "downloadProxy";
    private static final String FILE_NAME = "TVKFactoryManager.java";
    /**
     * Cached download manager; it is rebuilt whenever hasDownloadManger is false, so deinit forces
     * a fresh instance on the next getDownloadManager call.
     */
    private static ITVKDownloadManager downloadManager;
    private static boolean hasDownloadManger;
    private static ITVKEncryptFileIO encryptFileIO;
    /**
     * Set once getPlayManager has built a manager from a bound proxy. While it is false and
     * service mode is on, every getPlayManager call rebuilds playManagerOut. It is reset to false
     * on disconnect.
     */
    private static boolean mUseAIDL = false;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; a non-null value is what
     * isCacheServiceConnected reports as connected.
     */
    private static ITVKPlayManagerAIDL playManagerAIDL = null;
    private static ITVKPlayManager playManagerOut = null;
    /**
     * Listeners are held weakly so registering does not keep them alive; entries whose listener
     * was collected stay in the list and are skipped during notification.
     */
    private static List<WeakReference<ITVKPlayManagerServiceListener>> serviceListener = new ArrayList<>();

    /**
     * 反注册插件管理类
     */
    public static synchronized void deinit() {
	// Only clears the flag; getDownloadManager then replaces the old instance on its next call.
	hasDownloadManger = false;
    }

    /**
     * 判断播放缓存服务是否连接
     *
     * @return true 已连接，false 未连接
     */
    public static boolean isCacheServiceConnected() {
        if (playManagerAIDL == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 启动并绑定播放服务
     *
     * @return 是否已发起绑定（出现异常时为false）
     */
    public static boolean ensurePlayManagerService() {
        boolean res = false;
        Context appContext = null;
        if (TVKTencentDownloadProxy.getApplicationContext() != null) {
            appContext = TVKTencentDownloadProxy.getApplicationContext().getApplicationContext();
        }
        TVKUtils.printTag(FILE_NAME, 0, android.util.Log.INFO, TAG, "ensurePlayManagerService" + ((appContext == null) ? "context is null" : "ok"));
        if (appContext != null) {
            try {
                Intent mServerServiceIntent = new Intent(appContext, TVKPlayService.class);
                appContext.startService(mServerServiceIntent);
                // BIND_AUTO_CREATE creates the service if needed; the preceding startService makes
                // it a started service, so it keeps running independently of this binding.
                boolean bindSucess = appContext.bindService(mServerServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
                if (!bindSucess) {
                    TVKUtils.printTag(FILE_NAME, 0, android.util.Log.INFO, TAG, "on service bindService failed");
                }
                // Reports true even when bindService returned false; only a null context or a
                // thrown exception yields false.
                res = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    private static ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The proxy is stored before listeners run, so a listener calling
            // isCacheServiceConnected or getPlayManager already sees it.
            playManagerAIDL = ITVKPlayManagerAIDL.Stub.asInterface(service);
            TVKUtils.printTag(FILE_NAME, 0, android.util.Log.INFO, TAG, "on service connected");
            if (playManagerAIDL == null) {
                Log.d("test", "playManagerAIDL is null");
                TVKUtils.printTag(FILE_NAME, 0, android.util.Log.INFO, TAG, "playManagerAIDL is null");
            } else {
                Log.d("test", "playManagerAIDL not null");
                for (int i = 0; i < serviceListener.size(); i++) {
                    WeakReference<ITVKPlayManagerServiceListener> WeakRef = serviceListener.get(i);
                    ITVKPlayManagerServiceListener listener = (WeakRef == null ? null : WeakRef.get());
                    if (listener != null) {
                        listener.onServiceConnected();
                    }
                }
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            TVKUtils.printTag(FILE_NAME, 0, android.util.Log.INFO, TAG, "on service dis connected");
            Log.d("test", "on service dis connected");
            // Clearing the proxy, the flag and the cached manager together makes the next
            // getPlayManager call use the simple implementation until a new connection arrives.
            playManagerAIDL = null;
            setUseAIDL(false);
            playManagerOut = null;
            for (int i = 0; i < serviceListener.size(); i++) {
                WeakReference<ITVKPlayManagerServiceListener> WeakRef = serviceListener.get(i);
                ITVKPlayManagerServiceListener listener = (WeakRef == null ? null : WeakRef.get());
                if (listener != null) {
                    listener.onServiceDisconnected();
                }
            }

            // Rebinds at once, so the service returns without any caller action and listeners
            // later get onServiceConnected again.
            ensurePlayManagerService();
        }

    };

    /**
     * 解绑播放服务
     */
    public static void unInitPlayManagerService() {
        Context appContext = TVKTencentDownloadProxy.getApplicationContext();
        if (appContext != null) {
            // Must pass the same connection object that was used to bind.
            appContext.unbindService(mConnection);
        }
    }

    /**
     * 获取下载管理类，如果没有，自动创建一个
     *
     * @return 下载管理类的对象
     */
    public static synchronized ITVKDownloadManager getDownloadManager() {
        // Rebuilds when nothing is cached or after deinit cleared the flag.
        if (downloadManager == null || !hasDownloadManger) {
            downloadManager = new TVKDownloadManagerImpl();
            hasDownloadManger = true;
        }

        return downloadManager;
    }

    /**
     * 获取加解密的工具类
     *
     * @return 加解密的工具类的接口
     */
    public static synchronized ITVKEncryptFileIO getEncryptFileIO() {
        // Created lazily on the first call, then shared by all callers.
        if (encryptFileIO == null) {
            encryptFileIO = new TVKEncryptFileIO();
        }

        return encryptFileIO;
    }

    /**
     * Also called from onServiceDisconnected to force a rebuild in getPlayManager.
     */
    public static synchronized void setUseAIDL(boolean usesAIDL) {
        mUseAIDL = usesAIDL;
    }

    public static synchronized boolean getUseAIDL() {
        return mUseAIDL;
    }

    /**
     * 返回是否使用播放服务
     */
    public static boolean getIsUseService() {
        return TVKDownloadProxyConfig.getInstance().getIsUseService();
    }

    /**
     * 设置监听插件服务状态的接口
     * @param listener 监听类
     */
    public static synchronized void setPlayManagerServiceListener(ITVKPlayManagerServiceListener listener) {
        if (listener == null) {
            TVKUtils.printTag(FILE_NAME, 0, android.util.Log.INFO, TAG, "setPlayManagerServiceListener is null ");
            return;
        } else {
            WeakReference<ITVKPlayManagerServiceListener> WeakRef =
                    new WeakReference<ITVKPlayManagerServiceListener>(listener);
            // There is no duplicate check, so a listener added twice is notified twice.
            serviceListener.add(WeakRef);
        }
    }

    /**
     * 移除监听器
     *
     * @param oldListener 监听器
     */
    public static synchronized void removePlayManagerServiceListener(ITVKPlayManagerServiceListener oldListener) {
        // Matches by identity and removes only the first matching entry.
        for (int i = 0; i < serviceListener.size(); i++) {
            ITVKPlayManagerServiceListener tmpListener = serviceListener.get(i).get();
            if (tmpListener == oldListener) {
                serviceListener.remove(i);
                break;
            }
        }

    }

    /**
     * 获取播放管理类，如果没有，自动创建一个
     *
     * @return 播放类的对象
     */
    public static synchronized ITVKPlayManager getPlayManager() {
        // With service mode off, this always returns the process-wide in-process manager, and the
        // AIDL state is ignored.
        if (!TVKDownloadProxyConfig.getInstance().getIsUseService()) {
            return getPlayManagerService();
        }

        // Rebuilds when nothing is cached or no AIDL attempt has been made yet; once mUseAIDL is
        // true, the cached manager is reused until a disconnect.
        if (playManagerOut == null || (TVKDownloadProxyConfig.getInstance().getIsUseService() && !mUseAIDL)) {
            if (TVKDownloadProxyConfig.getInstance().getIsUseService() && playManagerAIDL != null) {
                playManagerOut = new TVKPlayManager(playManagerAIDL);
                String currentVersion = "";
                try {
                    // The version query and both config pushes are remote calls made through the
                    // new client before it is returned.
                    currentVersion = playManagerOut.getCurrentVersion();
                    TVKUtils.printTag(FILE_NAME, 0, android.util.Log.INFO, TAG,
                            "new playManagerOut ,version " + (TextUtils.isEmpty(currentVersion) ? "null" : currentVersion));
                    playManagerOut.setServerConfig(TVKDownloadProxyConfig.getInstance().getServerConfig());
                    playManagerOut.setUpdateModuleServerConfig(TVKDownloadProxyConfig.getInstance().getUpdateServeConfig());
                    // Example: the service reports "<default>", so the AIDL client is replaced by
                    // TVKSimplePlayManagerImpl. mUseAIDL still becomes true, so that fallback is
                    // reused until a disconnect.
                    if (!TextUtils.isEmpty(currentVersion) && DEFAULT_VERSION.equals(currentVersion)) {
                        playManagerOut = new TVKSimplePlayManagerImpl();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                mUseAIDL = true;
            } else {
                // Without a bound proxy, the simple implementation is returned but mUseAIDL stays
                // false, so the next call tries the AIDL path again.
                playManagerOut = new TVKSimplePlayManagerImpl();
            }
        }
        return playManagerOut;
    }

    public static ITVKPlayManager getPlayManagerService() {
        return PlayManagerHolder.instance;
    }

    /**
     * Holder class: the in-process manager is created on the first getPlayManagerService call, and
     * class initialization makes that creation happen once.
     */
    private static class PlayManagerHolder {
        public static ITVKPlayManager instance = new TVKPlayManagerImpl();
    }
}
