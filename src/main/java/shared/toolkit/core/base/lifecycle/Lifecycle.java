/*
 * A thread-safe on/off switch. start and stop change the flag under the instance lock and call the
 * subclass hook only on a real change, so repeated calls do nothing, and each hook runs while that
 * lock is held.
 */
package shared.toolkit.core.base.lifecycle;

/**
 * A started/stopped switch: onStart runs only when it was stopped, onStop only when it was started.
 */
public abstract class Lifecycle {
    private boolean started;

    public final synchronized void start() {
        if (!started) {
            started = true;
            onStart();
        }
    }

    public final synchronized void stop() {
        if (started) {
            started = false;
            onStop();
        }
    }

    public synchronized boolean isStarted() {
        return started;
    }

    protected abstract void onStart();

    protected abstract void onStop();
}
