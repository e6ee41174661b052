/*
 * Writes one info log line per case run, taking the adapter, solution and rule ids from the bundle
 * when one is given.
 */
package pritalia;

import android.os.Bundle;

import java.util.Arrays;

/**
 * Reports each case run (adapter, solution, rule, result code) to the log.
 */
public final class DualSimReporter {

    public static void report(Bundle params, int code, Object[] args) {
        // A null bundle logs nothing; missing keys read as 0.
        if (params != null) {
            report(params.getInt("adapter_id"), params.getInt("solution_id"), params.getInt("rule_id"), code, args);
        }
    }

    public static void report(int adapterId, int solutionId, int ruleId, int code, Object[] args) {
        // Arrays.toString prints a null args array as "null".
        DebugLog.info("DualSimReporter", "aid=" + adapterId + " solution=" + solutionId + " rule=" + ruleId
                + " code=" + code + " args=" + Arrays.toString(args));
    }
}
