/*
 * Runs a camera preview on a TextureView and decodes preview frames with QBarDecoder. onResume
 * asks for camera permission, builds a CameraManager, a decoder and a scan rectangle, then starts
 * the preview; the surface becoming available also starts it. Each start registers the activity
 * through setOneShotCallback, and onPreviewFrame hands the frame to a background DecodeTask.
 * onDecoded registers the callback again on an empty result, or posts a non-empty one to the main
 * thread for onScanResult. onPause marks the screen paused, cancels decoding and releases the
 * camera and decoder. Subclasses supply preOnCreate, initView and onScanResult.
 */
package com.tencent.qbar.scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.TextureView;
import android.widget.Toast;

import com.tencent.qbar.QBarDecoder;
import com.tencent.wegame.barcode.BarcodeStringIds;
import com.tencent.wegame.barcode.BarcodeViewIds;
import com.tencent.wegame.barcode.DimenIds;
import com.tencent.wegame.barcode.log.LogFacade;

import scan.camera.core.CameraManager;

import java.util.List;

public class CameraScanActivity extends FragmentActivity implements Camera.PreviewCallback,TextureView.SurfaceTextureListener,QBarDecoder.DecodeListener {

    /**
     * Volatile, so a decoder newly assigned by initDecoder is seen by any thread that later reads
     * this field.
     */
    private volatile QBarDecoder qBarDecoder;
    /**
     * Main-looper handler created in onCreate after initView succeeds; onDecoded posts results
     * through it.
     */
    private Handler handler = null;
    private TextureView textureView;
    /**
     * Set when the TextureView's surface becomes available; startPreview attaches nothing until it
     * is non-null.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Null until initCamera runs and again after releaseCamera. onDecoded, startPreview,
     * requestOneShot, setTorch and openCameraOnStart each return early when it is null, so a
     * decode that finishes after onPause is dropped.
     */
    protected CameraManager camera;
    /**
     * The latest decode. onPreviewFrame cancels it with interruption before starting another, and
     * onPause cancels it without interruption.
     */
    private DecodeTask decodeTask;
    /**
     * Centred scanning window in preview coordinates, computed in initCamera and passed to each
     * DecodeTask.
     */
    private Rect scanRect;
    private Point screenSize = new Point();
    /**
     * Starts true and is flipped by onResume and onPause; onPreviewFrame ignores frames while it
     * is true.
     */
    private boolean paused = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // preOnCreate runs before super.onCreate, so a subclass can call setTheme before the
            // window exists. Returning false skips the rest of creation.
            if(!preOnCreate())  {
                return;
            }
            super.onCreate(savedInstanceState);
            if (initView()) {
                handler = new Handler(getMainLooper());
                initTextureView();
            }
        } catch (Throwable throwable) {
            LogFacade.error("ScanActivity|Camera", "onCreate throwable");
            LogFacade.logException(throwable);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogFacade.info("ScanActivity|Camera", "onDestroy");
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onPause() {
        super.onPause();

        // Set before the asynchronous permission result, so frames delivered in the meantime are
        // ignored.
        paused = true;

        LogFacade.debug("ScanActivity|Camera", "onPause " + System.currentTimeMillis());
        if (camera == null) {
            LogFacade.info("ScanActivity|Camera", "onPause camera is null");
            return;
        }

        // Teardown runs in the permission callback, and denial finishes the activity instead.
        // cancel(false) lets a decode that is already running complete, and onDecoded drops its
        // result once releaseCamera has nulled camera.
        new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (!granted) {
                    finish();
                    return;
                }
                if (decodeTask != null && !decodeTask.isCancelled()) {
                    decodeTask.cancel(false);

                }
                releaseCamera();

            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogFacade.logException(throwable);
            }
        });
    }

    private void initCamera() {

        // A fresh CameraManager is built on every call, which happens on each onResume once
        // permission is granted; a failed open finishes the activity.
        camera = new CameraManager();
        boolean openSuc = camera.open(getApplicationContext());
        if (!openSuc) {
            LogFacade.error("ScanActivity|Camera", "initViewAndCamera camera.open failed");
            finish();
            return;
        }

        // Created only after the camera opened, replacing any previous decoder.
        initDecoder();
        try {
            scanRect = new Rect();
            // The box is scan_rect_width by scan_rect_height, centred on the real screen size and
            // scaled into preview pixels per axis. Multiplying before dividing keeps integer
            // precision. E.g. screen width 1080, box width 600 and preview width 1280 give left =
            // (540 - 300) * 1280 / 1080 = 284 and right = (540 + 300) * 1280 / 1080 = 995.
            getWindowManager().getDefaultDisplay().getRealSize(screenSize);

            scanRect.left = (screenSize.x / 2 - getResources().getDimensionPixelSize(DimenIds.scan_rect_width)/ 2) * camera.getPreviewSize().x / screenSize.x;
            scanRect.right = (screenSize.x / 2 + getResources().getDimensionPixelSize(DimenIds.scan_rect_width)/ 2) * camera.getPreviewSize().x / screenSize.x;
            scanRect.top = (screenSize.y / 2 - getResources().getDimensionPixelSize(DimenIds.scan_rect_height)/ 2) * camera.getPreviewSize().y / screenSize.y;
            scanRect.bottom = (screenSize.y / 2 + getResources().getDimensionPixelSize(DimenIds.scan_rect_height)/ 2) * camera.getPreviewSize().y / screenSize.y;
            LogFacade.info("ScanActivity|Camera", String.format("scanRect %s", scanRect));
        } catch (Throwable throwable) {
            LogFacade.error("ScanActivity|Camera", "initViewAndCamera camera.getPreviewSize() failed");
            Toast.makeText(getApplicationContext(), this.getString(BarcodeStringIds.camera_open_fail_hint), Toast.LENGTH_SHORT).show();
            LogFacade.logException(throwable);
            finish();
        }
    }

    private void initDecoder() {
        qBarDecoder = new QBarDecoder(this, this);
        // Camera frames use mode 0, while ScanController uses mode 1 for still images.
        qBarDecoder.setDecodeMode(0);
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera qcamera) {
        LogFacade.debug("ScanActivity|Camera", "preview frame currentThreadId:" + Thread.currentThread().getId() + ", isOnPause:" + paused + ", isFinishing:" + isFinishing());

        if (qcamera == null) {
            LogFacade.debug("ScanActivity|Camera", "preview frame camera is null");
            return;
        }
        try {
            // A pending decode is cancelled with interruption before the new frame is handled, so
            // decodeTask always refers to the newest frame's task.
            if (decodeTask != null && !decodeTask.isCancelled()) {
                decodeTask.cancel(true);
            }

            // Checked after the cancel, so a paused screen also stops pending decodes. Frames
            // dropped here get no new setOneShotCallback, so frame delivery resumes only when
            // startPreview runs again.
            if (paused) {
                LogFacade.info("ScanActivity|Camera", "preview frame isOnPause return");
                return;
            }
            // The task captures the byte array, preview size, scanRect and decoder as they are
            // now. The decoder was built with this activity, which implements DecodeListener, so
            // onDecoded receives its results.
            decodeTask = new DecodeTask(bytes, camera.getPreviewSize(), scanRect, qBarDecoder);
            decodeTask.execute();
        } catch (Throwable throwable) {
            LogFacade.logException(throwable);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onResume() {
        super.onResume();

        // Cleared before the permission request, so frames are accepted as soon as the preview
        // restarts.
        paused = false;

        LogFacade.debug("ScanActivity|Camera", "onResume surfaceTexture:" + surfaceTexture);

        new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (!granted) {
                    finish();
                    return;
                }

                // initCamera must run first, because it creates camera and the decoder that the
                // preview started by openCameraOnStart feeds.
                initCamera();
                openCameraOnStart();

            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogFacade.logException(throwable);
            }
        });
    }

    private void openCameraOnStart() {
        if (camera == null) {
            LogFacade.debug("ScanActivity|Camera", "onStart camera is null");
            return;
        }

        // A failed open finishes the activity. Otherwise the preview starts without forcing, so a
        // preview that is already running is left alone.
        boolean isOpen = camera.open(getApplicationContext());
        if (!isOpen) {
            LogFacade.error("ScanActivity|Camera", "initViewAndCamera camera.open failed");
            finish();
            return;
        }
        startPreview(false);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onStart() {
        super.onStart();

        LogFacade.debug("ScanActivity|Camera", "onStart");
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onStop() {
        super.onStop();

        LogFacade.info("ScanActivity|Camera", "onStop " + System.currentTimeMillis());

    }


    private void releaseCamera() {
        try {
            if (camera != null) {
                // camera is nulled so later callbacks see the released state; qBarDecoder stays
                // assigned but released.
                camera.close();
                camera = null;
            }

            if (qBarDecoder != null) {
                qBarDecoder.release();
            }
            LogFacade.debug("ScanActivity|Camera", "release qBarAIDecoder.release");
        } catch (Throwable throwable) {
            LogFacade.logException(throwable);
        }
    }

    private void requestOneShot() {

        LogFacade.debug("ScanActivity|Camera", "takeOneShot");
        if (camera == null) {
            return;
        }
        // Registers this activity for the next preview frame; onDecoded makes the same call
        // directly after an empty result.
        camera.setOneShotCallback(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {

        LogFacade.info("ScanActivity|Camera", "surface available");
        surfaceTexture = texture;
        // forceStart true re-attaches the texture even when the camera already reports it is
        // previewing.
        startPreview(true);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    protected void initTextureView() {
        // Needs the layout set by initView, which is why onCreate calls this only after initView
        // succeeds.
        textureView = findViewById(BarcodeViewIds.scan_texture_view);
        textureView.setSurfaceTextureListener(this);
    }

    /**
     * Template hooks: subclasses must override preOnCreate, initView and onScanResult, because the
     * base versions throw NullPointerException through throw null.
     */
    protected boolean preOnCreate() {
        throw null;
    }
    protected boolean initView() {
        throw null;
    }

    @Override
    public void onDecoded(List<ScanResult> result, long decodeTime) {
        LogFacade.debug("ScanActivity|Camera", "afterDecode result:" + result + ", threadId:" + Thread.currentThread().getId());
        // Results that arrive after releaseCamera are discarded.
        if (camera == null) {
            return;
        }

        // A null or empty result registers the callback again so another frame is decoded. This
        // runs on whatever thread the decoder reports from.
        if (result == null || result.isEmpty()) {
            camera.setOneShotCallback(this);
            return;
        }

        // Non-empty results go to the main looper, so onScanResult runs on the UI thread; no
        // further frame callback is set on this path.
        handler.post(() -> {
            onScanResult(result, decodeTime);
        });

    }

    protected void onScanResult(List<ScanResult> result, long decodeTime) {
        throw null;
    }

    @SuppressLint("CheckResult")
    public void setTorch(final boolean on) {
        if (camera != null) {
            new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (!granted) {
                        finish();
                        return;
                    }
                    camera.setTorch(on);
                }
            }, new io.reactivex.functions.Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogFacade.logException(throwable);
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    private void startPreview(final  Boolean forceStart) {
        if (camera == null) {
            LogFacade.debug("ScanActivity|Camera", "startPreview , camera is null");
            return;
        }

        LogFacade.debug("ScanActivity|Camera", "startPreview , camera.isPreviewing():" + camera.isPreviewing() + ", surfaceTexture:" + surfaceTexture);
        new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (!granted) {
                    finish();
                    return;
                }
                // The texture is attached and a frame requested only when a surface exists and
                // either no preview is running or forceStart is set.
                if ((!camera.isPreviewing() || forceStart) && surfaceTexture != null) {
                    camera.setPreviewTexture(textureView.getSurfaceTexture());
                    requestOneShot();

                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogFacade.logException(throwable);
            }
        });

    }

    /**
     * Static, so it holds no implicit reference to the activity. It decodes one frame off the main
     * thread and returns null, so results travel only through the decoder's listener; execute()
     * uses AsyncTask's default serial executor.
     */
    static class DecodeTask extends AsyncTask {

        private byte[] frameData;
        private Point previewSize;
        private Rect previewRect ;

        private final QBarDecoder decoder;

        public DecodeTask(byte[] frameData, Point previewSize,Rect previewRect, QBarDecoder decoder) {
            this.frameData = frameData;
            this.previewSize = previewSize;
            this.previewRect = previewRect;
            this.decoder = decoder;
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            LogFacade.debug("ScanActivity|Camera", "doInBackground qBarAIDecoder:" + decoder);
            // With no decoder the task does nothing.
            if (decoder != null) {
                decoder.decode(frameData, previewSize,previewRect);
            }
            return null;
        }
    }
}
