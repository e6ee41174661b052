// Stand-in for the maker's cleaner SDK (pelmelix): the callback type a result holder was built with.
package pelmelix.impl;

public interface ResultCallback {
}
