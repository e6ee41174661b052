/*
 * Starts work and reports its outcome through the given ResultCallback.
 */
package app.task.async;

public interface Producer<T> {
    void run(ResultCallback<T> callback);
}
