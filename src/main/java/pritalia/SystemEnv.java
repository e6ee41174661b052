/*
 * Wraps Build.VERSION.SDK_INT, so callers get the API level and the API 28 restriction test from
 * one place.
 */
package pritalia;

import android.os.Build;

/**
 * The platform the SDK runs on.
 */
public final class SystemEnv {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * From Android 9 the hidden telephony interfaces that the reflective cases call are blocked.
     */
    public static boolean isRestricted() {
        return getSdkVersion() >= 28;
    }
}
