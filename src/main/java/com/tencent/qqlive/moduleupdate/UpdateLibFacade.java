/*
 * Gives one shared entry point for preloading, loading, locating and updating native-library
 * modules, handing each such call straight to UpdateLibHelper. Alongside that it keeps its own
 * thread-safe map of the version each loaded library reported, which the helper never sees.
 */
package com.tencent.qqlive.moduleupdate;

import android.content.Context;

public class UpdateLibFacade {

    /**
     * Volatile, so a thread that reads a non-null reference sees a fully constructed instance
     * under the double-checked locking below.
     */
    private static volatile UpdateLibFacade sInstance;

    private UpdateLibFacade(){

    }

    public static UpdateLibFacade getInstance(){
        if(sInstance == null){
            synchronized (UpdateLibFacade.class){
                // Checked again under the lock because two threads can both pass the outer check
                // before either creates the instance.
                if(sInstance == null){
                    sInstance = new UpdateLibFacade();
                }
            }
        }
        return sInstance;
    }

    public boolean preloadModule(String module) {
        return UpdateLibHelper.preloadModule(module);
    }

    /**
     * 根据 module 获取相关so的目录
     **/
    public String getLibPath(String module) {
        return UpdateLibHelper.getLibPath(module);
    }

    /**
     * 根据 module 和 文件名 获取相关文件路径
     **/
    public String getLibFilePath(String module, String fileName) {
        return UpdateLibHelper.getLibFilePath(module, fileName);
    }

    public void init(Context context) {
        UpdateLibHelper.init(context);
    }

    /**
     * 加载 module 对应的 so
     ***/
    public boolean loadModule(String module) {
        return UpdateLibHelper.loadModule(module);
    }

    /**
     * 升级指定模块
     **/
    public void checkModuleUpdate(String module, String version) {
		UpdateLibHelper.checkModuleUpdate(module, version);
    }

    public void applyServerConfig(String onDemandJson, Context context) {
		UpdateLibHelper.applyServerConfig(onDemandJson, context);
    }

    /**
     * A ConcurrentHashMap, so writers and readers on different threads need no extra locking.
     */
    private final java.util.Map<String, String> libVersions = new java.util.concurrent.ConcurrentHashMap<>();

    /** Keeps the version a loaded library reported about itself. */
    public void setLibVersion(String module, String version) {
        // ConcurrentHashMap throws on null keys or values, so null pairs are skipped silently.
        if (module != null && version != null) {
            libVersions.put(module, version);
        }
    }

    /** The version a loaded library reported about itself, or null when none was kept. */
    public String getLibVersion(String module) {
        // A null module throws NullPointerException here, since ConcurrentHashMap refuses null
        // keys.
        return libVersions.get(module);
    }
}
