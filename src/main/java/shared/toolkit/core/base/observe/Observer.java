/*
 * A single callback, update, called with each value the container notifies.
 */
package shared.toolkit.core.base.observe;

/**
 * Receives each value an ObservableContainer notifies.
 */
public interface Observer<T> {
    void update(T value);
}
