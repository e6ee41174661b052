// Stand-in for the maker's cleaner SDK (pelmelix): its task scheduler: each task runs on its own named thread.
package pelmelix.impl;

public class TaskScheduler {
    private static final TaskScheduler instance = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return instance;
    }

    public void submit(Runnable task, String name) {
        new Thread(task, name).start();
    }
}
