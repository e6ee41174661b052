/*
 * Runs one start-up step that loads environment settings and app ids into ResourceConfig, sets up
 * logging, records device and package details, and picks the storage and cache locations. execute
 * keeps a fixed order: forward the WxAppid and QQAppid meta-data, then initAppConfig, then
 * initLogging, then the storage base path, the root dir and the HTTP cache. initAppConfig has to
 * come before initLogging because the log level is chosen from ResourceConfig.envServer, which
 * initAppConfig sets. Most values come from the manifest meta-data Bundle or a private
 * SharedPreferences file.
 */
package com.tencent.wegame.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.tencent.wegame.framework.resource.ResourceConfig;

import java.io.File;

import app.log3.AppLog;
import app.log3.LogLevel;
import app.log2.Logger;
import app.debug.StoragePaths;
import app.task.TaskRunner;
import app.network.Stopwatch;
import app.device2.AppInfoUtils;
import app.device2.ProcessUtils;
import com.tencent.wegame.framework.common.apkchannel.ChannelHelper;
import lib.shared.logbridge.base.api.LogProxy;
import lib.shared.logbridge.base.api.LoggerCallback;

class EnvInitStep
        extends TaskRunner.Step<Void> {

    @Override
    public String getName() {
        return "Core Init";
    }

    /**
     * Turns the process name into a tag that can be used in log file names by replacing each ':'
     * with '_', so a process named "app:remote" gives "app_remote". The main process name has no
     * colon and comes back unchanged.
     */
    public static String getProcessTag(Context context) {
        String processName = ProcessUtils.getProcessName(context);
        return processName.replace(":", "_");
    }

    private void initAppConfig() {
        // The environment choice is stored in a private preferences file. envServer falls back to
        // 0 and localServer to null when the keys are absent.
        SharedPreferences sp = AppContextHolder2.getApplication().getBaseContext().getSharedPreferences("evn_indicator_file", Context.MODE_PRIVATE);
        ResourceConfig.envServer = sp.getInt("key_evn_type", 0);
        ResourceConfig.localServer = sp.getString("key_evn_server", null);
        Log.e(EnvInitStep.class.getSimpleName(),"gEnvServer = "+ResourceConfig.envServer
        );

        ResourceConfig.appName = "wegame";


        AppContextHolder2.getApplication().getResources().getString(StringResources.app_page_scheme);
        Bundle metaData = AppInfoUtils.getMetaData(AppContextHolder2.getApplication().getBaseContext());

        ResourceConfig.wxAppId = AppInfoUtils.getMetaDataString(AppContextHolder2.getApplication().getBaseContext(),"wx_appid");
        // Bundle.getInt gives 0 for a missing key, so an absent share_qq_appid becomes the string
        // "0".
        ResourceConfig.shareQqAppId = String.valueOf(metaData.getInt("share_qq_appid"));
        ResourceConfig.qqAppIdPrimary = 10048;
        ResourceConfig.qqAppIdSecondary = 1100051;

        Log.e(EnvInitStep.class.getSimpleName(),"share_qq_appid="+AppInfoUtils.getMetaData(AppContextHolder2.getApplication())
        );
        String weibo_appid = AppInfoUtils.getMetaDataString(AppContextHolder2.getApplication().getBaseContext(),"weibo_appid");
        if(weibo_appid!=null)
          weibo_appid.substring(1);
    }


    /**
     * Sets up the log bridge, the file output, the level and the Logger printer, then logs device
     * details and how long that took.
     */
    private void initLogging() {

        File logDir = LogDirConfig.INSTANCE.getLogDir(getContext());
        Log.i("AppCore", "processName: " + ProcessUtils.getProcessName(getContext()));
        // Routes each of LogProxy's five levels (d, e, i, v, w) to the matching AppLog call.
        LogProxy.setCallback(new LoggerCallback() {
            @Override
            public void d(String tag, String msg) {
                AppLog.logDebug(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                AppLog.logError(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                AppLog.logInfo(tag, msg);
            }

            @Override
            public void v(String tag, String msg) {
                AppLog.logVerbose(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                AppLog.logWarn(tag, msg);
            }
        });
        // File output is only set up when a log directory is available; otherwise AppLog gets no
        // appender here.
        if (logDir != null) {
            AppLog.initAppender(getContext(), false, logDir.getAbsolutePath(), getProcessTag(getContext()));
        }
        // envServer 2 turns on VERBOSE logging; 0, 1 or any other value keeps INFO.
        AppLog.setLevel(ResourceConfig.envServer == 2 ? LogLevel.VERBOSE : LogLevel.INFO);
        Logger.PrinterHolder.setPrinter(new LoggerAdapter());

        // Times logDeviceInfo and logs the elapsed milliseconds at debug level.
        final Stopwatch stopwatch = new Stopwatch();
        logDeviceInfo();

        Logger.debug("AppCore", "logPackageInfo spend time(ms): " + stopwatch.elapsed());
    }

    /**
     * Builds one multi-line INFO entry: model, board, device, product and ABI, then the app
     * version as name(code), then the optional build number and code identifier from meta-data,
     * and last the channel id with no trailing newline.
     */
    private void logDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("MODEL: ").append(Build.MODEL).append('\n')
                .append("BOARD: ").append(Build.BOARD).append('\n')
                .append("DEVICE: ").append(Build.DEVICE).append('\n')
                .append("PRODUCT: ").append(Build.PRODUCT).append('\n')
                .append("CPU_ABI: ").append(Build.CPU_ABI).append('\n');

        // If the package lookup fails, the stack trace is printed and the version and meta-data
        // lines are left out, but the channel line is still added.
        try {

            PackageInfo pi = getContext().getPackageManager().
                    getPackageInfo(getContext().getPackageName(), 0);
            String versionName = pi.versionName;
            int versionCode = pi.versionCode;
            sb.append("AppVersion: ").append(versionName).append('(').append(versionCode).append(')').append('\n');

            Bundle appInfo = AppInfoUtils.getMetaData(getContext());
            if (appInfo != null) {
                // This is read with get rather than getString so that a number stored in meta-data
                // is printed too; a missing key adds no line.
                Object buildNumber = appInfo.get("build_number");
                if (buildNumber != null) {
                    sb.append("BuildNumber: ").append(buildNumber).append('\n');
                }
                String codeIdentifier = appInfo.getString("code_identifier");
                if (codeIdentifier != null) {
                    sb.append("CodeIdentifier: ").append(codeIdentifier).append('\n');
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String channelId = ChannelHelper.getChannel(getContext());
        sb.append("ChannelId: " + channelId);

        Logger.info("AppCore", sb.toString());
    }

    @Override
    protected void execute() {

        // Meta-data can be null; then the forwarding is skipped and the rest of the step still
        // runs.
        Bundle appInfo = AppInfoUtils.getMetaData(getContext());
        if (appInfo != null) {
            AccessBridge.AccessBridgeHelper.forwardString(appInfo.getString("WxAppid"));
            AccessBridge.AccessBridgeHelper.forwardLong(appInfo.getInt("QQAppid"));
        }
        // This must run before initLogging, which reads ResourceConfig.envServer to choose the log
        // level.
        initAppConfig();


        initLogging();
        String pkg_name = getContext().getPackageName();
        // The base path is "tencent", a file separator, and the package name from index 12 on.
        StoragePaths.BasePathOverride.setBasePath("tencent" + File.separator + pkg_name.substring(12));
        // Prefers the external files dir and falls back to the internal one. If both are null the
        // root dir is left unset, and any exception is printed and swallowed so start-up carries
        // on.
        try {
            if (AppContextHolder2.getApplication()
                    .getExternalFilesDir(null) != null) {
                com.tencent.wegame.framework.common.storage.StoragePaths.setRootDir(AppContextHolder2.getApplication()
                        .getExternalFilesDir(null)
                        .getAbsolutePath());
            } else if (AppContextHolder2.getApplication()
                    .getFilesDir() != null) {
                com.tencent.wegame.framework.common.storage.StoragePaths.setRootDir(AppContextHolder2.getApplication()
                        .getFilesDir()
                        .getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The HTTP response cache (CacheHttp: the cached copies that CacheThenNetwork calls show
        // first, the saved live tab list) keeps its files under the app's cache dir.
        cache.http.CacheConfig.instance.init(getContext(), new File(getContext().getCacheDir(), "http"),
                50L * 1024 * 1024, cache.http.CacheConfig.instance.getCacheVersion());
    }
}
