// Stand-in for the maker's cleaner SDK (pelmelix): its worker pool: each task runs on its own thread.
package pelmelix.impl;

public class f2 {
    private static final f2 instance = new f2();

    public static f2 d() {
        return instance;
    }

    public void b(Runnable task, Object extra) {
        new Thread(task, "pelmelix-task").start();
    }
}
