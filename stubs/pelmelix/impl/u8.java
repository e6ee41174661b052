// Stand-in for the maker's cleaner SDK (pelmelix): the callback the path scanner sends when it ends.
package pelmelix.impl;

public interface u8 {
    void a(int code);
}
