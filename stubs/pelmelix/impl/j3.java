// Stand-in for the maker's cleaner SDK (pelmelix): an internal registration token.
package pelmelix.impl;

public class j3 {
    public static j3 e() {
        return new j3();
    }
}
