// Stand-in for the maker's cleaner SDK (pelmelix): one running process as its process list gives it.
package pelmelix.impl;

public class ProcessInfo {
    public String packageName;
    public String processName;
    public int pid;
    public int uid;
    public int importance;
}
