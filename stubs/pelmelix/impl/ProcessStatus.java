// Stand-in for the maker's cleaner SDK (pelmelix): a process's status.
package pelmelix.impl;

public interface ProcessStatus {
    boolean isAlive();
}
