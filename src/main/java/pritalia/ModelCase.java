/*
 * A CaseDefinition whose whole job sits in execute; checkSimSlot just delegates to it, so both
 * paths give the same CaseResult for the same context and bundle.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;

/**
 * A case run with the context and its bundle alone; as a slot check it runs the same way.
 */
public abstract class ModelCase extends CaseDefinition {

    public ModelCase(int caseId, String[] keys, int[] types) {
        super(caseId, keys, types);
    }

    public abstract CaseResult execute(Context context, Bundle bundle);

    public CaseResult checkSimSlot(Context context, Bundle bundle) {
        return execute(context, bundle);
    }
}
