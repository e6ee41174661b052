/*
 * Finds the name of the current process by matching its pid among the running app processes, and
 * keeps the first result in a volatile static field for all later calls.
 */
package app.device2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtils {

    private static volatile String processName = null;

    private ProcessUtils() {
    }

    public static String getProcessName(final Context context) {
        if (processName != null) {
            return processName;
        }
        // The second check inside the lock keeps concurrent first callers from repeating the
        // lookup.
        synchronized (ProcessUtils.class) {
            if (processName != null) {
                return processName;
            }
            processName = findProcessName(context);
            return processName;
        }
    }

    private static String findProcessName(final Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null && processes.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo proc : processes) {
                if (proc != null && proc.pid == pid) {
                    return proc.processName;
                }
            }
        }
        // This fallback is cached like a real name, so later calls return it too.
        return "unknow";
    }
}
