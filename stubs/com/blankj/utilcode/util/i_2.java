// Stand-in for blankj utilcode's obfuscated intent helper (com.blankj.utilcode.util.i_2 =
// IntentUtils): a(intent) says whether some activity can handle the intent.
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class i_2 {

    public static boolean a(Intent intent) {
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
