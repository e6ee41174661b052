/*
 * Grabs the current picture of a TextureView on the calling thread, may write it to a file as
 * JPEG, and reports through the callback before it returns the capture id. Ids come from one
 * static counter starting at 1, which subclasses reach through nextId. Any other view gives
 * ERR_VIEW_NOT_CAPTURABLE, and a null bitmap or a write error gives ERR_CAPTURE_FAILED.
 */
package com.tencent.qqlive.multimedia.tvkplayer.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Captures the picture a texture view shows (the frame at the play position), optionally saves
 * it as JPEG, and answers through the callback.
 */
public class ImageCapture {

    private static ImageCapture instance;

    /**
     * Starts at 1, and getAndIncrement gives each caller a distinct id even across threads.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    protected ImageCapture() {
    }

    /**
     * The context is unused; the one shared instance is created lazily under the class lock.
     */
    public static synchronized ImageCapture getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCapture();
        }
        return instance;
    }

    protected static int nextId() {
        return NEXT_ID.getAndIncrement();
    }

    /**
     * Returns the capture's id; the callback hears of it before this returns. width and height,
     * when positive, size the picture (outWidth is the native player's and unused here); a file
     * path saves it as JPEG.
     */
    public int capture(ImageCaptureManager.CaptureCallBack callback, View view, String filePath, int pixelType,
                       long positionMs, int width, int height, int outWidth) {
        int id = nextId();
        // The start of totalCostTime, taken on the elapsed-realtime clock so that changes to the
        // wall clock don't skew it.
        long start = SystemClock.elapsedRealtime();
        if (!(view instanceof TextureView)) {
            if (callback != null) {
                callback.onCaptureFailed(id, ImageCaptureManager.ERR_VIEW_NOT_CAPTURABLE);
            }
            return id;
        }
        TextureView textureView = (TextureView) view;
        // Scales only when both sizes are positive; e.g. width 320 with height 0 falls back to the
        // view's own size.
        Bitmap bitmap = width > 0 && height > 0 ? textureView.getBitmap(width, height) : textureView.getBitmap();
        if (bitmap == null) {
            if (callback != null) {
                callback.onCaptureFailed(id, ImageCaptureManager.ERR_CAPTURE_FAILED);
            }
            return id;
        }
        if (!TextUtils.isEmpty(filePath)) {
            // Try-with-resources closes the stream even when compress throws, and a failure to
            // open or write reports ERR_CAPTURE_FAILED and skips the success callback.
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                if (callback != null) {
                    callback.onCaptureFailed(id, ImageCaptureManager.ERR_CAPTURE_FAILED);
                }
                return id;
            }
        }
        if (callback != null) {
            // Reports the bitmap's actual size and the milliseconds from start to now.
            callback.onCaptureSucceed(id, positionMs, bitmap.getWidth(), bitmap.getHeight(), bitmap,
                    SystemClock.elapsedRealtime() - start);
        }
        return id;
    }
}
