package analytics.store;

/**
 * Outcome of a post: onSuccess when the server accepted the events, onFailure otherwise. No
 * arguments or results.
 */
public interface SendCallback {
    void onSuccess();
    void onFailure();
}
