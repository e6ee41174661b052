/*
 * The write goes to the app's default shared preferences and is applied asynchronously; a null
 * activity or an empty host leaves the stored value unchanged.
 */
package app.base.rn.bundle;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Points RN's dev support at the packager: the "debug_http_host" setting RN's DevInternalSettings reads.
 */
public class DevSupportHelper {

    public static void setup(Activity activity, String host) {
        if (activity == null || TextUtils.isEmpty(host)) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("debug_http_host", host).apply();
    }
}
