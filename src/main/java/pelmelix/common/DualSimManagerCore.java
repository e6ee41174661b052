/*
 * Every query follows one path: it fetches the cached Bundle for an adapter id from
 * DualSimDataManager, always passing false, then lets CloudSimManager read it. isAdapter only
 * reports DualSimFetchHelper's flag.
 */
package pelmelix.common;

import android.content.Context;
import android.os.Bundle;

import com.android.internal.telephony.ITelephony;

import pritalia.CloudSimManager;
import pritalia.DualSimDataManager;
import pritalia.DualSimFetchHelper;

/**
 * The dual-SIM SDK's entry: answers through the cloud solution cached for this phone model
 * (adapter ids 1001 dual/single, 1006 per-slot ITelephony). Without a solution nothing is dual.
 */
public class DualSimManagerCore {
    private static final int AID_DUAL = 1001;
    private static final int AID_ITELEPHONY = 1006;
    private static final DualSimManagerCore instance = new DualSimManagerCore();

    public static DualSimManagerCore getSinglgInstance() {
        return instance;
    }

    public boolean isAdapter() {
        return DualSimFetchHelper.adapterSupported;
    }

    public boolean isDual() {
        Bundle bundle = DualSimDataManager.getInstance().getDualSimData(AID_DUAL, false);
        // Missing data gives false here, while isSingle gives true for the same case, so a phone
        // without a solution counts as single.
        return bundle != null && CloudSimManager.getInstance().isDualSim(bundle);
    }

    public boolean isSingle() {
        Bundle bundle = DualSimDataManager.getInstance().getDualSimData(AID_DUAL, false);
        return bundle == null || CloudSimManager.getInstance().isSingleSim(bundle);
    }

    public ITelephony getITelephony(Context context, int simIndex) {
        Bundle bundle = DualSimDataManager.getInstance().getDualSimData(AID_ITELEPHONY, false);
        // simIndex is passed through as given; with no data for the ITelephony adapter the caller
        // gets null.
        return bundle == null ? null : CloudSimManager.getInstance().getITelephony(context, simIndex, bundle);
    }
}
