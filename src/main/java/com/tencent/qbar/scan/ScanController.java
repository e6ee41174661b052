/*
 * Base class that BarcodeScanActivity instantiates and drives. attach stores the activity and a
 * main-thread handler, the activity forwards lifecycle events and decoded results, and detach
 * clears both and sets finished. Subclasses supply the layout and result handling and may override
 * the empty hooks. scanImageFile loads and decodes a still image on the calling thread. Its
 * outcome reaches handleResult and onResult, or onNoResult, onImageScanFailed or onError.
 */
package com.tencent.qbar.scan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.qbar.QBarDecoder;
import com.tencent.wegame.barcode.log.LogFacade;

import java.util.List;

public abstract class ScanController {

    private boolean finished;
    private Activity activity;
    private String tag = "ScanController";
    /**
     * Created in attach from the activity's main looper and nulled in detach; image decode results
     * are posted through it so subclass callbacks run on the UI thread.
     */
    private Handler handler = null;
    /**
     * Set by the activity when scanning starts; image results report elapsed time relative to it.
     */
    private long scanStartTime = 0;
    protected Context getContext() {
        return getActivity();
    }

    public ScanController() {
    }

    public abstract int getLayoutId();
    /**
     * Receives every non-empty result, from the camera through the activity and from
     * scanImageFile; callers in this code ignore the boolean it returns.
     */
    public abstract boolean handleResult(List<ScanResult> result, ScanSource source);
    /**
     * Zero keeps the activity's default theme; a non-zero resource id is applied before the
     * activity's window is created.
     */
    public int getThemeId() {
        return 0;
    }

    public void attach(Activity activity) {
        this.activity = activity;
        handler = new Handler(activity.getMainLooper());
    }

    public void setScanStartTime(long value) {
        scanStartTime = value;
    }

    public void detach(Activity activity) {
        this.activity = null;
        finished = true;
        handler = null;
    }

    protected abstract void onNoResult();

    protected void release() {
        if (finished) {

        }
    }

    @SuppressLint("CheckResult")
    protected void scanImageFile(String imgFile) {
        // An empty path or a detached controller is ignored without any callback.
        if (TextUtils.isEmpty(imgFile)) {
            LogFacade.warn(tag, "recognizeBarcodeImg imgFile is empty");
            return;
        }
        if (getActivity() == null) {
            return;
        }


        decodeImage(imgFile);
    }

    /**
     * Requires the attached activity to be a BarcodeScanActivity, since it is cast in order to
     * call setTorch.
     */
    protected void notifyFlash(boolean on) {
        ((BarcodeScanActivity)activity).setTorch(on);
    }

    protected Activity getActivity() {
        return activity;
    }

    public void onPause() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onResume() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onScanFinished(long useByteTime) {

    }
    protected void onError(Throwable error) {

    }

    protected void onImageScanFailed() {
    }

    public void onResult(List<ScanResult> result, long useByteTime, long decodeTime, ScanSource source) {

    }

    private void decodeImage(String imgFile) {
        try {
            LogFacade.info(tag, " start scanSelectedImg");

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 halves each dimension, so a 4000x3000 photo loads as 2000x1500, a
            // quarter of the pixels.
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(imgFile, options);

            // decodeFile returns null for a missing or undecodable file, which is reported through
            // onImageScanFailed.
            if (bitmap == null) {
                LogFacade.error(tag, "scanSelectedImg decodeFile bitmap == null");
                this.onImageScanFailed();
                return;
            }
            QBarDecoder qBarAIDecoder = new QBarDecoder(getActivity(), new QBarDecoder.DecodeListener() {

                @Override
                public void onDecoded(final List<ScanResult> result, final long decodeTime) {

                    // Re-posted to the main handler, so onNoResult, handleResult and onResult run
                    // on the UI thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogFacade.info(tag, "scanSelectedImg QBarAIDecoder decode result:" + result);
                            if (result == null || result.size() == 0) {
                                ScanController.this.onNoResult();
                                return;
                            }
                            ScanController.this.handleResult(result, ScanSource.pictures);
                            ScanController.this.onResult(result, System.currentTimeMillis() - scanStartTime, decodeTime, ScanSource.camera);
                        }
                    });
                }
            });
            qBarAIDecoder.setDecodeMode(1);

            LogFacade.info(tag, String.format("bitmap %s,%s", bitmap.getWidth(), bitmap.getHeight()));
            // One int per pixel: a 2000x1500 bitmap needs 3,000,000 ints, about 12 MB.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

            qBarAIDecoder.decode(pixels, new Point(bitmap.getWidth(), bitmap.getHeight()));
            // A decoder is created per image and released as soon as decode returns.
            qBarAIDecoder.release();

        } catch (Throwable t) {
            // Any Throwable, including running out of memory on a large image, is logged and
            // passed to onError.
            LogFacade.logException(t);
            this.onError(t);
        }
    }
}
