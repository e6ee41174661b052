/*
 * Defines the two capture error codes and the callback a capture ends in; the capture classes here
 * call one of its methods once per id.
 */
package com.tencent.qqlive.multimedia.tvkplayer.capture;

/**
 * The answer of a frame capture: the picture with the play position it shows, or an error code.
 */
public class ImageCaptureManager {

    /** Capture failed because the view cannot hand out its picture (not a texture view). */
    public static final int ERR_VIEW_NOT_CAPTURABLE = 1;

    /** Capture failed while reading or saving the picture. */
    public static final int ERR_CAPTURE_FAILED = 2;

    public interface CaptureCallBack {
        /**
         * captureTimeMs carries the positionMs the caller passed to capture; totalCostTime is the
         * milliseconds the capture took.
         */
        void onCaptureSucceed(int id, long captureTimeMs, int width, int height, android.graphics.Bitmap bmp,
                              long totalCostTime);

        void onCaptureFailed(int id, int errorCode);
    }
}
