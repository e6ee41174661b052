/*
 * An interface for registering observers and pushing one value to every registered observer.
 */
package shared.toolkit.core.base.observe;

/**
 * Holds observers and hands each notified value to all of them.
 */
public interface ObservableContainer<T> {
    void addObserver(Observer<T> observer);

    void removeObserver(Observer<T> observer);

    void notifyObservers(T value);
}
