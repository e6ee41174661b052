/*
 * Reaches the running Application without being handed a Context, by calling
 * ActivityThread.currentApplication through reflection.
 */
package pelmelix.common;

import android.content.Context;

/**
 * The dual-SIM SDK's handle on the running application.
 */
public class TMDUALSDKContextStub {
    /**
     * Whether the SDK has been initialised; nothing initialises it here, so senders see false.
     */
    public static boolean mHasInit;

    /**
     * The current Application as the framework knows it; null outside a running app.
     */
    public static Context getApplicaionContext() {
        try {
            // Reflection is used because ActivityThread is not public API; any failure, including
            // a missing class or method, is caught as Throwable and gives null.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
