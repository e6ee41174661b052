// Stand-in for the maker's cleaner SDK (pelmelix): its logger; lines are dropped.
package pelmelix.common.utils;

public class Logger {
    public static void log(String tag, String msg) {
    }
}
