/*
 * Starts a process clean through ProcessSpeedManager, passing the shared whitelist of package
 * names built up by addToWhitelist. The result is relayed to an OptimizeListener: onOptimizeResult
 * when the manager reports totals, or onOptimizeFailed with -1 when cleanProcesses returns false.
 * The same boolean is returned to the caller.
 */
package app.pelmelix;

import java.util.HashSet;

import app.log3.AppLog;
import pelmelix.common.creator.ManagerCreatorC;
import pelmelix.common.module.optimizeV2.ICleanProcessListener;
import pelmelix.impl.ProcessSpeedManager;

public class Optimizer {
    /**
     * The set is static, so entries persist across calls for the life of the class, and adding the
     * same package twice is ignored.
     */
    private static HashSet<String> whitelist = new HashSet<>();

    public static boolean optimize(final OptimizeListener listener) {
        boolean doOptimize = ManagerCreatorC.getManager(ProcessSpeedManager.class).cleanProcesses(new ICleanProcessListener() {

            @Override
            public void onCleanResult(long totalClean, long totalCount) {
                AppLog.logDebug("PELMELIX_TMOptimize",
                                "processCount: " + totalClean + "____cleanSize:  " + totalCount);
                listener.onOptimizeResult(totalClean, totalCount);
            }
        }, whitelist);

        // A false return means no clean began, and the failure is reported right away with code
        // -1.
        if(!doOptimize){
            listener.onOptimizeFailed(-1,"optimize failure!");
        }

        AppLog.logDebug("PELMELIX_TMOptimize", "doOptimize: " + doOptimize);
        return doOptimize;
    }
    
    public static void addToWhitelist(String packageName) {
        whitelist.add(packageName);
    }

    public interface OptimizeListener{
        void onOptimizeFailed(int processCount,String errorPath);
        void onOptimizeResult(long totalClean, long totalCount);
    }
}
