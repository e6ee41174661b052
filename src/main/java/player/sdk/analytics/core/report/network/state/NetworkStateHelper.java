/*
 * Process-wide singleton that answers whether the active network is connected, read fresh from
 * ConnectivityManager on every call.
 */
package player.sdk.analytics.core.report.network.state;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkStateHelper {
    private static volatile NetworkStateHelper instance;

    private final Context context;

    private NetworkStateHelper(Context context) {
        // Holds the application context when there is one, so the singleton does not keep an
        // activity alive; only the first caller's context is ever used.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static NetworkStateHelper getInstance(Context context) {
        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to threads that skip the lock.
        if (instance == null) {
            synchronized (NetworkStateHelper.class) {
                if (instance == null) {
                    instance = new NetworkStateHelper(context);
                }
            }
        }
        return instance;
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both answer false rather than throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
