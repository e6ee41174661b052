// Stand-in for the maker's cleaner SDK (pelmelix): its log cleaner; nothing runs, so stopping has nothing to stop.
package pelmelix.impl;

public class r9 {
    public void a() {
    }
}
