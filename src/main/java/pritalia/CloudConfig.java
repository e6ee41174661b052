/*
 * Mutable holder that DualSimDataStore.find fills from one stored solution line.
 */
package pritalia;

import java.util.HashMap;
import java.util.Map;

/**
 * The cloud solution of one adapter id: the case it runs and that case's values by key.
 */
public class CloudConfig {
    public int adapterId;
    public int modelCaseId;
    public int solutionId;
    public int ruleId;
    /**
     * Starts empty; a line with no value fields leaves it empty.
     */
    public Map<String, CloudValue> values = new HashMap<>();
}
