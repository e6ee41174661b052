/*
 * Sets up Bugly crash reporting and mirrors each crash into a local file through CrashLogWriter.
 * initBugly enables uploading only when the current process name equals the package name. It also
 * tags reports with a version string and installs a callback that gathers crash details, saves
 * them locally when enabled, and returns them as the callback's result. getProcessName caches the
 * process name, which both initBugly and the callback use. setCrashEnabled and setLogDir only
 * forward to CrashLogWriter.
 */
package app.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import app.log2.Logger;
import app.device2.AppInfoUtils;
import app.device2.UserIdProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 崩溃日志上报处理类
 */
public class CrashReportHelper {

    private static final String TAG = CrashReportHelper.class.getSimpleName();

    /**
     * Set only when a running process with our pid is found, so the pid fallback is recomputed on
     * every call.
     */
    private static String cachedProcessName;

    public static void initBugly(final Context context, String buglyAppId, boolean isDebug) {
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);

        String processName = getProcessName(context);
        boolean uploadProcess = TextUtils.equals(processName, context.getPackageName());
        userStrategy.setUploadProcess(uploadProcess);

        int versionCode = AppInfoUtils.getVersionCode(context);
        String versionName = AppInfoUtils.getVersionName(context);
        boolean patched = AppInfoUtils.isHotPatched(context);
        // Example: version code 12, version name "1.2" and a hot patch give "12-1.2_hotpatch";
        // without the patch the result is "12-1.2".
        String appVersion = versionCode + "-" + versionName + (patched ? "_hotpatch" : "");
        userStrategy.setAppVersion(appVersion);

        userStrategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                LinkedHashMap<String, String> infos = new LinkedHashMap<String, String>();
                // Concatenating with "" stores the text "null" for null values instead of a null
                // entry.
                infos.put("userId", "" + UserIdProvider.getDeviceId2(context));
                infos.put("crashType", "" + crashType);
                infos.put("errorType", "" + errorType);
                infos.put("errorMessage", "" + errorMessage);
                infos.put("errorStack", "" + errorStack);

                // Failures here are swallowed, so a problem reading the process or thread name
                // cannot stop the map from being returned.
                try {
                    String processName = getProcessName(context);
                    infos.put("processName", processName);
                } catch (Throwable e) {

                }

                try {
                    String threadName = Thread.currentThread().getName();
                    infos.put("threadName", threadName);
                } catch (Throwable e) {

                }

                // 记录到本地
                if (CrashLogWriter.isEnabled()) {
                    // The map's toString is written, so the file holds {key=value, ...} in
                    // insertion order.
                    CrashLogWriter.saveCrash(infos.toString());
                }

                return infos;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                // No binary attachment is supplied with the report.
                return null;
            }
        });

        CrashReport.setIsDevelopmentDevice(context, isDebug);

        Bugly.init(context, buglyAppId, isDebug, userStrategy);
    }

    /**
     * 设置用户信息
     */
    public static void setUserId(Context context, String userId) {
        if (context == null || TextUtils.isEmpty(userId)) {
            Logger.error(TAG, "setUserId, invalid parameter.");
            return;
        }
        CrashReport.setUserId(context, userId);
    }

    /**
     * 获取当前进程的名字
     */
    public static String getProcessName(Context context) {
        // 缓存第一次获取到的进程名
        String result = cachedProcessName;
        if (result != null) {
            return result;
        }

        long cur = System.currentTimeMillis();
        // Scans the running app processes for the entry with our pid. If the list is null or
        // nothing matches, the pid itself is returned as text, for example "12345".
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo proc : procs) {
                if (proc.pid == pid) {
                    long time = System.currentTimeMillis() - cur;
                    Log.i("ProcessUtil", "get proc name takes:" + time);
                    result = proc.processName;
                    cachedProcessName = result;
                    return result;
                }
            }
        }
        return pid + "";
    }

    /**
     * The crash callback reads CrashLogWriter state only at crash time, so these setters still
     * take effect when called after initBugly.
     */
    public static void setCrashEnabled(Boolean enabled) {
        CrashLogWriter.setEnabled(enabled);
    }

    public static void setLogDir(String dir) {
        CrashLogWriter.setLogDir(dir);
    }

}
