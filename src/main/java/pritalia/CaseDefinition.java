/*
 * Plain holder of a case id with its bundle keys and type codes; the arrays are kept as passed,
 * not copied.
 */
package pritalia;

/**
 * A cloud-configured case: its id and the bundle keys it reads with their type codes (see
 * CloudConfigBundler.getSimTypeCode).
 */
public class CaseDefinition {
    public final int caseId;
    public final String[] keys;
    public final int[] types;

    public CaseDefinition(int caseId, String[] keys, int[] types) {
        this.caseId = caseId;
        this.keys = keys;
        this.types = types;
    }
}
