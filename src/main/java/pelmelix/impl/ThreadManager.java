/*
 * Provides thread creation and task running by delegating every call to a ThreadPool. onCreate
 * must run before any other method, since it is the only place the pool is created, initialised
 * and registered with setImpl.
 */
package pelmelix.impl;

import android.content.Context;
import android.os.HandlerThread;

import pelmelix.common.creator.BaseManagerC;

public class ThreadManager extends BaseManagerC implements ThreadService {

    /**
     * Null until onCreate runs, so earlier calls to the delegating methods would throw
     * NullPointerException.
     */
    private ThreadPool threadPool;

    public HandlerThread createHandlerThread(String name, int priority, long lifetime) {
        return threadPool.createHandlerThread(name, priority, lifetime);
    }

    public Thread createThread(Runnable runnable, String name, long lifetime) {
        return threadPool.createThread(runnable, name, lifetime);
    }

    /**
     * Uses the pool's execute path; runTaskLater passes the same arguments to schedule instead.
     */
    public void runTask(Runnable runnable, String name, long delayMs) {
        threadPool.execute(runnable, name, delayMs, false, null);
    }

    public void runTaskLater(Runnable runnable, String name, long delayMs) {
        threadPool.schedule(runnable, name, delayMs, false, null);
    }

    @Override
    public void onCreate(Context context) {
        threadPool = new ThreadPool();
        threadPool.onCreate(context);

        // Registers the pool as this manager's implementation once the pool's own onCreate has
        // finished.
        setImpl(threadPool);
    }
}
