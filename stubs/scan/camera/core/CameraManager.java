// Stand-in for the scanner's camera helper (scan.camera.core.CameraManager): drives
// android.hardware.Camera directly (open, preview texture, one-shot preview frames, torch).
// The camera is a device: what it sees is the picture that the system property scan.camera.picture
// names (an image file), held up centred before it; each one-shot request gets a preview frame
// (NV21, the preview size) of it a frame interval later. With no picture it gives no frame.
package scan.camera.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Arrays;

public class CameraManager {
    public static final String PICTURE = "scan.camera.picture";
    private static final long FRAME_MS = 1000 / 30;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private boolean previewing;
    private String framePicture;
    private byte[] frame;

    public boolean open(Context context) {
        if (camera != null) {
            return true;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        return camera != null;
    }

    public Point getPreviewSize() {
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new Point(size.width, size.height);
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setPreviewTexture(SurfaceTexture texture) {
        try {
            camera.setPreviewTexture(texture);
            camera.startPreview();
            previewing = true;
        } catch (IOException e) {
            previewing = false;
        }
    }

    public void setOneShotCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(callback);
            final Camera seeing = camera;
            final byte[] seen = frame();
            if (seen != null) {
                handler.postDelayed(() -> {
                    if (camera == seeing) {
                        callback.onPreviewFrame(seen, seeing);
                    }
                }, FRAME_MS);
            }
        }
    }

    /** The preview frame of the picture: its luminance centred on white (scaled down to fit), gray chroma. */
    private byte[] frame() {
        String path = System.getProperty(PICTURE);
        if (path == null || path.isEmpty()) {
            return null;
        }
        if (!path.equals(framePicture)) {
            framePicture = path;
            frame = null;
            Bitmap picture = BitmapFactory.decodeFile(path);
            if (picture != null) {
                Point size = getPreviewSize();
                float scale = Math.min(1f, Math.min(size.x / (float) picture.getWidth(), size.y / (float) picture.getHeight()));
                if (scale < 1f) {
                    picture = Bitmap.createScaledBitmap(picture, (int) (picture.getWidth() * scale), (int) (picture.getHeight() * scale), true);
                }
                int w = picture.getWidth(), h = picture.getHeight();
                int[] pixels = new int[w * h];
                picture.getPixels(pixels, 0, w, 0, 0, w, h);
                frame = new byte[size.x * size.y * 3 / 2];
                Arrays.fill(frame, 0, size.x * size.y, (byte) 255);
                Arrays.fill(frame, size.x * size.y, frame.length, (byte) 128);
                int left = (size.x - w) / 2, top = (size.y - h) / 2;
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int p = pixels[y * w + x];
                        frame[(top + y) * size.x + left + x] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
                    }
                }
            }
        }
        return frame;
    }

    public void setTorch(boolean on) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    public void close() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        previewing = false;
    }
}
