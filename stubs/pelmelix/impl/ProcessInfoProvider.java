// Stand-in for the maker's cleaner SDK (pelmelix): its process lister; other apps' processes can't be listed
// here, so the list is empty.
package pelmelix.impl;

import java.util.ArrayList;

public class ProcessInfoProvider {
    public ArrayList<ProcessInfo> getProcessInfos() {
        return new ArrayList<>();
    }
}
