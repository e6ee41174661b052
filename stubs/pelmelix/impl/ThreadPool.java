// Stand-in for the maker's cleaner SDK (pelmelix): its thread pool: threads are made as asked, tasks run on
// their own thread (after the delay when scheduled).
package pelmelix.impl;

import android.content.Context;
import android.os.HandlerThread;

public class ThreadPool {
    public void onCreate(Context context) {
    }

    public HandlerThread createHandlerThread(String name, int priority, long lifetime) {
        return new HandlerThread(name, priority);
    }

    public Thread createThread(Runnable runnable, String name, long lifetime) {
        return new Thread(runnable, name);
    }

    public void execute(Runnable runnable, String name, long delayMs, boolean flag, Object extra) {
        new Thread(runnable, name).start();
    }

    public void schedule(Runnable runnable, String name, long delayMs, boolean flag, Object extra) {
        new Thread(() -> {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                return;
            }
            runnable.run();
        }, name).start();
    }
}
