/*
 * A process-wide registry that creates BaseManager subclasses on demand and caches them per class.
 * getManager goes through a lazily built singleton that holds the application context. Under one
 * lock, loadManager looks in the strong map, then in the weak map; otherwise it instantiates the
 * class, calls onCreate and caches it according to getSingletonType.
 */
package pritalia;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import pelmelix.common.TMDUALSDKContextStub;

public final class ManagerRegistry {
	private static volatile ManagerRegistry instance;
    private HashMap managers = new HashMap();
    private HashMap weakManagers = new HashMap();
    private final Object lock = new Object();
    private Context appContext;

    private ManagerRegistry(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static BaseManager getManager(Class cls) {
        return ManagerRegistry.getInstance().loadManager(cls);
    }

    /**
     * Uses double-checked locking; the volatile field makes a fully constructed instance visible
     * to other threads.
     */
    static ManagerRegistry getInstance() {
        if(instance == null) {
            synchronized(ManagerRegistry.class) {
                if(instance == null) {
                    Context context = TMDUALSDKContextStub.getApplicaionContext();
                    instance = new ManagerRegistry(context);
                }
            }
        }

        return instance;
    }

    /**
     * Types whose getSingletonType is neither 1 nor 0 are never cached, so each call builds and
     * initializes a new instance. A weakly held manager that was collected is rebuilt, and its
     * entry is replaced.
     */
    private BaseManager loadManager(Class cls) {
        if(cls == null) {
            throw new NullPointerException("the param of getManager can\'t be null.");
        } else {
            // The lock is reentrant, so onCreate may itself call getManager on the same thread.
            synchronized(this.lock) {
                BaseManager manager = (BaseManager)cls.cast(this.managers.get(cls));
                if(manager == null) {
                    WeakReference ref = (WeakReference)this.weakManagers.get(cls);
                    if(ref != null) {
                        manager = (BaseManager)cls.cast(ref.get());
                    }
                }

                if(manager == null) {
                    try {
                        // Needs an accessible no-argument constructor. Any exception from
                        // construction or onCreate is rethrown wrapped in a RuntimeException.
                        manager = (BaseManager)cls.newInstance();
                        manager.onCreate(this.appContext);
                        // 1: keep a strong reference, 0: keep only a weak reference
                        if(manager.getSingletonType() == 1) {
                            this.managers.put(cls, manager);
                        } else if(manager.getSingletonType() == 0) {
                            this.weakManagers.put(cls, new WeakReference(manager));
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }

                return manager;
            }
        }
    }
}
