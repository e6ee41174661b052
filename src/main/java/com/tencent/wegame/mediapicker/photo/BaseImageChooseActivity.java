/*
 * Abstract activity that gets one image for a subclass, from a picker result or from the camera,
 * optionally routed through CropImageActivity. Camera flows first request CAMERA and
 * READ_EXTERNAL_STORAGE, then launch the capture intent with photoFile as the output target.
 * onActivityResult dispatches on request codes 1 to 5 and ends in onPathChosen, onBitmapChosen or
 * onPickCancelled. Cropped bitmaps come back through the static CropImageActivity.cropResult
 * rather than the result intent, so that static is cleared before the camera starts, after
 * delivery and on destroy. photoFile is saved in instance state so the capture target survives
 * recreation.
 */
package com.tencent.wegame.mediapicker.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.PermissionRequester;
import com.tencent.wegame.core.appbase.AppBaseActivity;
import com.tencent.wegame.core.util.BitmapLoader;
import com.tencent.wegame.core.util.FileExistsUtil;
import com.tencent.wegame.core.util.ImageUtil;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.mediapicker.MediaPickerResourceIds;

import com.tencent.qqlive.utils.CollectionUtils;
import app.log2.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 修改图片Activity, 可以从相册挑选、拍照、以及裁剪
 */
public abstract class BaseImageChooseActivity extends AppBaseActivity {
    static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("photo", "BaseImageChooseActivity");
    /**
     * Resolved once, when the class loads, from the public DCIM directory on external storage.
     */
    public static final String DCIM_PATH = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).getAbsolutePath();

    /**
     * Camera output target. It is set in dispatchCreate and again in takePhoto, but not in
     * retakePhoto, so a retake writes to the previous file path.
     */
    private File photoFile;
    /**
     * Created in dispatchCreate with a deny listener that finishes the activity; each request
     * method replaces the grant listener, so the most recent request decides what runs on grant.
     */
    private PermissionRequester permissions;

    /**
     * If external storage is mounted, the file goes in DCIM and is named by the current millis,
     * for example <millis>.jpg. Otherwise it goes in the app's private files dir with the
     * yyMMdd_HHmm name, so two captures in the same minute share one name.
     */
    private void createPhotoFile() {
        String status = Environment.getExternalStorageState();
        SimpleDateFormat timeFormatter = new SimpleDateFormat("yyMMdd_HHmm");
        long thisTime = System.currentTimeMillis();
        String fileName = timeFormatter.format(new Date(thisTime)) + ".jpg";
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            // SD卡状态正常
            File imgDir = new File(DCIM_PATH);
            // 判断指定文件夹是否存在,不存在就创建
            if (!imgDir.exists()) {
                // A mkdirs failure is only logged; photoFile still points into the missing folder
                // and the camera write may then fail.
                if (!imgDir.mkdirs()) {
                    LOG.error("Can not make img folder !");
                }
            }
            // This name uses a fresh currentTimeMillis call; the formatted fileName is used only
            // in the else branch.
            photoFile = new File(imgDir, String.valueOf(System.currentTimeMillis()) + ".jpg");
        } else {
            photoFile = new File(this.getFilesDir(), fileName);
        }
        LOG.debug("image photoFile = " + photoFile.getAbsolutePath());
    }

    protected void requestCameraPermission() {
        PermissionRequester rxPermissions = permissions;
        // On grant, takePhoto runs with a new file and no crop.
        rxPermissions.setGrantListener(new PermissionRequester.GrantListener() {
            @Override
            public void onGranted(String[] passPermissions, String[] permissionsDeniedForever) {
                takePhoto();
            }
        });

        rxPermissions.request(this, new String[]{
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        }, null);
    }

    /**
     * 获取相机权限后，拍照
     */
    protected void takePhoto() {
        // A new file is made first so a fresh capture does not overwrite the previous photo.
        createPhotoFile();
        launchCamera(false);
    }

    protected void requestCameraPermissionForRetake() {
        PermissionRequester rxPermissions = permissions;
        rxPermissions.setGrantListener(new PermissionRequester.GrantListener() {
            @Override
            public void onGranted(String[] passPermissions, String[] permissionsDeniedForever) {
                // On grant, the camera relaunches with the existing photoFile and the crop flag
                // set.
                retakePhoto();
            }
        });

        rxPermissions.request(this, new String[]{
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        }, null);
    }


    /**
     * 获取相机权限后，重拍
     */
    protected void retakePhoto() {
        // Unlike takePhoto, this passes true, so the result arrives as code 3 and goes to the
        // cropper.
        launchCamera(true);
    }

    /**
     * 打开相机
     *
     * @param needCrop 是否进行裁剪
     */
    protected void launchCamera(boolean needCrop) {
        // 调用照相机拍照
        CropImageActivity.cropResult = null;
        // Any cropResult left from an earlier crop is dropped before capturing, so code 5 cannot
        // deliver a stale bitmap.
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri tempFileUri;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                // 支持Android 7.0
                tempFileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                tempFileUri = Uri.fromFile(photoFile);
            }
            it.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri);
            it.putExtra("return-data", true);
            // Code 3 routes the capture to the cropper and code 4 decodes it directly.
            startActivityForResult(it, needCrop ? 3 : 4);
        } catch (Throwable e) {
            // Failures, such as no camera app or a provider that is not configured, are only
            // logged; no callback is made.
            LOG.error("cannot take picture" + e);
        }
    }

    /**
     * 在pick和camera的时候，需要选择一个横竖比
     */
    protected int getRatioX2Y() {
        // Passed to CropImageActivity as ratioX2Y; any value other than 1 makes the crop view 640
        // by 320 instead of 640 by 640.
        return 1;
    }

    protected abstract void onPathChosen(String imagePath);

    protected abstract void onBitmapChosen(Bitmap bitmap);

    /**
     * No-op hook for non-OK results and empty or unusable pick results.
     */
    protected void onPickCancelled() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every non-OK result, including a cancelled crop (code 5), ends here before the request
        // code is checked.
        if (resultCode != RESULT_OK) {
            onPickCancelled();
            return;
        }

        switch (requestCode) {
            // Takes only the first path of the "photos" list and sends it to the cropper with
            // rotateDegree 0 and code 5; a missing file or any exception, including a null data
            // intent, falls through to onPickCancelled.
            case 1:
                // 从相册选图后裁剪
                List<String> photos;
                try {
                    photos = data.getStringArrayListExtra("photos");
                    if (CollectionUtils.isEmpty(photos)) {
                        LOG.warn("onActivityResult REQUEST_CODE_CHOOSE_PICTURE files is empty");
                        onPickCancelled();
                        return;
                    }

                    String imagePath = photos.get(0);
                    if (FileExistsUtil.fileExists(imagePath)) {
                        Uri sourceUri = Uri.parse("file://" + imagePath);
                        if (sourceUri != null) {
                            // 裁剪
                            startActivityForResult(CropImageActivity.createIntent(this, sourceUri,
                                    new File(imagePath), 0, getRatioX2Y()),
                                    5);
                            return;
                        }
                    }
                } catch (Exception e) {
                    LOG.error("Error while creating temp file" + e);
                }
                onPickCancelled();
                break;
            case 2:
                // Same "photos" extra as code 1, but the first path is delivered as is, with no
                // existence check or crop.
                photos = data.getStringArrayListExtra("photos");
                if (photos == null || CollectionUtils.isEmpty(photos)) {
                    LOG.warn("onActivityResult REQUEST_CODE_CHOOSE_PICTURE_WITHOUT_CROP files is empty");
                    onPickCancelled();
                    return;
                }
                // 直接使用图片
                String imagePath = photos.get(0);
                onPathChosen(imagePath);
                break;
            // If the captured file is missing, nothing is delivered and onPickCancelled is not
            // called.
            case 3:
                // 拍照后裁剪
                if (photoFile.exists()) {
                    Uri uri = Uri.parse("file://" + photoFile.getAbsolutePath());
                    // The media scanner broadcast makes the new photo visible to gallery apps.
                    Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(intent2);
                    // rotateDegree -1 is passed here, unlike the 0 on the picker path; in
                    // CropImageActivity any non-zero value selects the scale-2 decode, and an EXIF
                    // rotation may overwrite it.
                    startActivityForResult(CropImageActivity.createIntent(this, Uri.fromFile(photoFile),
                            photoFile, -1, getRatioX2Y()), 5);
                }
                break;
            case 4:
                LOG.debug("exists" + photoFile.exists());
                if (photoFile.exists()) {
                    Uri uri = Uri.parse("file://" + photoFile.getAbsolutePath());
                    Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(intent2);

                    //根据图片路径加载目标图片
                    int rotateOrientation = ImageUtil.getExifRotation(photoFile.getAbsolutePath());
                    // The decode is sampled against a 1280 by 1280 bound to limit memory.
                    Bitmap source = ImageUtil.decodeSampledBitmap(photoFile.getAbsolutePath(), 1280, 1280);
                    Bitmap rotatedbmp = ImageUtil.rotateBitmap(rotateOrientation, source);
                    // The source is recycled only when rotateBitmap returned a different object,
                    // so the bitmap passed on is never the recycled one.
                    if (source != null && !source.equals(rotatedbmp)) {
                        if (!source.isRecycled()) {
                            source.recycle();
                        }
                    }
                    if (rotatedbmp != null) {
                        onBitmapChosen(rotatedbmp);
                    } else {
                        // A failed decode shows a toast instead of calling onPickCancelled.
                        Toast.makeText(this, ResourceUtils.getString(MediaPickerResourceIds.base_photo_choose_activity), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 5:
                // 裁剪结果
                Bitmap bitmap = CropImageActivity.cropResult;
                if (bitmap != null) {
                    onBitmapChosen(bitmap);
                    // Cleared after delivery so the same bitmap is not handed on twice or kept
                    // alive.
                    CropImageActivity.cropResult = null;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the static keeps a crop bitmap from outliving this screen.
        CropImageActivity.cropResult = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may cause this activity to be recreated; saving the path lets codes 3 and
        // 4 still find the captured file.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("photoFile");
        if (path != null) {
            photoFile = new File(path);
        }
    }

    @Override
    protected void dispatchCreate() {
        super.dispatchCreate();
        permissions = new PermissionRequester();
        permissions.setDenyListener(new PermissionRequester.DenyListener() {
            @Override
            public void onDenied(String[] permissions) {
                finish();
            }
        });
        // Creating the file here means photoFile is non-null before any takePhoto, which
        // retakePhoto relies on.
        createPhotoFile();
    }
}
