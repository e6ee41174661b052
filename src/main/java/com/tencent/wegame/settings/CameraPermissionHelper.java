/*
 * Runs the runtime CAMERA permission flow for BaseImageChooseActivity on two parallel paths: code
 * 0 ends in startCameraNoCrop and code 1 in startCameraCrop. Each request starts the flow at once
 * if the permission is held. Otherwise it hands the activity a rationale callback that requests
 * the permission, or requests it directly. The activity forwards onRequestPermissionsResult to
 * handlePermissionResult, which starts the matching flow or shows one of two denial messages and
 * finishes the activity.
 */
package com.tencent.wegame.settings;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {
    /**
     * Both arrays hold only CAMERA; the two paths differ only by request code and the start method
     * they end in.
     */
    private final static String[] pickPermissions = new String[]{Manifest.permission.CAMERA};
    private final static String[] capturePermissions = new String[]{Manifest.permission.CAMERA};

    private static final class PickRationaleCallback implements PermissionRequest {
        /**
         * A weak reference keeps a pending rationale callback from holding a destroyed activity;
         * proceed does nothing once the activity is collected.
         */
        private final WeakReference<BaseImageChooseActivity> activityRef;

        private PickRationaleCallback(BaseImageChooseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            BaseImageChooseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Request code 0 must match case 0 in handlePermissionResult.
            ActivityCompat.requestPermissions(activity, pickPermissions, 0);
        }
    }

    private static final class CaptureRationaleCallback implements PermissionRequest {
        private final WeakReference<BaseImageChooseActivity> activityRef;

        private CaptureRationaleCallback(BaseImageChooseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            BaseImageChooseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Request code 1 must match case 1 in handlePermissionResult.
            ActivityCompat.requestPermissions(activity, capturePermissions, 1);
        }
    }

    static void requestPickPermissions(BaseImageChooseActivity activity) {
        // hasSelfPermissions gates an immediate start. shouldShowRequestPermissionRationale selects
        // the rationale path.
        if (PermissionUtils.hasSelfPermissions(activity, pickPermissions)) {
            // Already have permission, do the thing
            activity.startCameraNoCrop();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, pickPermissions)) {
            activity.onRationale(new PickRationaleCallback(activity));
        } else {
            // Do not have permissions, request them now
            ActivityCompat.requestPermissions(activity, pickPermissions, 0);
        }
    }

    static void requestCapturePermissions(BaseImageChooseActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, capturePermissions)) {
            // Already have permission, do the thing
            activity.startCameraCrop();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, capturePermissions)) {
            activity.onRationale(new CaptureRationaleCallback(activity));
        } else {
            // Do not have permissions, request them now
            ActivityCompat.requestPermissions(activity, capturePermissions, 1);
        }
    }

    /**
     * On denial, a false shouldShowRequestPermissionRationale means the user chose not to be asked
     * again, which selects the rationale-denied message; otherwise the plain denied message is
     * shown. Any other code is ignored.
     */
    static void handlePermissionResult(BaseImageChooseActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.startCameraNoCrop();
                } else {
                    // Permission Denied
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, pickPermissions)) {
                        activity.showCameraRationaleDeniedAndFinish();
                    } else {
                        activity.showCameraDeniedAndFinish();
                    }
                }
            }
            break;
            case 1: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.startCameraCrop();
                } else {
                    // Permission Denied
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, capturePermissions)) {
                        activity.showCameraRationaleDeniedAndFinish();
                    } else {
                        activity.showCameraDeniedAndFinish();
                    }
                }
            }
            break;
        }
    }

}
