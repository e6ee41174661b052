/*
 * Activity that gets a photo from the gallery or the camera, chosen by a launch-type extra, and
 * returns the result to the caller through setResult before finishing. openGallery, openCamera and
 * the onChosen, onBitmap and onCancel callbacks come from BasePhotoActivity. A chosen path is
 * passed back unchanged, while a returned bitmap is first written to a JPEG file and its path
 * returned, both under PickerConstants.chosenImage.
 */
package com.tencent.wegame.mediapicker.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import app.device2.IoUtils;
import com.tencent.wegame.framework.common.storage.StoragePaths;
import com.tencent.wegame.mediapicker.constant.PickerConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PhotoChooseActivity extends BasePhotoActivity {

    private static String launchTypeExtra = "LAUNCH_TYPE";


    public static void start(Activity activity, int requestCode) {
        start(activity,requestCode,false);
    }

    /**
     * Passing true stores type 1 (gallery) and false stores type 2 (camera); the caller receives
     * the path in onActivityResult for requestCode.
     */
    public static void start(Activity activity, int requestCode, boolean album) {
        Intent intent = new Intent(activity, PhotoChooseActivity.class);
        if(album) {
            intent.putExtra(launchTypeExtra, 1);
        }else {
            intent.putExtra(launchTypeExtra, 2);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onChosen(String photo) {
        Intent intent = new Intent();
        intent.putExtra(PickerConstants.chosenImage, photo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onInit() {
        super.onInit();

		Intent intent = getIntent();
        // 1: album, 2: camera, anything else: no action
        int type = intent.getIntExtra(launchTypeExtra, 4);

        // When the extra is missing, the default of 4 reaches the default branch and neither
        // picker opens.
        switch (type) {
            case 1: {
                openGallery();
            }
            break;

            case 2: {
                openCamera();
            }
            break;
            default: break;
        }
    }

    @Override
    protected void onBitmap(Bitmap bitmap) {
        Intent intent = new Intent();
        // saveBitmap returns null on failure, and that null is still sent with RESULT_OK.
        intent.putExtra(PickerConstants.chosenImage, saveBitmap(this, bitmap));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static String saveBitmap(Context context, Bitmap bmp) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        FileOutputStream fileOutputStream = null;
        String targetPath = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Compresses to JPEG at quality 60 in memory first, so the file is written with a
            // single call.
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            // When external storage is mounted the file goes under StoragePaths.rootDir, otherwise
            // it goes in the app cache directory; the name is "headcache" followed by the current
            // millisecond clock value, with no extension.
            if ("mounted".equals(Environment.getExternalStorageState())) {
                targetPath = StoragePaths.rootDir+"/headcache" + System.currentTimeMillis();
            } else {
                targetPath = new File(context.getCacheDir(), "headcache" + System.currentTimeMillis()).getAbsolutePath();
            }
            fileOutputStream = new FileOutputStream(new File(targetPath));
            fileOutputStream.write(bytes);
        } catch (Exception e) {
            log.error(e.getMessage());
            // Any failure, such as a missing directory or a write error, makes the method return
            // null.
            targetPath = null;
        } finally {
            IoUtils.close(fileOutputStream);
            IoUtils.close(byteArrayOutputStream);
        }
        return targetPath;
    }
}
