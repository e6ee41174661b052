/*
 * Contract that the 17xx slot-setting cases and their dispatcher, DualSimModule, implement.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;

/**
 * Cases 17xx: which SIM (1 or 2) a setting points at.
 */
public interface CaseHandler {
    CaseResult checkSimSlot(Context context, Bundle bundle);
}
