// Stand-in for the maker's cleaner SDK (pelmelix): a scan request (type, callback, paths).
package pelmelix.impl;

import java.util.Set;

import app.cache.clean.ScanCallback;

public class o9 {
    public o9(int type, ScanCallback callback) {
    }

    public void a(Set<String> paths) {
    }
}
