// Stand-in for blankj utilcode's com.blankj.utilcode.util.IntentUtils: isIntentAvailable(intent)
// says whether some activity can handle the intent.
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class IntentUtils {

    public static boolean isIntentAvailable(Intent intent) {
        Application app = currentApplication();
        if (app == null) {
            return false;
        }
        return !app.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
