// Stand-in for the maker's cleaner SDK (pelmelix): an internal counter call; nothing is counted here.
package pelmelix.impl;

public class h4 {
    public static void f(int id) {
    }
}
