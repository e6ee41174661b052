/*
 * Picks the 11xx case by the bundle's model_case_id and runs it; ids without a case, including a
 * missing id read as 0, answer code -3.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;

/**
 * Dispatches the 11xx ready-slot cases.
 */
public class CaseOwner extends CaseDispatcherBase implements CaseRunner {

    /**
     * A new runner is built on every call; only 1103 and 1106 are known.
     */
    public CaseRunner caseFor(int caseId) {
        switch (caseId) {
            case 1103:
                return new ReflectSimStateCheck(this);
            case 1106:
                return new TelephonyRadioCheck(this);
            default:
                return null;
        }
    }

    @Override
    public CaseResult execute(Context context, Bundle bundle) {
        CaseRunner runner = caseFor(bundle.getInt("model_case_id"));
        return runner == null ? new CaseResult(-3, null) : runner.execute(context, bundle);
    }
}
