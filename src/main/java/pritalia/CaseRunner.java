/*
 * Contract shared by the 11xx cases and their dispatcher, CaseOwner.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;

/**
 * Cases 11xx: the list of ready SIM slots.
 */
public interface CaseRunner {
    CaseResult execute(Context context, Bundle bundle);
}
