/*
 * Stand-in for the trace collection library's CollectorOutput: passes the id and type of each
 * finished trace file to the one listener set.
 */
package trace.collect;

public class CollectorOutput {
    public interface Listener {
        void onOutput(String id, String type);
    }

    private static volatile Listener listener;

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void output(String id, String type) {
        Listener l = listener;
        if (l != null) {
            l.onOutput(id, type);
        }
    }
}
