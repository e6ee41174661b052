// Stand-in for the maker's cleaner SDK (pelmelix): its clean-manager registry: one instance per class, created
// on first use and given the SDK's application context.
package app.manager;

import java.util.HashMap;
import java.util.Map;

import app.cache.base.CleanerBase;
import pelmelix.common.PELMELIXContext;

public class ManagerLocator {
    private static final Map<Class<?>, CleanerBase> managers = new HashMap<>();

    public static synchronized <T extends CleanerBase> T getManager(Class<T> type) {
        CleanerBase manager = managers.get(type);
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
