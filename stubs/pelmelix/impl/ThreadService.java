// Stand-in for the maker's cleaner SDK (pelmelix): the thread service interface its thread manager offers.
package pelmelix.impl;

public interface ThreadService {
}
