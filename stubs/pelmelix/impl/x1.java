// Stand-in for the maker's cleaner SDK (pelmelix): its expiry check; never expired here.
package pelmelix.impl;

public class x1 {
    public static boolean am() {
        return false;
    }
}
