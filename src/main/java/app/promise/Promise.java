/*
 * Exposes only callback registration; producing and completing the result is left to
 * implementations.
 */
package app.promise;

/**
 * A pending result; the callback gets it once it is there, at once if it already is.
 */
public interface Promise<T> {
    void setCallback(ResultListener<T> callback);
}
