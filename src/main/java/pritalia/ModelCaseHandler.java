/*
 * One method yields the CaseResult for a given SIM slot index, working from the context and the
 * bundle.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;

/**
 * Cases 30xx: a string value for one SIM slot.
 */
public interface ModelCaseHandler {
    CaseResult handleCase(int simIndex, Context context, Bundle bundle);
}
