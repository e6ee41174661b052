// Stand-in for the maker's cleaner SDK (pelmelix): its manager registry: one instance per class,
// created on first use and given the SDK's application context.
package pelmelix.common.creator;

import java.util.HashMap;
import java.util.Map;

import pelmelix.common.PELMELIXContext;

public class ManagerCreatorC {
    private static final Map<Class<?>, BaseManagerC> managers = new HashMap<>();

    public static synchronized <T extends BaseManagerC> T getManager(Class<T> type) {
        BaseManagerC manager = managers.get(type);
        if (manager == null) {
            try {
                manager = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            manager.onCreate(PELMELIXContext.getApplicaionContext());
            managers.put(type, manager);
        }
        return type.cast(manager);
    }
}
