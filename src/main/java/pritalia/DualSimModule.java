/*
 * Picks the 17xx case by the bundle's model_case_id and runs it, answering code -3 for any id
 * without a case, including a missing id read as 0.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;

/**
 * Dispatches the 17xx slot-setting cases.
 */
public class DualSimModule extends CaseDispatcherBase implements CaseHandler {

    /**
     * Builds a new handler per call; 1701, 1703, 1704, 1706 and 1707 are the only ids known.
     */
    public CaseHandler caseFor(int caseId) {
        switch (caseId) {
            case 1701:
                return new SettingsIntQuery(this);
            case 1703:
                return new SimSettingCheck(this);
            case 1704:
                return new ColumnSettingCheck(this);
            case 1706:
                return new DualSimColumnCheck(this);
            case 1707:
                return new SimSlotChecker(this);
            default:
                return null;
        }
    }

    @Override
    public CaseResult checkSimSlot(Context context, Bundle bundle) {
        CaseHandler handler = caseFor(bundle.getInt("model_case_id"));
        return handler == null ? new CaseResult(-3, null) : handler.checkSimSlot(context, bundle);
    }
}
