/*
 * A mutable holder whose single status starts at -1 until something assigns it.
 */
package pritalia;

/**
 * The last status the server gave a rule.
 */
public class RuleState {
    public int status = -1;
}
