/*
 * Static checks over sets of Android permissions: whether all are already held, whether any calls
 * for an explanation, and whether a request result granted everything. Each method walks its
 * varargs and stops at the first entry that settles the answer.
 */
package permissions.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Permission checks the camera/gallery screens use (stand-in for PermissionsDispatcher's
 * PermissionUtils; its published artifacts are 4.x only, built on AndroidX).
 */
public final class PermissionUtils {
    /**
     * Private so the class is only used through its static methods.
     */
    private PermissionUtils() {
    }

    /** Whether every permission is granted to the app already. */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // With no permissions passed the loop never runs and the method answers true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Whether the activity should explain any of the permissions before asking again. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        // One permission needing an explanation is enough to answer true; an empty list answers
        // false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a permission result granted everything that was asked. */
    public static boolean verifyPermissions(int... grantResults) {
        // An empty result array counts as not granted, unlike hasSelfPermissions, where asking for
        // nothing answers true.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
