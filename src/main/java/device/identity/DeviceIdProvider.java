/*
 * A lazily created, process-wide singleton that keeps the application context and answers
 * device-id queries by delegating to DeviceTimeHelper.getDeviceId3.
 */
package device.identity;

import android.content.Context;

import app.device.DeviceTimeHelper;

/**
 * Gives the report SDK's id of this install.
 */
public class DeviceIdProvider {

    private static volatile DeviceIdProvider instance;

    private final Context context;

    private DeviceIdProvider(Context context) {
        // Storing the application context rather than the caller's context keeps an activity from
        // being held by the singleton.
        this.context = context.getApplicationContext();
    }

    public static DeviceIdProvider getInstance(Context context) {
        // Double-checked locking: the volatile field makes the constructed instance visible to
        // other threads, and only the first caller's context is ever used.
        if (instance == null) {
            synchronized (DeviceIdProvider.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider(context);
                }
            }
        }
        return instance;
    }

    public String getDeviceId() {
        return DeviceTimeHelper.getDeviceId3(context);
    }
}
