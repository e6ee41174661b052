// Stand-in for the maker's cleaner SDK (pelmelix): an internal counter call; nothing is counted here.
package pelmelix.common.utils;

public class q_2 {
    public static void aD(int id) {
    }
}
