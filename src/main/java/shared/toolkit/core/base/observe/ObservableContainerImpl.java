/*
 * Keeps observers in a CopyOnWriteArrayList. Adding skips null and duplicates, and notifying calls
 * update on each observer in the order they were added.
 */
package shared.toolkit.core.base.observe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An observer is held once however often it is added; notifying goes over a snapshot, so an
 * observer may remove itself while being notified.
 */
public class ObservableContainerImpl<T> implements ObservableContainer<T> {
    private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();

    @Override
    public void addObserver(Observer<T> observer) {
        // contains uses equals, so two observers that are equal count as one.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeObserver(Observer<T> observer) {
        observers.remove(observer);
    }

    @Override
    public void notifyObservers(T value) {
        // An observer added during notification is not called in this pass, because the loop
        // iterates over the list as it stood when the loop began.
        for (Observer<T> observer : observers) {
            observer.update(value);
        }
    }
}
