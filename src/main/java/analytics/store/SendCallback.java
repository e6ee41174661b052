package analytics.store;

/**
 * Lifecycle hook with no arguments or results, so implementations can signal failure only by
 * throwing.
 */
public interface SendCallback {
    void init();
    void close();
}
