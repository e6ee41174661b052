/*
 * Reaches the hidden ServiceManager class by reflection, calls its static getService with the name
 * and casts the result to IBinder; any reflection failure is thrown to the caller.
 */
package pritalia;

import android.os.IBinder;

/**
 * Looks a system service's binder up by name through android.os.ServiceManager.
 */
public final class ServiceBinderLookup {

    public static IBinder getService(String name) throws Exception {
        return (IBinder) Class.forName("android.os.ServiceManager").getMethod("getService", String.class).invoke(null, name);
    }
}
