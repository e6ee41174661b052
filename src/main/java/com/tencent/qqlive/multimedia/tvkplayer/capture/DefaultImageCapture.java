/*
 * Answers every capture at once with ERR_VIEW_NOT_CAPTURABLE, whatever view is passed. It still
 * takes an id from the counter it shares with ImageCapture, so ids stay unique across both
 * classes.
 */
package com.tencent.qqlive.multimedia.tvkplayer.capture;

import android.content.Context;
import android.view.View;

/**
 * Capture for a player that draws on a surface view: the platform gives no picture of it, so
 * every capture answers ERR_VIEW_NOT_CAPTURABLE.
 */
public class DefaultImageCapture extends ImageCapture {

    /**
     * This singleton is its own, apart from ImageCapture's instance field, and the context
     * argument is unused.
     */
    private static DefaultImageCapture instance;

    public static synchronized DefaultImageCapture getInstance(Context context) {
        if (instance == null) {
            instance = new DefaultImageCapture();
        }
        return instance;
    }

    @Override
    public int capture(ImageCaptureManager.CaptureCallBack callback, View view, String filePath, int pixelType,
                       long positionMs, int width, int height, int outWidth) {
        // The id comes from ImageCapture's static counter.
        int id = nextId();
        if (callback != null) {
            callback.onCaptureFailed(id, ImageCaptureManager.ERR_VIEW_NOT_CAPTURABLE);
        }
        return id;
    }
}
