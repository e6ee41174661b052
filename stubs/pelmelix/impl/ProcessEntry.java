// Stand-in for the maker's cleaner SDK (pelmelix): a process with its measured memory and CPU time.
package pelmelix.impl;

public class ProcessEntry {
    public ProcessInfo info;
    public Object cacheEntry;
    public long memory;
    public long cpuTime;
}
