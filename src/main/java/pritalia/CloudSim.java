/*
 * Process-wide entry point that routes a cloud bundle to one of three dispatchers it owns: the
 * ITelephony query, the per-slot string cases and the ready-slot cases. The slot count and the
 * dual-SIM state are derived from the ready-slot list rather than run as cases of their own.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import pelmelix.common.TMDUALSDKContextStub;

/**
 * Runs the case a cloud bundle names: 33xx for ITelephony, 30xx for per-slot strings, 11xx for
 * the ready slots.
 */
public class CloudSim {
    private static final CloudSim instance = new CloudSim();
    private final TelephonyServiceDispatcher telephony = new TelephonyServiceDispatcher();
    private final DualSimDispatcher strings = new DualSimDispatcher();
    private final CaseOwner slots = new CaseOwner();

    public static CloudSim getInstance() {
        return instance;
    }

    public CaseResult provide(Context context, int simIndex, Bundle param) {
        return telephony.queryTelephony(context, simIndex, param);
    }

    public CaseResult provideString(int simIndex, Context context, Bundle param) {
        return strings.handleCase(simIndex, context, param);
    }

    public CaseResult provideSimList(Context context, Bundle bundle) {
        return slots.execute(context, bundle);
    }

    /**
     * The number of ready slots; a failed case counts none.
     */
    public CaseResult provideSimCount(Context context, Bundle bundle) {
        CaseResult result = provideSimList(context, bundle);
        // Only an ArrayList value is counted, so a failed case with a null value gives 0 while its
        // code is passed on; a list of two slots gives 2.
        int count = result.value instanceof ArrayList ? ((ArrayList) result.value).size() : 0;
        return new CaseResult(result.code, count);
    }

    /**
     * True when two slots are ready.
     */
    public CaseResult provideSimState(Bundle bundle) {
        // Uses the SDK's application context, since callers here pass only the bundle.
        CaseResult count = provideSimCount(TMDUALSDKContextStub.getApplicaionContext(), bundle);
        // value is always an Integer from provideSimCount, so unboxing cannot fail; counts 0 or 1
        // give false, and 2 gives true.
        return new CaseResult(count.code, (Integer) count.value >= 2);
    }
}
