/*
 * Finds the current process name by matching this process's pid against the running app processes
 * that ActivityManager reports.
 */
package com.tencent.qqlive.moduleupdate;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The name of the process the module updater runs in (each process keeps its own module list).
 */
public class ProcessUtils {

    /** The current process's name, or "" when it cannot be read. */
    public static String getProcessName(Context context) {
        // A missing context gives the empty string at once, without touching the system service.
        if (context == null) {
            return "";
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Exception e) {
            // fall through
        }
        return "";
    }
}
