package com.tencent.wegame.mediapicker.photo;

import android.graphics.Bitmap;

import com.tencent.wegame.photopicker.PhotoAlbumActivity;

import app.log2.Logger;

/**
 * A one-shot photo source: opens the album (one photo, cropped) or the camera, and hands the
 * outcome to onChosen, onBitmap or onCancel.
 */
public abstract class BasePhotoActivity extends BaseImageChooseActivity {
    protected static final Logger.TaggedLogger log = LOG;

    protected abstract void onCancel();

    protected abstract void onChosen(String photo);

    protected abstract void onBitmap(Bitmap bitmap);

    /** Runs once the activity is created; subclasses open their source here. */
    public void onInit() {
    }

    @Override
    protected void dispatchCreate() {
        super.dispatchCreate();
        onInit();
    }

    protected void openGallery() {
        // Request code 1: the album's pick comes back under "photos" and goes to cropping.
        PhotoAlbumActivity.startForResult(this, 1, 1, "");
    }

    protected void openCamera() {
        requestCameraPermission();
    }

    @Override
    protected void onPickCancelled() {
        onCancel();
    }

    @Override
    protected void onPathChosen(String imagePath) {
        onChosen(imagePath);
    }

    @Override
    protected void onBitmapChosen(Bitmap bitmap) {
        onBitmap(bitmap);
    }
}
