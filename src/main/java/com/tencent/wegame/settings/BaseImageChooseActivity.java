/*
 * Lets a subclass get a bitmap from the gallery or the camera, optionally passed through the
 * TGPCropImageUI crop screen, and hands it to onImageChosen. dispatchCreate prepares imageFile,
 * and startCameraNoCrop prepares it again. Camera intents write into imageFile, and the result
 * branches read it back. onActivityResult routes by request code: pick results and cropped
 * captures go to the crop screen, whose output comes back through the static
 * TGPCropImageUI.croppedBitmap field, while uncropped captures are decoded and rotated here.
 * Camera permission checks go through CameraPermissionHelper, which calls back into
 * startCameraCrop, startCameraNoCrop or the denial methods.
 */
package com.tencent.wegame.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.appbase.BaseActivity;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

import app.device2.BitmapUtils;
import app.device2.IoUtils;
import app.log2.Logger;

import permissions.dispatcher.PermissionRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings({"TryFinallyCanBeTryWithResources", "WeakerAccess", "EmptyMethod"})
public abstract class BaseImageChooseActivity extends BaseActivity {
    // Target file shared between launching an intent and handling its result; stays null when
    // external storage is mounted but getExternalFilesDir returns null, and every branch that uses
    // it then does nothing.
    private File imageFile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, crop results included, only calls onChooseCancelled and skips every
        // branch below.
        if (resultCode != Activity.RESULT_OK) {
            onChooseCancelled();
            return;
        }
        switch (requestCode) {
            case IMAGE_PICK_REQUEST_CODE:
                try {
                    Uri selectedImageUri = data.getData();
                    // A content Uri from the picker is cropped directly, with its MediaStore
                    // orientation passed along. Without a Uri, the bitmap in the "data" extra is
                    // written into imageFile and that file is cropped with orientation -1.
                    if (selectedImageUri != null) {
                        startActivityForResult(TGPCropImageUI.createIntent(this, data.getData(), null, getOrientation(selectedImageUri), getCropAspectRatio()), IMAGE_CROP_REQUEST_CODE);
                    } else {
                        Bitmap photo = (Bitmap) data.getExtras().getParcelable("data");
                        if (imageFile != null) {
                            BitmapUtils.saveBitmap(photo, imageFile.getAbsolutePath(), true);
                            startActivityForResult(TGPCropImageUI.createIntent(this, Uri.fromFile(imageFile), imageFile, -1, getCropAspectRatio()), IMAGE_CROP_REQUEST_CODE);
                        }
                    }
                } catch (Exception e) {
                    // Any exception here (for example no extras) is only logged: neither
                    // onImageChosen nor onChooseCancelled runs.
                    Log.e(TAG, "Error while creating temp file", e);
                }

                break;
            case IMAGE_CROP_REQUEST_CODE:
                // The crop screen returns its bitmap through a static field, not the result
                // intent; clearing it after delivery stops a later result from delivering the same
                // bitmap again.
                final Bitmap bitmap = TGPCropImageUI.croppedBitmap;

                if (bitmap != null) {
                    onImageChosen(bitmap);
                    TGPCropImageUI.croppedBitmap = null;
                }
                break;
            case TAKE_PICTURE_REQUEST_CODE:
                if (imageFile != null && imageFile.exists()) {

                    // Asks the media scanner to index the new photo before it is cropped.
                    Uri uri = Uri.parse("file://" + imageFile.getAbsolutePath());
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(mediaScanIntent);
                    startActivityForResult(
                            TGPCropImageUI.createIntent(this,
                                    Uri.fromFile(imageFile),
                                    imageFile,
                                    -1,
                                    getCropAspectRatio()),
                            IMAGE_CROP_REQUEST_CODE);
                }
                break;

            case IMAGE_CAMERA_WITHOUT_CROP_REQUEST_CODE:
                if (imageFile != null && imageFile.exists()) {
                    Uri uri = Uri.parse("file://" + imageFile.getAbsolutePath());
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(mediaScanIntent);

                    // The photo is decoded within a 1280x1280 sampling bound, then rotated by the
                    // degree BitmapUtils reads from the file.
                    int dgree = BitmapUtils.readPictureDegree(imageFile.getAbsolutePath());

                    Bitmap cameraBitmap = BitmapUtils.decodeSampledBitmap(imageFile.getAbsolutePath(), 1280, 1280);
                    Bitmap rotatedBitmap = BitmapUtils.rotateBitmap(cameraBitmap, dgree);
                    // release the unrotated source once a rotated copy exists
                    if (!cameraBitmap.equals(rotatedBitmap) && !cameraBitmap.isRecycled()) {
                        cameraBitmap.recycle();
                    }

                    onImageChosen(rotatedBitmap);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference to any cropped bitmap that was never delivered.
        TGPCropImageUI.croppedBitmap = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper maps permission request codes 0 and 1 to the uncropped and cropped camera
        // flows.
        CameraPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void dispatchCreate() {
        super.dispatchCreate();

        // Sets imageFile before any result handler or camera intent needs it.
        createImageFile();
    }

    protected abstract void onImageChosen(final Bitmap bitmap);

    // The default only logs; subclasses may override it to react to a cancelled or failed step.
    protected void onChooseCancelled() {
        Logger.warn(TAG, "onChooseCancelled");
    }

    // Starts an ACTION_PICK chooser for any image type, handled by the pick branch. Clearing
    // croppedBitmap first means only a crop from this flow can be delivered.
    protected void applyStatusBarInset() {
        TGPCropImageUI.croppedBitmap = null;

        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
        pickPhotoIntent.setType("image/*");
        startActivityForResult(pickPhotoIntent, IMAGE_PICK_REQUEST_CODE);
    }

    // Called by the helper after a denial where the system can still show a rationale; it shows a
    // message and closes the activity.
    void showCameraDeniedAndFinish() {
        ToastUtil.showToast(this, ResourceUtils.getString(R.string.base_image_choose_activity));
        finish();
    }

    // Called by the helper after a denial where no rationale will be shown; it shows a message and
    // closes the activity.
    void showCameraRationaleDeniedAndFinish() {
        ToastUtil.showToast(this, ResourceUtils.getString(R.string.base_image_choose_activity_1));
        finish();
    }

    // When the camera permission is held, this ends in startCameraNoCrop.
    protected void requestPickPermission() {
        CameraPermissionHelper.requestPickPermissions(this);
    }

    // When the camera permission is held, this ends in startCameraCrop.
    protected void requestCapturePermission() {
        CameraPermissionHelper.requestCapturePermissions(this);
    }

    void onRationale(PermissionRequest callback) {
        // Goes straight on to the system permission request without showing extra UI.
        callback.proceed();
    }

    void startCameraCrop() {
        TGPCropImageUI.croppedBitmap = null;

        try {
            // Without mounted external storage, the camera writes to
            // FileContentProvider.CONTENT_URI instead of imageFile.
            Uri uri = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    ? getImageUri()
                    : FileContentProvider.CONTENT_URI;

            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // From N on, the output is a FileProvider content Uri, so the camera app needs read
            // and write grants for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, TAKE_PICTURE_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            Logger.error(TAG, "cannot take picture" + ex);
        }
    }

    void startCameraNoCrop() {
        // A new file is made for each uncropped capture; with external storage mounted its name
        // comes from the current milliseconds.
        createImageFile();
        TGPCropImageUI.croppedBitmap = null;

        try {
            Uri uri = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    ? getImageUri()
                    : FileContentProvider.CONTENT_URI;

            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, IMAGE_CAMERA_WITHOUT_CROP_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            Logger.error(TAG, "takeImageWithoutCrop error: " + ex);
        }
    }

    @SuppressWarnings("unused")
    protected float getCropAspectRatio() {
        return 1.0f;
    }

    private Uri getImageUri() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return imageFile == null ? null : FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile);
        } else {
            return imageFile == null ? null : Uri.fromFile(imageFile);
        }
    }

    // With external storage mounted, the file goes in the app's external pictures folder, named by
    // milliseconds; otherwise it goes in the internal files folder, named with the yyMMdd_HHmm
    // date.
    private void createImageFile() {
        String state = Environment.getExternalStorageState();
        // get date for picture name
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd_HHmm");
        String date = dateFormat.format(new Date());
        String photoFile = date + ".jpg";
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File savePath;
            savePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (savePath != null) {
                // A failed mkdirs is only logged; imageFile is still assigned.
                if (!savePath.exists() && !savePath.mkdirs()) {
                    Logger.error(TAG, "Can not make img folder !");
                }
                imageFile = new File(savePath, System.currentTimeMillis() + ".jpg");
            }
        } else {
            imageFile = new File(getFilesDir(), photoFile);
        }
    }



    // Reads the MediaStore ORIENTATION column of the first row. It returns 0 when there is no row
    // or when any exception occurs, and the cursor is always closed in finally.
    public int getOrientation(Uri photoUri) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(photoUri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

            if (!cursor.moveToFirst()) {
                return 0;
            }

            return cursor.getInt(0);
        } catch (Exception e) {
            Logger.error(TAG, "getOrientation exception" + e);
            return 0;
        } finally {
            IoUtils.close(cursor);
        }
    }

    private final static String TAG = "BaseImageChooseActivity";
    // These codes differ from the permission request codes 0 and 1 used by CameraPermissionHelper.
    private final static int TAKE_PICTURE_REQUEST_CODE = 18;
    private final static int IMAGE_PICK_REQUEST_CODE = 17;
    private final static int IMAGE_CROP_REQUEST_CODE = 19;
    private final static int IMAGE_CAMERA_WITHOUT_CROP_REQUEST_CODE = 20;
}
