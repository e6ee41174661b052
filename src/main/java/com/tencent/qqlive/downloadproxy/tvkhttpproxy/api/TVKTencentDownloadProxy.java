/*
 * Static entry point that holds process-wide download state: the application context, user
 * account, user data map, the JCE network listener and the init flag, all read back by other
 * classes through the getters. init must succeed before the library is used. It checks the context
 * and the P2P module, stores its arguments, initializes CKey on the first run only, then starts
 * downloading and applies config. deinit stops the download manager and proxy and clears the flag,
 * so a later init sets CKey up again. Debug mode has two inputs: the APK flag from setDebugApk
 * takes priority over the server flag.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.api;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.ck.CKeyFacade;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.TVKDownloadProxy;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.TVKProxyConfig;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKDownloadProxyConfig;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKFileSystem;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKUtils;
import com.tencent.qqlive.downloadproxy.tvkp2pproxy.TVKDownloadFacade;
import com.tencent.qqlive.moduleupdate.ModuleLoaderHolder;
import com.tencent.qqlive.moduleupdate.UpdateLibFacade;
import com.tencent.qqlive.multimedia.TVKSDKMgr;

import java.io.File;
import java.util.Map;

/**
 * 初始化自己库的入口，必须先调用init方法才能使用
 *
 *
 */
public class TVKTencentDownloadProxy {
    private static final String TAG = "TVKDownloadProxy";


    /**
     * Stays null until setJceNetWorkUtilsListener supplies one; TVKDownloadProxyConfig.getIsJce
     * reports JCE mode only while this is non-null.
     */
    private static TVKSDKMgr.NetWorkUtilsListener mNetWorkUtilsListener = null;
    /**
     * Empty until init supplies an account; the value passed is stored as is.
     */
    private static String mUin = "";
    /**
     * Set true by each successful init and cleared by deinit; while true, later init calls skip
     * CKey initialization.
     */
    private static boolean isInitSucess = false;
    private static Context mApplicationContext = null;
    /**
     * Read by setServerDebug, which ignores server-side debug requests while this is true.
     */
    private static boolean isDebugApk = false;
    /**
     * Subdirectory name that getOfflineLogoPath passes to TVKFileSystem.getProperFile.
     */
    private static String offlineLogoDir = "offlineLogo";


    private static Map<String, Object> userDataMap = null;

    private static final String FILE_NAME = "TVKTencentDownloadProxy.java";

    /**
     * 反初始化，跟init对应，反初始化会结束下载功能
     *
     */
    public static void deinit() {
        // The download manager is shut down before the proxy; clearing the flag afterwards lets
        // the next init rerun CKey initialization.
        TVKFactoryManager.getDownloadManager().deinit();
        TVKDownloadProxy.deInit();
        isInitSucess = false;
    }

    /**
     * 获取应用上下文
     *
     * @return 返回应用上下文
     */
    public static Context getApplicationContext() {
        return mApplicationContext;
    }


    /**
     * 获取jce网络库的回调监听器
     *
     * @return 返回jce网络库监听器
     */
    public static TVKSDKMgr.NetWorkUtilsListener getJceNetWorkUtilsListener() {
        return mNetWorkUtilsListener;
    }

    /**
     * 获取离线logo的本地路径
     *
     * @param logo Logo的名称
     * @return 返回对应logo的路径，失败时返回空字符串
     */
    public static String getOfflineLogoPath(String logo) {
        String localDir = "";
        try {
            // Any Throwable here is printed and swallowed, so a failure or a null file both give
            // the caller an empty string.
            File file = TVKFileSystem.getProperFile(mApplicationContext, offlineLogoDir, logo);
            if (file != null) {
                localDir = file.getAbsolutePath();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return localDir;
    }


    /**
     * 获取用户帐号
     *
     * @return 返回用户帐号
     */
    public static String getUin() {
        return mUin;
    }

    /**
     * 获取用户的个性化数据
     *
     * @return 返回用户的个性化数据
     */
    public static Map<String, Object> getUserData() {
        return userDataMap;
    }

    /**
     * 初始化方法，与deinit方法配对使用
     *
     * @param context_      上下文
     * @param uin_          帐号的UIN
     * @param utils_        工具类的一个接口
     * @param userDataMap_ 初始化数据项
     * @return 成功返回1，失败返回-1
     */
    public static int init(Context context_, String uin_, ITVKUtils utils_, Map<String, Object> userDataMap_) {
        // A null context fails before any static state is touched.
        if (context_ == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "init downloadProxy error, context is null");

            return -1;
        }

        // Only the first context is kept; later calls with another context do not replace it.
        if (mApplicationContext == null) {
            mApplicationContext = context_;
        }

        // Failing here returns -1 with the context already stored, but the uin, user data and init
        // flag are left unchanged.
        if (TVKDownloadProxy.isP2PExist() == false) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "p2pproxy is not exist");
            return -1;
        }

        userDataMap = userDataMap_;

        TVKUtils.setUtils(utils_);
        TVKUtils.printTag(FILE_NAME, 0, 4, TAG, "init downloadProxy start");

        mUin = uin_;
        // On repeated init calls CKey is skipped, yet initDownload and setConfig below still run
        // each time.
        if (!isInitSucess) {
            CKeyFacade.instance().init(context_, TVKProxyConfig.getInstance().getStaGuid());
        }
        isInitSucess = true;

        // The download is started first, then config is applied to it.
        TVKDownloadProxy.initDownload();
        TVKDownloadProxy.setConfig();

        return 1;
    }


    /**
     * 配置为使用service时，确保播放管理service已建立
     *
     * @hide
     */
    public static void initServiceDownload() {
        // Does nothing unless the config has been switched to service mode.
        if (TVKDownloadProxyConfig.getInstance().getIsUseService()) {
            TVKFactoryManager.ensurePlayManagerService();
        }
    }

    /**
     * 返回是否初始化成功
     *
     * @return 是否初始化成功
     */
    public static boolean isInit() {
        return isInitSucess;
    }


    /**
     * 判断模块升级得到的p2p版本是否与当前版本不同
     *
     * @return 返回是否需要升级p2p模块
     */
    public static boolean requireUpdateP2PModule() {
        // Module info is refreshed before the versions are read so the comparison uses current
        // data. It returns false whenever either value is empty.
        ModuleLoaderHolder.getInstance().refreshModuleInfo();
        String currentVersion = TVKFactoryManager.getDownloadManager().getCurrentVersion();
        String pluginVersion = UpdateLibFacade.getInstance().getLibVersion("p2p");
        // Example: plugin "1.2" and current "1.3" gives true, while equal versions give false.
        return (!TextUtils.isEmpty(pluginVersion) && !TextUtils.isEmpty(currentVersion) && !pluginVersion.equals(currentVersion));
    }

    /**
     * 设置全局的应用上下文，只能设置一次
     *
     * @param context_ 全局上下文
     */
    public static void setApplicationContext(Context context_) {
        // Set-once: after a context is stored, here or in init, later calls are ignored.
        if (mApplicationContext == null) {
            mApplicationContext = context_;
        }
    }

    /**
     * 记录是否是debug包，并调用TVKDownloadFacade.setDebug
     *
     * @param debug_ 是否是debug包
     */
    public static void setDebugApk(boolean debug_) {
        try {
            // The flag is stored before the facade call, so setServerDebug honours it even if
            // setDebug throws.
            isDebugApk = debug_;
            TVKDownloadFacade.instance().setDebug(debug_);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置jce网络库监听器，只能设置一次
     *
     * @param listener_ 自定义的网络监听器
     */
    public static void setJceNetWorkUtilsListener(TVKSDKMgr.NetWorkUtilsListener listener_) {

        // A null argument leaves the slot empty, so only the first non-null listener is kept.
        if (mNetWorkUtilsListener == null) {
            mNetWorkUtilsListener = listener_;
        }
    }

    /**
     * 调用TVKDownloadFacade.setDebug，仅在不是debug包时生效
     *
     * @param serverDebug_ 是否开启debug
     */
    public static void setServerDebug(boolean serverDebug_) {
        try {
            // For a debug APK the server flag is dropped, keeping the debug setting from
            // setDebugApk.
            if (!isDebugApk) {
                TVKDownloadFacade.instance().setDebug(serverDebug_);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置调用方自定义的函数接口
     *
     * @param utils_ 调用自定义的函数接口类
     */
    public static void setUtils(ITVKUtils utils_) {
        TVKUtils.setUtils(utils_);
    }

    /**
     * 设置QUA，当前不做任何处理
     * @param qua QUA参数
     */
    public static void setQUA(String qua) {}
}
