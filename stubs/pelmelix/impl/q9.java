// Stand-in for the maker's cleaner SDK (pelmelix): its junk scanner. The scan rules are not here, so a scan
// does not start (a(request) answers false) and stopping has nothing to stop.
package pelmelix.impl;

public class q9 {
    public q9(n9 owner) {
    }

    public boolean a(o9 request) {
        return false;
    }

    public void a() {
    }
}
