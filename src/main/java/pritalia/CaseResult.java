/*
 * Mutable pair of result code and value that every case returns to its caller.
 */
package pritalia;

/**
 * What a case returns: a code (0 success, negative failure) and the value found.
 */
public class CaseResult {
    public int code;
    public Object value;

    public CaseResult(int code, Object value) {
        this.code = code;
        this.value = value;
    }
}
