// Stand-in for the maker's cleaner SDK (pelmelix): an internal registry; registering does nothing here.
package pelmelix.impl;

public class b3 {
    private static final b3 instance = new b3();

    public static b3 a() {
        return instance;
    }

    public void a(j3 token) {
    }
}
