/*
 * Lazily created singleton that routes dual-SIM queries to the CloudSim instance. Each query
 * method asks CloudSim for a CaseResult and passes that result's code, the caller's bundle and a
 * small argument array to DualSimReporter.report. It then casts the result's value to the expected
 * type.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;

import com.android.internal.telephony.ITelephony;

import java.util.ArrayList;

public class CloudSimManager {
    private static CloudSimManager instance;

    private CloudSim cloudSim;

    private CloudSimManager() {
        cloudSim = null;
        cloudSim = CloudSim.getInstance();
    }

    /**
     * Double-checked creation: the class lock is taken only while instance is still null, and the
     * inner check stops two racing threads from each building one.
     */
    public static CloudSimManager getInstance() {
        if (instance == null) {
            synchronized (CloudSimManager.class) {
                if (instance == null) {
                    instance = new CloudSimManager();

                }
            }
        }
        return instance;
    }

    public ITelephony getITelephony(Context context, int simIndex, Bundle param) {
        DebugLog.info("DualSimManager", "use cloudsim");
        // When SystemEnv.isRestricted() is true, the call returns null before CloudSim is
        // consulted and nothing is reported.
        if (SystemEnv.isRestricted()) {
            return null;
        }
        CaseResult caseResult = cloudSim.provide(context, simIndex, param);
        Object[] args = new Object[2];
        args[0] = context;
        args[1] = Integer.valueOf(simIndex);
        DualSimReporter.report(param, caseResult.code, args);
        return (ITelephony) caseResult.value;
    }

    public String querySimString(int column, Context context, Bundle param) {
        DebugLog.info("DualSimManager", "use cloudsim");
        // The report receives the column and only whether a context was given, not the context
        // itself.
        Object[] args = {Integer.valueOf(column), context != null};
        CaseResult caseResult = cloudSim.provideString(column, context, param);

        DualSimReporter.report(param, caseResult.code, args);
        return (String) caseResult.value;
    }

    public ArrayList querySimList(Context context, Bundle bundle) {
        DebugLog.info("DualSimManager", "use cloudsim");
        Object[] args = {context != null};
        CaseResult caseResult = cloudSim.provideSimList(context, bundle);
        DualSimReporter.report(bundle, caseResult.code, args);
        return (ArrayList) caseResult.value;
    }

    /**
     * This makes the same provideSimState call as isSingleSim; the two differ only in the log tag,
     * so the bundle decides what is asked.
     */
    public boolean isDualSim(Bundle params) {
        DebugLog.info("DualSimManager", "isDual");
        CaseResult caseResult = cloudSim.provideSimState(params);
        DualSimReporter.report(params, caseResult.code, null);
        // The value must be a non-null Boolean; a null value makes unboxing throw
        // NullPointerException.
        return ((Boolean) caseResult.value).booleanValue();
    }

    public int getSimCount(Context context, Bundle bundle) {
        DebugLog.info("DualSimManager", "use cloudsim");
        Object[] args = {context != null};
        CaseResult caseResult = cloudSim.provideSimCount(context, bundle);
        DualSimReporter.report(bundle, caseResult.code, args);
        return ((Integer) caseResult.value).intValue();
    }

    public boolean isSingleSim(Bundle bundle) {
        DebugLog.info("DualSimManager", "isSingle");
        CaseResult caseResult = cloudSim.provideSimState(bundle);
        DualSimReporter.report(bundle, caseResult.code, null);
        return ((Boolean) caseResult.value).booleanValue();
    }
}
