/*
 * Launched through one of the two static starters, which set the source extra. dispatchCreate
 * reads the source once. For the camera it starts the capture permission request; for the gallery
 * it only applies the status bar inset. The base class reports the outcome through onImageChosen
 * or onChooseCancelled, and each of these sets the result and finishes.
 */
package com.tencent.wegame.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;

import app.device2.BitmapUtils;

/**
 * Picks a head picture for the profile editor and registration: from the gallery, or from the
 * camera (cropped square by BaseImageChooseActivity). The chosen picture is saved to a file whose
 * path goes back under EXTRA_CHOOSED_IMAGE; a cancelled choice finishes with RESULT_CANCELED.
 */
public class TGPImageChooseActivity extends BaseImageChooseActivity {
    /**
     * Result key that holds the saved file's absolute path.
     */
    public static final String EXTRA_CHOOSED_IMAGE = "choosed_image";
    private static final String EXTRA_SOURCE = "source";
    private static final int SOURCE_GALLERY = 0;
    private static final int SOURCE_CAMERA = 1;

    public static void startGalleryForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TGPImageChooseActivity.class)
                .putExtra(EXTRA_SOURCE, SOURCE_GALLERY), requestCode);
    }

    public static void startCameraForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TGPImageChooseActivity.class)
                .putExtra(EXTRA_SOURCE, SOURCE_CAMERA), requestCode);
    }

    @Override
    protected void dispatchCreate() {
        super.dispatchCreate();
        // only on the first start: after a restart the pending pick or capture answers by result
        if (getIntent().getBooleanExtra("started", false)) {
            return;
        }
        // Written into the activity's own intent, which the system hands back on recreation, so
        // the check above sees it then.
        getIntent().putExtra("started", true);
        // A missing source extra counts as gallery.
        if (getIntent().getIntExtra(EXTRA_SOURCE, SOURCE_GALLERY) == SOURCE_CAMERA) {
            requestCapturePermission();
        } else {
            applyStatusBarInset();
        }
    }

    @Override
    protected void onImageChosen(Bitmap bitmap) {
        // The cache directory plus a millisecond timestamp gives each pick its own file name.
        File file = new File(getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
        BitmapUtils.saveBitmap(bitmap, file.getAbsolutePath(), true);
        // The caller receives a path, not the bitmap.
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_CHOOSED_IMAGE, file.getAbsolutePath()));
        finish();
    }

    @Override
    protected void onChooseCancelled() {
        super.onChooseCancelled();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
