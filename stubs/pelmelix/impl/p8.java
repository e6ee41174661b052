// Stand-in for the maker's cleaner SDK (pelmelix): its path check; without the SDK's path tables no path passes.
package pelmelix.impl;

public class p8 {
    public boolean a(String path) {
        return false;
    }
}
