/*
 * Starts an image pick without or with cropping, chosen by the integer stored under "LAUNCH_TYPE",
 * and returns the result as a file path under "CHOOSED_IMAGE". dispatchCreate maps types 1 to 4 to
 * the inherited capture or album actions. A ready bitmap is saved as a JPEG file before the result
 * is set, a cropped image's path is returned directly, and a cancel returns RESULT_CANCELED.
 */
package com.tencent.wegame.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import app.device2.IoUtils;
import com.tencent.wegame.framework.common.storage.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PhotoChooseActivity extends BaseImageChooseActivity {

    public static String chosenImageExtra = "CHOOSED_IMAGE";

    private static String launchTypeExtra = "LAUNCH_TYPE";

    /**
     * startChoose sets only types 3 and 4, so this entry point always goes to the album, with or
     * without cropping.
     */
    public static void startChoose(Activity activity, int requestCode, boolean doCrop) {
        Intent intent = new Intent(activity, PhotoChooseActivity.class);
        if (doCrop) {
            intent.putExtra(launchTypeExtra, 3);
        } else {
            intent.putExtra(launchTypeExtra, 4);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void dispatchCreate() {
        super.dispatchCreate();

        // A missing extra falls back to 4, which opens the album without cropping; values outside
        // 1 to 4 start no action.
        int launchType = getIntent().getIntExtra(launchTypeExtra, 4);

        switch (launchType) {
            case 1:
                requestTakePhoto();
                break;

            case 2:
                requestTakePhotoWithCrop();
                break;

            case 3:
                openAlbum(true);
                break;

            case 4:
                openAlbum(false);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPickCancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onImageReady(Bitmap bitmap) {
        Intent intent = new Intent();
        // The returned path is null when saving fails, and that null is still placed in the result
        // extra with RESULT_OK.
        String saveBitmapToFile = saveBitmapToFile(this, bitmap);
        intent.putExtra(chosenImageExtra, saveBitmapToFile);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void cropImage(String imagePath) {
        Intent intent = new Intent();
        intent.putExtra(chosenImageExtra, imagePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Compresses to JPEG at quality 60 in memory. The file goes to StoragePaths.rootDir when
     * external storage is mounted, and to the app cache directory otherwise, named "headcache"
     * plus the current milliseconds. Any exception is logged and yields null.
     */
    public static String saveBitmapToFile(Context context, Bitmap bitmap) {
        FileOutputStream fos = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            byte[] bitmapdata = bos.toByteArray();

            String filePath;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                filePath = StoragePaths.rootDir
                        + "/headcache" + System.currentTimeMillis();
            } else {
                File tFile = new File(context.getCacheDir(), "headcache" + System.currentTimeMillis());
                filePath = tFile.getAbsolutePath();
            }

            File file = new File(filePath);
            fos = new FileOutputStream(file);
            fos.write(bitmapdata);
            return filePath;
        } catch (Exception e) {
            LOG.error(e.getMessage());
            return null;
        } finally {
            IoUtils.close(fos);
            IoUtils.close(bos);
        }
    }
}
