/*
 * Base activity that gets one bitmap from the camera or a photo album, can pass it through
 * CropImageActivity, and hands it to a subclass through onImageReady. The camera flows first
 * request CAMERA and READ_EXTERNAL_STORAGE. A grant launches the capture into itemImageFile, which
 * prepareImageFile sets up during dispatchCreate and which the saved instance state keeps across
 * recreation. onActivityResult dispatches on request codes: 4 decodes and rotates the captured
 * photo, 3 and 1 start cropping under code 5, 2 passes the chosen path to cropImage, and 5
 * delivers the static crop result. A non-OK result of any code calls onPickCancelled.
 */
package com.tencent.wegame.photopicker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.tencent.wegame.core.appbase.AppBaseActivity;
import com.tencent.wegame.core.util.BitmapLoader;
import com.tencent.wegame.core.util.FileExistsUtil;
import com.tencent.wegame.core.util.ImageUtil;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import app.log2.Logger;
import com.tencent.qqlive.utils.CollectionUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * SuperClass used for Image selection
 */
@SuppressWarnings("WeakerAccess")
public abstract class BaseImageChooseActivity extends AppBaseActivity {
    static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("photo", "BaseImageChooseActivity");

    /**
     * Resolved once when the class loads; this public DCIM folder receives camera output when
     * external storage is mounted.
     */
    public static final String DCIM_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

    /**
     * Target of the camera's EXTRA_OUTPUT; codes 4 and 3 read it back in onActivityResult, so it
     * must name the same file between launchCamera and the result.
     */
    private File itemImageFile;
    /**
     * Created in dispatchCreate; both request methods dereference it, so they must not run before
     * that.
     */
    private com.tbruyelle.rxpermissions2.PermissionRequester permissions;

    /**
     * Only picks a path; the camera app creates the file. On mounted external storage the name is
     * the current millisecond count plus .jpg inside DCIM. Otherwise it is the yyMMdd_HHmm stamp
     * in the app's private files directory, so two captures in the same minute share one name.
     */
    @SuppressLint("SimpleDateFormat")
    private void prepareImageFile() {
        final String storageState = Environment.getExternalStorageState();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd_HHmm");
        String timeForPic = simpleDateFormat.format(new Date());
        String photoName = timeForPic + ".jpg";

        // Use the right folder, SDCard or internal device storage
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            File imgDir = new File(DCIM_DIR);

            if (!imgDir.exists()) {
                // A failed mkdirs is only logged; the path inside the missing folder is still
                // used.
                if (!imgDir.mkdirs()) {
                    LOG.error("Can not make img folder !");
                }
            }
            itemImageFile = new File(imgDir, String.valueOf(System.currentTimeMillis()) + ".jpg");
        } else {
            itemImageFile = new File(getFilesDir(), photoName);
        }

        LOG.debug("image photoFile = " + itemImageFile.getAbsolutePath());
    }

    // Select image from camera.
    @SuppressLint("CheckResult")
    protected void requestTakePhoto() {
        // The grant listener is replaced on every request, so the latest request decides what runs
        // on grant; a denial goes to the deny listener set in dispatchCreate, which finishes the
        // activity.
        permissions.setGrantListener(new com.tbruyelle.rxpermissions2.PermissionRequester.GrantListener() {
            @Override
            public void onGranted(String[] success, String[] failed) {
                takePhoto();
            }
        });


        permissions.request(this,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                },
                null);
    }

    // Select image from camera.
    protected void takePhoto() {
        // Each non-crop capture gets a fresh path before the camera starts.
        prepareImageFile();

        boolean crop = false;
        launchCamera(crop);
    }

    // Select image from camera.
    @SuppressLint("CheckResult")
    protected void requestTakePhotoWithCrop() {
        permissions.setGrantListener(new com.tbruyelle.rxpermissions2.PermissionRequester.GrantListener() {
            @Override
            public void onGranted(String[] success, String[] failed) {
                takePhotoWithCrop();
            }
        });

        permissions.request(this,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                },
                null);
    }

    // Select image from camera.
    protected void takePhotoWithCrop() {
        // Unlike takePhoto, no new path is prepared; the capture overwrites the current
        // itemImageFile, first set in dispatchCreate.
        boolean crop = true;
        launchCamera(crop);
    }


    // 开始选择相册。
    protected void openAlbum(boolean crop) {
        // 清空上次的裁剪结果
        CropImageActivity.resultBitmap = null;
        // The static crop result is cleared first so that a stale bitmap from an earlier crop
        // cannot be delivered later under code 5. The crop and non-crop launches differ only in
        // the third argument, 1 versus 2.
        if (crop) {
            PhotoAlbumActivity.startForResult(this, 1, 1,
                    ResourceUtils.getString(StringResources.ok));
        } else {
            PhotoAlbumActivity.startForResult(this, 1, 2,
                    ResourceUtils.getString(StringResources.ok));
        }
    }

    // Select image from camera.
    protected void launchCamera(boolean crop) {
        // 清空上次的裁剪结果
        CropImageActivity.resultBitmap = null;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri outputUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                outputUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", itemImageFile);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                outputUri = Uri.fromFile(itemImageFile);
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            // Some camera apps read this extra; onActivityResult ignores any returned data and
            // reads itemImageFile instead.
            takePictureIntent.putExtra("return-data", true);

            // Code 3 leads on to the crop screen, and code 4 to direct decoding in
            // onActivityResult.
            if (crop) {
                startActivityForResult(takePictureIntent, 3);
            } else {
                startActivityForResult(takePictureIntent, 4);
            }
        } catch (Throwable cannotTakePictureException) {
            // Any failure, such as no app handling ACTION_IMAGE_CAPTURE, is only logged and the
            // user sees nothing.
            LOG.error("cannot take picture" + cannotTakePictureException);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result goes to onPickCancelled whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4: {
                    LOG.debug("exists" + itemImageFile.exists());
                    // If the camera wrote no file, this case ends without a callback or a message.
                    if (itemImageFile.exists()) {
                        Uri outputUri = (Uri.parse("file://" + itemImageFile.getAbsolutePath()));
                        // Notify photo's path to Media Database
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                        sendBroadcast(mediaScanIntent);
                        // The photo is decoded under a 1280 by 1280 size bound, then turned by the
                        // EXIF angle, so an image stored sideways reaches the subclass upright.
                        int angle = ImageUtil.getExifRotation(itemImageFile.getAbsolutePath());
                        Bitmap bitmap = null;
                        Bitmap rotatedBitmap = null;
                        bitmap = ImageUtil.decodeSampledBitmap(itemImageFile.getAbsolutePath(), 1280, 1280);
                        rotatedBitmap = ImageUtil.rotateBitmap(angle, bitmap);

                        // rotateBitmap may hand back the same bitmap or a new one. The source is
                        // recycled only when a different bitmap replaced it, so the bitmap passed
                        // on is not recycled here.
                        if (bitmap != null && !bitmap.equals(rotatedBitmap) && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        if (rotatedBitmap != null) {
                            onImageReady(rotatedBitmap);
                        } else {
                            Toast.makeText(this, ResourceUtils.getString(StringResources.base_photo_choose_activity), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
                case 3: {
                    if (itemImageFile.exists()) {
                        Uri outputUri = (Uri.parse("file://" + itemImageFile.getAbsolutePath()));
                        // Notify photo's path to Media Database
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                        sendBroadcast(mediaScanIntent);
                        // The crop screen works on itemImageFile and is passed -1 here, where
                        // album picks pass 0. Its outcome returns as code 5.
                        startActivityForResult(CropImageActivity.getStartIntent(this, Uri.fromFile(itemImageFile), itemImageFile, -1, getCropRatio()), 5);
                    }
                }
                break;
                case 2: {
                    // Only the first returned path is used, and it goes to the subclass's
                    // cropImage rather than to CropImageActivity.
                    List<String> strings = data.getStringArrayListExtra("photos");
                    if (strings == null || CollectionUtils.isEmpty(strings)) {
                        LOG.warn("onActivityResult REQUEST_CODE_CHOOSE_PICTURE_WITHOUT_CROP files is empty");
                        onPickCancelled();
                        return;
                    }
                    String path = strings.get(0);
                    cropImage(path);
                }
                break;
                case 1: {
                    Uri imageUri = null;
                    try {
                        List<String> strings = data.getStringArrayListExtra("photos");
                        if (CollectionUtils.isEmpty(strings)) {
                            LOG.warn("onActivityResult REQUEST_CODE_CHOOSE_PICTURE files is empty");
                            onPickCancelled();
                            return;
                        }
                        String path = strings.get(0);
                        // A path whose file no longer exists leaves imageUri null, and the case
                        // ends as a cancel.
                        if (FileExistsUtil.fileExists(path)) {
                            Uri source = Uri.parse("file://" + path);
                            imageUri = source;
                        }
                        if (imageUri != null) {
                            File tempFile = new File(path);
                            startActivityForResult(CropImageActivity.getStartIntent(this, imageUri, tempFile, 0, getCropRatio()), 5);
                        } else {
                            onPickCancelled();
                            return;
                        }
                    } catch (Exception e) {
                        // Any exception in this case ends as a cancel, including a missing data
                        // intent.
                        LOG.error("Error while creating temp file" + e);
                        onPickCancelled();
                        return;
                    }
                }
                break;
                case 5: {
                    // The crop result is read from CropImageActivity's static field rather than
                    // from data; while that field is null, a code 5 result delivers nothing.
                    if (CropImageActivity.resultBitmap != null) {
                        onImageReady(CropImageActivity.resultBitmap);
                        //使用后置空
                        CropImageActivity.resultBitmap = null;
                    }
                }
                break;
                default:
                    break;
            }
        } else {
            onPickCancelled();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static bitmap so that a crop result is not held after this activity is gone.
        CropImageActivity.resultBitmap = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (itemImageFile != null) {
            // Keeps the capture path if the activity is recreated while the camera is in front, so
            // codes 3 and 4 check the file the camera actually wrote.
            outState.putString("itemImageFile", itemImageFile.getAbsolutePath());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("itemImageFile");
        if (path != null) {
            itemImageFile = new File(path);
        }
    }

    @Override
    protected void dispatchCreate() {
        super.dispatchCreate();

        // The deny listener finishes the whole activity when a requested permission is denied.
        permissions = new com.tbruyelle.rxpermissions2.PermissionRequester();
        permissions.setDenyListener(new com.tbruyelle.rxpermissions2.PermissionRequester.DenyListener() {
            @Override
            public void onDenied(String[] denied) {
                finish();
            }
        });

        // Sets up an initial path, because takePhotoWithCrop never prepares its own.
        prepareImageFile();
    }


    /**
     * Aspect ratio passed to CropImageActivity for codes 3 and 1; subclasses can override it.
     */
    protected int getCropRatio() {
        return 1;
    }

    /**
     * Receives the final bitmap, either from code 4 directly or from the crop result under code 5.
     */
    protected abstract void onImageReady(Bitmap resultBitmap);

    /**
     * Hook that does nothing by default; it is called on non-OK results and on empty or unusable
     * album picks.
     */
    protected void onPickCancelled() {
    }

    /**
     * Called with the first picked path of a code 2 result.
     */
    protected abstract void cropImage(String path);

}
