/*
 * Static glue between the hot-fix callbacks and the host app. The app installs a ResultReporter
 * and a Logger in the two static fields. The report methods collect version name, version code, a
 * device description, the result and a message into Properties and hand them to the reporter under
 * a tag. When no reporter is set, nothing is sent, and any exception is printed rather than
 * thrown.
 */
package com.tencent.wegame;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Properties;

public class TinkerHelper {
    public static ResultReporter applicationLike;
    public static Logger logger;

    /**
     * Properties rejects null values, so a null msg or version name throws here. The catch prints
     * the exception and nothing is reported.
     */
    public static void reportApplyResult(Context context, boolean result, String msg) {
        try {
            if (TinkerHelper.applicationLike != null) {
                Properties p = new Properties();
                p.setProperty("appVersion_name", TinkerHelper.getVersionName(context));
                p.setProperty("appVersion_code", String.valueOf(TinkerHelper.getVersionCode(context)));
                p.setProperty("environment_info", TinkerHelper.getEnvironmentInfo());
                p.setProperty("apply_result", String.valueOf(result));
                p.setProperty("msg", msg);
                applicationLike.report(context, "tinker_apply_result", p);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Uses the same keys as the apply report, apply_result included, and differs only in the tag
     * tinker_download_result.
     */
    public static void reportDownloadResult(Context context, boolean result, String msg) {
        try {
            if (TinkerHelper.applicationLike != null) {
                Properties p = new Properties();
                p.setProperty("appVersion_name", TinkerHelper.getVersionName(context));
                p.setProperty("appVersion_code", String.valueOf(TinkerHelper.getVersionCode(context)));
                p.setProperty("environment_info", TinkerHelper.getEnvironmentInfo());
                p.setProperty("apply_result", String.valueOf(result));
                p.setProperty("msg", msg);
                applicationLike.report(context, "tinker_download_result", p);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Joins device fields as "NAME: value" pairs separated by ";" with no trailing separator,
     * ending with the SDK level, for example "MODEL: x;BOARD: y;...;SDK_INT: 28".
     */
    private static String getEnvironmentInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("MODEL: ").append(Build.MODEL);
        sb.append(";");
        sb.append("BOARD: ").append(Build.BOARD);
        sb.append(";");
        sb.append("BRAND: ").append(Build.BRAND);
        sb.append(";");
        sb.append("DEVICE: ").append(Build.DEVICE);
        sb.append(";");
        sb.append("PRODUCT: ").append(Build.PRODUCT);
        sb.append(";");
        sb.append("DISPLAY: ").append(Build.DISPLAY);
        sb.append(";");
        sb.append("HOST: ").append(Build.HOST);
        sb.append(";");
        sb.append("ID: ").append(Build.ID);
        sb.append(";");
        sb.append("USER: ").append(Build.USER);
        sb.append(";");
        sb.append("CPU_ABI: ").append(Build.CPU_ABI);
        sb.append(";");
        sb.append("CPU_ABI2: ").append(Build.CPU_ABI2);
        sb.append(";");
        sb.append("SDK_INT: ").append(Build.VERSION.SDK_INT);
        return sb.toString();
    }

    /**
     * The int versionCode is widened to long. If the package lookup fails, the result is 0.
     */
    public static long getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        long code = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            code = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return code;
    }

    /**
     * If the package lookup fails, the result is an empty string.
     */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Implemented by the host app to send the collected properties, for example to a statistics
     * service, under the given tag.
     */
    public interface ResultReporter {
        /**
         * 结果统计上报
         *
         * @param context 上下文
         */
        void report(Context context, String tag, Properties value);
    }

    /**
     * Matches the method set of Tinker's log interface, so HotFixApplicationLike can forward each
     * call unchanged.
     */
    public interface Logger {
        void d(String tag, String msg, Object... obj);

        void e(String tag, String msg, Object... obj);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... obj);

        void i(String tag, String msg, Object... obj);

        void v(String tag, String msg, Object... obj);

        void w(String tag, String msg, Object... obj);
    }
}
