/*
 * Wraps the legacy android.hardware.Camera API for a scanning preview. open picks and opens the
 * first back-facing camera, startPreview binds a SurfaceTexture, tunes preview size and focus and
 * starts frames, and requestOneShotPreview hands the next frame to a callback. The shared state is
 * the camera reference, which is null before open, after a failed open and after close, plus the
 * previewing flag. close releases the device so open can acquire it again.
 */
package app.sdk.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.widget.Toast;

import com.tencent.wegame.barcode.BarcodeStringIds;
import com.tencent.wegame.barcode.log.LogFacade;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraController {
    private Camera camera;
    private boolean previewing;
    private int cameraId = -1;
    private Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    public CameraController() {
    }

    /**
     * Runs from startPreview after the texture is bound. It applies orientation, preview size and
     * focus mode through a single setParameters call, and stops after setting orientation if
     * getParameters yields null.
     */
    private void configureParameters() {
        this.camera.setDisplayOrientation(this.cameraInfo.orientation);
        Camera.Parameters params = this.camera.getParameters();

        if (params == null)
            return;

        List sizes = params.getSupportedPreviewSizes();
        // Sorting by pixel area in ascending order lets the loop below stop at the first size over
        // the cap.
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            public int compare(Camera.Size left, Camera.Size right) {
                int lPixels = left.width * left.height;
                int rPixels = right.width * right.height;
                return lPixels == rPixels?0:(lPixels < rPixels?-1:1);
            }
        });
        int diff = Integer.MAX_VALUE;
        Camera.Size size = null;

        // pick the size closest to 1280x720 pixels, ignoring anything above 1920x1080
        for (Iterator it = sizes.iterator(); it.hasNext(); ) {
            Camera.Size candidate = (Camera.Size) it.next();
            LogFacade.info("ScanCamera", "camera support preview size " + candidate.width + " * " + candidate.height);
            int pixels = candidate.width * candidate.height;
            // 2073600 is 1920*1080, and the sort makes every later size larger still. Example:
            // 640x480, 960x540, 1280x720 and 1920x1080 are 614400, 403200, 0 and 1152000 away from
            // 921600 (1280*720), so 1280x720 wins. On a tie the smaller size stays, because only a
            // strictly smaller delta replaces it.
            if(pixels > 2073600) {
                break;
            }

            int delta = Math.abs(pixels - 921600);
            if (delta < diff) {
                diff = delta;
                size = candidate;
            }
        }

        // If every size is over the cap, the device's default preview size is kept.
        if (size != null) {
            LogFacade.info("ScanCamera", "Found best size " + size.width + " * " + size.height);
            params.setPreviewSize(size.width, size.height);
        }

        List focusModes = params.getSupportedFocusModes();
        String focusMode;
        // The order of preference is continuous-video, continuous-picture, auto. If none is
        // supported, the focus mode is left as it is.
        if (focusModes.contains("continuous-video")) {
            focusMode = "continuous-video";
        } else {
            focusMode = focusModes.contains("continuous-picture")?"continuous-picture":(focusModes.contains("auto")?"auto":null);
        }

        if (focusMode != null) {
            LogFacade.info("ScanCamera", "set focus mode " + focusMode);
            params.setFocusMode(focusMode);
        }

        this.camera.setParameters(params);
    }

    /**
     * Returns true whenever nothing throws, including when a camera is already open or no back
     * camera exists; in the last case camera stays null.
     */
    public Boolean open(Context context) {
        try {
            if(this.camera == null) {
                int count = Camera.getNumberOfCameras();
                LogFacade.info("ScanCamera", "camera count " + count);

                int i;
                for(i = 0; i < count; ++i) {
                    Camera.getCameraInfo(i, this.cameraInfo);
                    // Facing 0 is CAMERA_FACING_BACK. With no match the loop ends with i equal to
                    // count, which fails the range check, so nothing is opened.
                    if(this.cameraInfo.facing == 0) {
                        LogFacade.info("ScanCamera", "Found back camera " + i);
                        break;
                    }
                }

                this.cameraId = i;
                if(this.cameraId >= 0 && this.cameraId < count) {
                    this.camera = Camera.open(this.cameraId);
                }
            }

            return Boolean.valueOf(true);
        } catch (Throwable t) {
            this.camera = null;
            Toast.makeText(context, context.getString(BarcodeStringIds.camera_open_fail_hint), Toast.LENGTH_SHORT).show();
            LogFacade.logException(t);
            return Boolean.valueOf(false);
        }
    }

    public Point getPreviewSize2() {
        if(this.camera == null) {
            return null;
        } else {
            Camera.Parameters params = this.camera.getParameters();
            android.hardware.Camera.Size size = params.getPreviewSize();
            return new Point(size.width, size.height);
        }
    }

    public boolean isPreviewing() {
        return this.camera == null?false:this.previewing;
    }

    public void stopPreview() {
        if(this.camera != null) {
            LogFacade.info("ScanCamera", "camera.stopPreview isPreviewing:" + this.previewing);
            if(this.previewing) {
                try {
                    this.camera.stopPreview();
                } catch (Throwable e) {
                    LogFacade.info("ScanCamera", "camera.stopPreview throwable:" + e.getMessage());
                    LogFacade.logException(e);
                }
            }

            this.previewing = false;
        }

    }

    public void startPreview(SurfaceTexture surfaceTexture) {
        if(this.camera != null) {
            try {
                this.camera.setPreviewTexture(surfaceTexture);
                // Parameters are reapplied on every start. previewing becomes true only if all
                // three calls succeed; otherwise the error is logged and the flag keeps its old
                // value.
                this.configureParameters();
                this.camera.startPreview();
                LogFacade.info("ScanCamera", "startPreview isPreviewing:" + this.previewing);
                this.previewing = true;
            } catch (Throwable e) {
                LogFacade.logException(e);
            }

        }
    }

    /**
     * Both this method and requestOneShotPreview lock this instance, so a callback request cannot
     * interleave with release.
     */
    public synchronized void close() {
        if(this.camera != null) {
            LogFacade.info("ScanCamera", "close");
            this.stopPreview();
            LogFacade.info("ScanCamera", "close release start");
            this.camera.release();
            LogFacade.info("ScanCamera", "close release end");
            this.camera = null;
        }
    }

    public synchronized void requestOneShotPreview(Camera.PreviewCallback callback) {
        if(this.camera != null) {
            // The callback gets only the next frame, so callers must ask again for each further
            // frame.
            this.camera.setOneShotPreviewCallback(callback);
        }

    }

    /**
     * With no open camera the resulting exception is caught and logged like any other failure.
     * Devices that report no flash modes are left untouched.
     */
    public void setFlashlight(boolean on) {
        try {
            Camera cam = this.camera;
            android.hardware.Camera.Parameters p = cam.getParameters();
            List modes = p.getSupportedFlashModes();
            if(modes == null) {
                return;
            }

            p.setFlashMode(on?"torch":"off");
            cam.setParameters(p);
        } catch (Throwable t) {
            LogFacade.error("BarcodeScanActivity", "switchFlashlight " + Log.getStackTraceString(t));
        }
    }
}
