/*
 * Entry points for process start-up. Both run the same base setup (resource utilities, caching the
 * current process name) and application-context setup. They differ only in whether CoreContext
 * then runs main-process or non-main-process initialization. getProcessName returns null until one
 * of them has run.
 */
package com.tencent.wegame.core;

import android.content.Context;

import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import app.init.PluginInfo;
import app.device2.ProcessUtils;

import java.util.List;

public class CoreInitializer {
    /**
     * Written by initBase and read by other code, such as the cookie interceptor.
     */
    private static String processName;

    public static void initModules(Context context, List<PluginInfo> moduleInfoList) {
        // Application Context 初始化，并初始化 App 基础信息
        initBase(context);
        // Application Context 初始化
        AppContextHolder.init(context);
        // 初始化 Core Context，并执行主进程初始化
        CoreContext.init(context).initMainProcess(moduleInfoList);
    }

    public static void initModulesAsync(Context context, List<PluginInfo> moduleInfoList) {
        // Application Context 初始化，并初始化 App 基础信息
        initBase(context);
        // Application Context 初始化
        AppContextHolder.init(context);
        // 初始化 Core Context，并执行非主进程初始化
        CoreContext.init(context).initNonMainProcess(moduleInfoList);
    }

    private static void initBase(Context context) {
        // App 基础信息初始化
        ResourceUtils.init(context);
        // 获取当前进程名
        processName = ProcessUtils.getProcessName(context);
    }

    public static String getProcessName(){
        return processName;
    }
}
