// Stand-in for the maker's cleaner SDK (pelmelix): its system info service.
package pelmelix.impl;

public interface SystemInfoService {
    ProcessStatus getProcessStatus(String packageName, int flags);
}
