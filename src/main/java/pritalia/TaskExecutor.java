/*
 * An eagerly built singleton. execute starts a fresh thread for each task, named as given, with no
 * pool or queue, and getSender returns gm.b() unchanged.
 */
package pritalia;

/**
 * Runs the SDK's background work on its own named threads, and gives the shark channel requests
 * go out on.
 */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public static gm getSender() {
        return gm.b();
    }

    public void execute(Runnable task, String name) {
        new Thread(task, name).start();
    }
}
