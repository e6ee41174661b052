/*
 * Looks up the device's current network through the system ConnectivityManager.
 */
package app.device2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * The active network, or null when there is none.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager gives null here rather than a NullPointerException, and
        // the manager itself may also return null when nothing is connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
