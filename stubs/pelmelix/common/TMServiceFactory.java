// Stand-in for the maker's cleaner SDK (pelmelix): its service factory; the system info service knows no
// process state, so every process reads as not alive.
package pelmelix.common;

import pelmelix.impl.SystemInfoService;

public class TMServiceFactory {
    public static SystemInfoService getSystemInfoService() {
        return (packageName, flags) -> null;
    }
}
