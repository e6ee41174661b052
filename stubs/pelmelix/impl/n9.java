// Stand-in for the maker's cleaner SDK (pelmelix): the callback a cleaner sends when it ends (its type).
package pelmelix.impl;

public interface n9 {
    void a(int type);
}
