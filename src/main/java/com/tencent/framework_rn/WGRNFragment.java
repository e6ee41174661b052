/*
 * A React Native fragment that also captures the screen for sharing. startScreenCapture remembers
 * a game id and asks the system for screen-capture consent with request code 99. onActivityResult
 * then, on a disk-IO thread, mirrors the display into an ImageReader, copies one frame into a
 * bitmap, crops off the navigation bar and passes the result to ScreenshotHelper. The screen size,
 * density and navigation bar height measured in onCreate size that capture. Separately, a
 * ScreenShotHelper watching for system screenshots lives only while the fragment is resumed or
 * visible in portrait, and the RN view starts once storage permission has been requested and
 * granted.
 */
package com.tencent.framework_rn;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.framework_rn.utils.ScreenshotHelper;
import com.tencent.rn.container.BaseRNFragment;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.CoreInitializer;
import com.tencent.wegame.core.util.AppExecutors;
import com.tencent.wegame.eventbus.Topic;
import com.tencent.wegame.eventbus.TopicBus;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.framework.common.screenshot.ScreenShotHelper;
import com.tencent.wegame.framework.common.url.CookieUtils;
import com.tencent.wegame.framework.resource.ResourceConfig;

import app.log2.Logger;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class WGRNFragment extends BaseRNFragment implements com.tbruyelle.rxpermissions2.PermissionRequester.GrantListener {
    private Logger.TaggedLogger logger = new Logger.TaggedLogger("WGRNFragment");

    private ScreenShotHelper screenShotHelper;
    private int screenWidth;
    private int screenHeight;
    private com.tbruyelle.rxpermissions2.PermissionRequester permissions;
    private MediaProjectionManager mediaProjectionManager;
    private int screenDensity;
    private int navBarHeight;

    private String shareTag;
    /**
     * Game id from the arguments' gameId, set as a side effect of getCommonParam; used as the tag
     * when no pending id is set.
     */
    private String screenShotTag;
    /**
     * Id for the capture in progress; reset to empty on cancel and after a frame is taken, so the
     * next capture does not reuse it.
     */
    private String pendingGameId;

    private void initScreenShotHelper() {

        if (getActivity() == null) {
            return;
        }

        // Only in portrait, and only once: a helper already created is kept until
        // releaseScreenShotHelper clears it in onPause or when the fragment is hidden.
        if (getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        if (screenShotHelper != null) {
            return;
        }

        screenShotHelper = new ScreenShotHelper(getActivity(), screenWidth, screenHeight);
        screenShotHelper.setCallback(new ScreenShotHelper.ScreenShotCallback() {
            @Override
            public void onScreenShot(Uri uri, String dataPath, int orientation) {

                // The callback can arrive after the screen is gone, so the fragment and activity
                // are checked first.
                if (isFinishedOrDestroyed() || getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }

                ScreenshotHelper.handleScreenshotPath(WGRNFragment.this, dataPath, DrawableIds.screen_shot_code, screenShotTag);
            }
        });
    }

    private void showCaptureFailed() {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        // Called from the capture thread, so the toast is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), ResourceUtils.getString(StringResourceIds.w_g_r_n_fragment_1), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void releaseScreenShotHelper() {
        if (screenShotHelper != null) {
            screenShotHelper.release();
            screenShotHelper = null;
        }
    }

    @Override
    public String getCommonParam() {
        // Builds the JSON handed to the RN side: server environment, a cookie for the current auth
        // type (visit when none is set) and every argument as a string. Any exception, such as a
        // null activity, is logged, and the object is returned with whatever was put before it.
        JSONObject obj = new JSONObject();

        try {
            obj.put("gEnvServer", ResourceConfig.envServer);

            String processName = CoreInitializer.getProcessName();
            String authType = "visit";

            if (CoreContext.getAuthManager().getAuthType() != null) {
                authType = CoreContext.getAuthManager().getAuthType().toString();
            }

            String cookie = CookieUtils.buildCookie(getActivity().getApplicationContext(), authType, processName);
            obj.put("cookie", cookie);

            Bundle bundle = getArguments();

            if (bundle != null) {
                Set<String> keys = bundle.keySet();

                for (String key : keys) {
                    obj.put(key, bundle.getString(key));

                    // Side effect: arguments with gameId=123 set screenShotTag to 123, the
                    // fallback tag for captures.
                    if (key.equals("gameId")) {
                        buildInitBundle(bundle.getString(key));
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("WGRNFragment", e.getMessage());
        }

        return obj.toString();
    }

    @Override
    protected void startRN() {
        // Asks for storage permission; the RN view starts from onGranted, or from
        // onRequestPermissionsResult for code 50.
        permissions.request(this,
            new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, null);
    }

    public String getShareTag() {
        return shareTag;
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 99 matches the consent intent sent by startScreenCapture; other request codes get no
        // handling here.
        if (requestCode == 99) {
            if (resultCode != Activity.RESULT_OK) {
                pendingGameId = "";
                logger.info("User cancelled");
                return;
            }

            if (isFinishedOrDestroyed()) {
                logger.info("activity is destroy");
                return;
            }

            // The capture blocks and allocates, so it runs on the disk-IO executor; the finally
            // block stops the projection on every path, including the early returns.
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    ImageReader mImageReader = null;
                    VirtualDisplay mVirtualDisplay = null;
                    Image image = null;
                    MediaProjection projection = null;
                    try {
                        projection = mediaProjectionManager.getMediaProjection(resultCode, data);

                        if (projection == null) {
                            logger.warn("mediaProjection is null.");
                            return;
                        }

                        //aquire image reader
                        mImageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 1);

                        //create virtual display
                        mVirtualDisplay = projection.createVirtualDisplay("ScreenCapture",
                            screenWidth, screenHeight, screenDensity, 16,
                            mImageReader.getSurface(), null, null);

                        // Gives the virtual display time to draw into the reader;
                        // acquireLatestImage returns null when no frame has arrived yet, which is
                        // reported as a failed capture.
                        SystemClock.sleep(500);

                        image = mImageReader.acquireLatestImage();

                        if (image == null) {
                            release(mImageReader, image, mVirtualDisplay);
                            showCaptureFailed();
                            logger.warn("image is null.");
                            return;
                        }

                        //aquire bitmap
                        final int width = image.getWidth();
                        final int height = image.getHeight();
                        final Image.Plane[] planes = image.getPlanes();
                        final ByteBuffer buffer = planes[0].getBuffer();
                        //每个像素的间距
                        int pixelStride = planes[0].getPixelStride();
                        //行的间距
                        int rowStride = planes[0].getRowStride();
                        // Rows can be wider than the image. For example a rowStride of 4352 bytes,
                        // pixelStride 4 and width 1080 give rowPadding 4352 - 4320 = 32 bytes, so
                        // the bitmap is made 1080 + 32 / 4 = 1088 pixels wide to take the buffer
                        // as is.
                        int rowPadding = rowStride - pixelStride * width;

                        Bitmap.Config config = Bitmap.Config.ARGB_8888;

                        // Available system memory, or -1 when it cannot be read, in which case the
                        // size check is skipped.
                        long mem = hasStoragePermission(getContext());
                        if (mem != -1) {
                            int reserved = rowPadding / pixelStride;
                            long x = (long) (width + reserved);
                            long y = (long) height;
                            //判断图片所需要的空间是否足够
                            if (x * y * 8 * 1.1 > mem) {
                                release(mImageReader, image, mVirtualDisplay);
                                showCaptureFailed();
                                logger.warn("mem is not enough.");
                                return;
                            }
                        }

                        // After the copy, the frame is cut to the image's crop rectangle minus
                        // navBarHeight rows at the bottom, which also drops the padding columns;
                        // for example 2340 - 126 = 2214 rows remain.
                        Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, config);
                        bitmap.copyPixelsFromBuffer(buffer);

                        //裁剪图片
                        final Rect r = image.getCropRect();
                        // navBar
                        Bitmap bmp = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height() - navBarHeight);
                        //释放资源
                        release(mImageReader, image, mVirtualDisplay);

                        // An explicit id from startScreenCapture wins; an empty one falls back to
                        // screenShotTag from the arguments.
                        String gameId = TextUtils.isEmpty(WGRNFragment.this.pendingGameId) ?
                            WGRNFragment.this.screenShotTag : WGRNFragment.this.pendingGameId;

                        WGRNFragment.this.pendingGameId = "";

                        ScreenshotHelper.handleScreenshotBitmap(WGRNFragment.this, bmp, DrawableIds.screen_shot_code, gameId);

                    } catch (Exception e) {
                        showCaptureFailed();
                        logger.error(e.getMessage());
                        release(mImageReader, image, mVirtualDisplay);
                    } finally {
                        if (projection != null) {
                            projection.stop();
                        }
                    }
                }

                // Closes the image before its reader, then releases the virtual display; errors
                // are logged, not thrown.
                private void release(ImageReader mImageReader, Image image, VirtualDisplay mVirtualDisplay) {
                    try {
                        closeQuietly(image, mImageReader);

                        if (mVirtualDisplay != null) {
                            mVirtualDisplay.release();
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.permissions = new com.tbruyelle.rxpermissions2.PermissionRequester();
        permissions.setGrantListener(this);

        // getRealMetrics gives the full panel size and getMetrics the area apps may use; their
        // height difference is taken as navBarHeight, e.g. 2340 - 2214 = 126 pixels. Without a
        // WindowManager all three stay 0.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        mediaProjectionManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            //获得屏幕的高和宽
            wm.getDefaultDisplay().getRealMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            // 获取当前屏幕高度
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            navBarHeight = screenHeight - dm.heightPixels;
        }
        // The density factor is truncated, so 2.75 becomes 2.
        screenDensity = (int) getActivity().getResources().getDisplayMetrics().density;
    }

    @Topic(topic = "MomentShareClick")
    public void onMomentShareClick(Map<String, Object> info) {
        try {
            // A missing or non-integer type, or a non-string gameId, throws on cast or unboxing
            // and is only logged; only type 2 starts a capture.
            int type = (int) info.get("type");
            String gameId = (String) info.get("gameId");

            if (type == 2) {
                startScreenCapture(gameId);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        releaseScreenShotHelper();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 50 is handled: a denial shows a toast and the RN view is not started. Every
        // result is still passed to super.
        if (requestCode == 50) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRNDelegate();
            } else {
                Toast.makeText(getActivity(), ResourceUtils.getString(StringResourceIds.w_g_r_n_fragment), Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onResume() {
        super.onResume();
        initScreenShotHelper();
    }

    @Override
    public void onStart() {
        super.onStart();
        TopicBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        TopicBus.getInstance().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps the screenshot watcher alive only while the fragment is shown to the user.
        if (isVisibleToUser) {
            initScreenShotHelper();
        } else {
            releaseScreenShotHelper();
        }
    }

    public void buildInitBundle(String gameId) {
        this.screenShotTag = gameId;
    }

    public void setShareTag(String tag) {
        shareTag = tag;
    }

    public void startScreenCapture(String gameId) {
        // Without a projection manager the call does nothing, and pendingGameId keeps its old
        // value.
        if (mediaProjectionManager != null) {
            this.pendingGameId = gameId;
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 99);
        }
    }


    @Override
    public void onGranted(String[] grantedPermissions, String[] deniedPermissions) {
        startRNDelegate();
    }

    /**
     * 获取可用内存
     *
     * @return -1 调用异常
     */
    public static long hasStoragePermission(Context context) {
        // Returns ActivityManager's available memory in bytes, or -1 when the context or the
        // service is missing.
        if (context == null) return -1;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        if (am == null) return -1;
        am.getMemoryInfo(outInfo);

        return outInfo.availMem;
    }

    private void closeQuietly(AutoCloseable... transients) {
        // Closes each non-null item in order, logging a failure and moving on so one bad close
        // does not skip the rest.
        if (transients == null) {
            return;
        }

        for (AutoCloseable temp : transients) {
            try {
                if (temp != null) {
                    temp.close();
                }
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        }
    }
}
