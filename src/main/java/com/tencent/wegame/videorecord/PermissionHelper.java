/*
 * Checks runtime permissions for recording and storage, and on Android 6.0 (API 23) and later asks
 * the system for any that are missing. Both convenience checks go through checkPermissions, which
 * returns false when it had to ask. The user's answer arrives later in the activity's
 * permission-result callback under request code 100, so the caller has to check again there or on
 * a later call.
 */
package com.tencent.wegame.videorecord;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.tencent.wegame.cloudplayer.logging.CloudPlayerLogger;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    public static boolean hasRecordPermissions(Activity activity) {
        // True only when camera, microphone and external-storage write access are all granted.
        return checkPermissions(activity,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasStoragePermission(Activity activity) {
        return checkPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // Requests any permission not yet granted; returns true only when all are already granted.
    public static boolean checkPermissions(Activity activity, String... permissions) {
        // Below API 23, permissions are granted at install time, so the method returns true
        // without checking anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> toRequest = new ArrayList<>();
            try {
                for (String permission : permissions) {
                    boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
                    if (!granted) {
                        toRequest.add(permission);
                    }
                }
            } catch (Throwable t) {
                // A Throwable ends the scan early. Only permissions found missing before it are
                // requested, and if there were none, true is returned.
                CloudPlayerLogger.instance.logThrowable(t);
            }

            if (toRequest.size() != 0) {
                String[] arr = toRequest.toArray(new String[0]);
                // Request code 100 comes back to the activity's result callback, where the answer
                // can be matched to this request.
                ActivityCompat.requestPermissions(activity, arr, 100);
                return false;
            }
        }
        return true;
    }
}
