// Stand-in for the maker's cleaner SDK (pelmelix): the config hook handed to init.
package pelmelix.common;

import java.util.HashMap;
import java.util.Map;

public interface ITMSApplicaionConfig {
    HashMap<String, String> config(Map<String, String> predefined);
}
