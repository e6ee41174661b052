/*
 * Static network answers: a fixed no for main-thread work, and the kind of the current connection,
 * read through the application context.
 */
package pritalia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import pelmelix.common.TMDUALSDKContextStub;

/**
 * The device's network as the SDK's downloads see it.
 */
public final class NetworkUtil {

    /** The SDK never does network work on the main thread. */
    public static boolean isMainThreadNetworkAllowed() {
        return false;
    }

    public static NetworkType getNetworkType() {
        Context context = TMDUALSDKContextStub.getApplicaionContext();
        // A missing application context counts as no active network, so the result is NONE rather
        // than an exception.
        NetworkInfo info = context == null ? null
                : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        // A connected network with a non-empty default proxy host is PROXY; an empty or null host
        // means DIRECT.
        return TextUtils.isEmpty(Proxy.getDefaultHost()) ? NetworkType.DIRECT : NetworkType.PROXY;
    }
}
