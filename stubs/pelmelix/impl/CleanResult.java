// Stand-in for the maker's cleaner SDK (pelmelix): the count and total size a process clean reports.
package pelmelix.impl;

public class CleanResult {
    public int count;
    public long totalSize;
}
