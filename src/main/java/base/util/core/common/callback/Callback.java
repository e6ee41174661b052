/*
 * A single-method result hook, so Kotlin or Java 8 can pass a lambda for it.
 */
package base.util.core.common.callback;

/**
 * Receives one result.
 */
public interface Callback<T> {
    void onCallback(T result);
}
