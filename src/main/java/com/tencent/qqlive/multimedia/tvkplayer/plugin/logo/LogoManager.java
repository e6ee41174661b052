/*
 * Overlays logo images on a player view, either as ImageViews added to the player container or
 * drawn onto a transparent SurfaceView placed above the video. onEvent turns player events into
 * message codes and posts them to a LogoHandler on a pooled background thread, so downloads, adds,
 * clears, render-mode changes, releases and layout passes run one at a time, and view changes are
 * posted to the UI thread. Logo sets are cached per definition along with the video size they were
 * made for, and each layout pass picks the set that matches the current video size. The fields
 * state, needRedraw, surfaceReady and drawing are shared by the handler thread, the UI thread and
 * the surface callbacks, and decide when a redraw may run.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin.logo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.player.PlayerSurface;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * logo管理类
 */
public class LogoManager implements PluginEventListener {
    private static String TAG = "Mediaplayermgr";

    private static String LOG_FILE_NAME = "TVKLogoMgr.java";

    private Context context;

    /**
     * Values set in this class: 1 after a new logo list is accepted, 2 while a layout pass is
     * scheduled, 3 after a show pass, 4 after clearLogo and 5 after release. addLogo refuses to
     * run in 2, 4 or 5, and showSurfaceLogos only defers drawing in 4 or 5.
     */
    private int state = 1;

    private ViewGroup container;
    /**
     * Container the logos were last attached to; showImageLogos and removeLogoViews detach views
     * from it before it is replaced or cleared.
     */
    private ViewGroup previousContainer;

    /**
     * Items from the most recent downloadLogo call; getCurrentLogoItems falls back to them when no
     * cached definition matches the video size.
     */
    private ArrayList<LogoItem> logoItems;
    /**
     * Keyed by definition string; each entry keeps the video width and height its logos were made
     * for.
     */
    private HashMap<String, DefinitionLogo> logoCache;

    /**
     * Video size passed to addLogo; the divisor when logo coordinates are scaled to the container.
     */
    private int videoWidth;

    private int videoHeight;

    /**
     * Container size recorded after each layout pass, so that addLogo can skip a call whose sizes
     * are unchanged.
     */
    private int viewWidth;

    private int viewHeight;

    /**
     * True after a show pass; together with unchanged sizes and the same container it makes
     * addLogo return early.
     */
    private boolean logoShown = false;

    private SurfaceView surfaceView = null;
    /**
     * Set only by the SurfaceHolder callbacks; showSurfaceLogos draws only while it is true.
     */
    private boolean surfaceReady = false;
    private boolean viewInited = false;
    private HandlerThread drawThread = null;
    /**
     * True between lockCanvas and unlockCanvasAndPost; clearLogo and removeLogoViews leave the
     * surface view attached while it is set.
     */
    private boolean drawing = false;
    /**
     * Set by event 107 when the switchDefn value is "true"; the next 2001 event is then ignored
     * once and the flag cleared.
     */
    private boolean switchingDefn = false;

    private LogoHandler handler;

    /**
     * Marks that a surface pass skipped a logo or could not draw, so that drawCallback schedules
     * another pass once a bitmap arrives.
     */
    private boolean needRedraw = false;
    private int renderMode;
    private ArrayList<LogoItem> displayedItems;
    /**
     * Maximum difference in pixels, per dimension, between the video size and a cached entry's
     * size for a match, e.g. cached 1280x720 matches a 1270x720 video (10 < 25) but not a 1250x720
     * one (30).
     */
    private int positionTolerance = 25;

    public LogoManager(Context context) {
        this.context = context;
    }

    /**
     * Called by each LogoLoadTask when its bitmap is ready. ImageViews display their bitmap by
     * themselves, so only the SurfaceView path needs a new pass: if an earlier pass was skipped
     * and the surface exists, layout message 6 is posted 300 ms later.
     */
    private LogoLoadTask.LoadCallback drawCallback = new LogoLoadTask.LoadCallback() {
        @Override
        public void onLoadSuccess(Bitmap bitmap) {
            if (container != null
                    && ((PlayerSurface) container).getCurrentDisplayView() instanceof SurfaceView
                    && needRedraw && surfaceReady) {
                needRedraw = false;
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(6, 300L);
                    state = 2;
                }
            }
        }

        @Override
        public void onLoadError(int error) {
            TVKLog.info(TAG, "download onFailure ");
        }
    };

    /**
     * Handles message 6. When the display view is not a SurfaceView, the ImageView path is posted
     * to the UI thread because it adds views. The surface path draws directly on the handler
     * thread through the SurfaceHolder canvas. Both record the container size afterwards for
     * addLogo's same-size check.
     */
    private void updateViewSize() {
        try {
            if (container == null || ((PlayerSurface) container).getCurrentDisplayView() == null
                    || !(((PlayerSurface) container).getCurrentDisplayView() instanceof SurfaceView)) {
                ExecutorUtils.runOnUiThread(new Runnable() {

                    public void run() {
                        showImageLogos();
                        try {
                            if (container != null) {
                                viewWidth = container.getWidth();
                                viewHeight = container.getHeight();
                            }
                        } catch (Exception e) {
                            TVKLog.warn(TAG, e.getMessage());
                        }
                    }
                });
            } else {
                showSurfaceLogos();
                try {
                    if (container != null) {
                        viewWidth = container.getWidth();
                        viewHeight = container.getHeight();
                    }
                } catch (Exception e) {
                    TVKLog.warn(TAG, e.getMessage());
                }
            }
        } catch (Exception e) {
            TVKLog.error(TAG, "width <= height");
        }
    }

    /**
     * Runs on the UI thread. It detaches the logos shown in the previous container, lays out the
     * current set, and adds each view with top-right gravity, so item.x is a distance from the
     * container's right edge and item.y a distance from its top.
     */
    private void showImageLogos() {
        // 清除上一个container的logo
        if (previousContainer != null && displayedItems != null) {
            for (int p = 0; p < displayedItems.size(); p++) {
                previousContainer.removeView(displayedItems.get(p).logoView);
            }
        }
        // Remembered so that the next pass or removeLogoViews can detach these logos from this
        // container.
        previousContainer = container;

        ArrayList<LogoItem> rList = getCurrentLogoItems();

        rList = computeLogoLayout(rList);
        displayedItems = rList;
        // 添加logo到当前container上
        if (rList != null && rList.size() > 0) {
            try {
                for (int i = 0; i < rList.size(); i++) {
                    LogoItem item = rList.get(i);
                    LayoutParams lp = new LayoutParams((int) item.logoWidth, (int) item.logoHeight);
                    // Margins are left, top, right, bottom, so x becomes the right margin.
                    lp.setMargins(0, (int) item.y, (int) item.x, 0);

                    lp.gravity = Gravity.TOP | Gravity.RIGHT;

                    // 执行logo透明度
                    LogoAlphaTask lat = new LogoAlphaTask(item.logoView, item.alpha);
                    // The fade task runs every 20 ms and cancels itself through the future on its
                    // third tick.
                    Future<?> tf = ExecutorUtils.getScheduledExecutor().scheduleAtFixedRate(lat, 0, 20, TimeUnit.MILLISECONDS);
                    lat.setFuture(tf);

                    TVKLog.info(TAG, "logoW=" + item.logoWidth + "::logoH" + item.logoHeight + "x="
                            + item.x + "y=" + item.y);
                    // The same LogoItem views are reused across passes and may still sit in
                    // another container; addView on a view that already has a parent throws, so
                    // the view is detached first.
                    if (item.logoView.getParent() != null) {
                        ((ViewGroup) item.logoView.getParent()).removeView(item.logoView);
                        container.addView(item.logoView, lp);
                    } else {
                        container.addView(item.logoView, lp);
                    }
                }
            } catch (Exception e) {
                TVKLog.warn(TAG, e.getMessage());
            } catch (OutOfMemoryError error){
                TVKLog.warn(TAG, error.getMessage());
            }
        }
        // Set even when the list is empty or adding failed, so a repeat addLogo with the same
        // sizes is skipped.
        state = 3;
        logoShown = true;
        TVKLog.info(TAG, "logoShowImageView, done ");
    }

    /**
     * Runs on the handler thread. If the surface is not ready, or logos were cleared or released,
     * it only sets needRedraw so a later surfaceChanged or bitmap load triggers another pass.
     * Otherwise it clears the whole canvas and draws each loaded bitmap into a rectangle derived
     * from the right-based x.
     */
    private void showSurfaceLogos() {
        ArrayList<LogoItem> rList = getCurrentLogoItems();
        rList = computeLogoLayout(rList);
        displayedItems = rList;
        if (!surfaceReady || state == 4 || state == 5) {
            needRedraw = true;
        } else {
            try {
                // 如果已经释放则不再绘制
                Canvas canvas = surfaceView.getHolder().lockCanvas();
                if (canvas != null) {
                    drawing = true;
                    if (rList != null && rList.size() > 0) {

                        // On JELLY_BEAN_MR2 a square container gets nothing drawn: the canvas is
                        // posted unchanged and the method returns without setting state or
                        // logoShown.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2
                                && container.getWidth() == container.getHeight()) {
                            surfaceView.getHolder().unlockCanvasAndPost(canvas);
                            return;
                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            // Clearing to transparent removes the previous pass's logos; MR2 uses
                            // drawColor with CLEAR, other levels a CLEAR paint.
                            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        } else {
                            Paint paintbg = new Paint();
                            paintbg.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                            canvas.drawPaint(paintbg);
                            paintbg.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        }
                        for (int i = 0; i < rList.size(); i++) {
                            LogoItem item = rList.get(i);
                            Bitmap bitmap = item.logoView.getBitmap();
                            // The bitmap is not loaded yet; marking needRedraw lets drawCallback
                            // run a new pass when it arrives.
                            if (bitmap == null) {
                                needRedraw = true;
                                continue;
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2
                                    && container.getHeight() <= item.y) {
                                needRedraw = true;
                                continue;
                            }

                            // 大小适应
                            Rect rect1 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            Rect rect2 = new Rect(
                                    (int) (container.getWidth() - item.x - item.logoWidth),
                                    (int) item.y, (int) (container.getWidth() - item.x),
                                    (int) (item.y + item.logoHeight));
                            TVKLog.info(TAG, "logoW=" + (int) (container.getWidth() - item.x - item.logoWidth) + "::logoH" + (int) (item.y) + "HH="
                                    + (int) (container.getWidth() - item.x) + "ww=" + (int)(item.y + item.logoHeight));

                            Paint paint = new Paint();
                            // Alpha is taken as a percentage, e.g. 80 becomes 80*255/100 = 204.
                            paint.setAlpha(item.alpha * 255 / 100);
                            paint.setFilterBitmap(true);
                            canvas.drawBitmap(item.logoView.getBitmap(), rect1, rect2, paint);

                        }
                    }
                    // Posted even for an empty list, so the cleared canvas replaces earlier logos.
                    surfaceView.getHolder().unlockCanvasAndPost(canvas);
                    drawing = false;
                }
            } catch (Throwable throwable) {
                TVKLog.info(TAG, throwable.toString());
            }
        }
        state = 3;
        logoShown = true;
        TVKLog.info(TAG, "logoShowSurface, done ");
    }

    /**
     * Reached through message 5 and from clearLogo's UI runnable. State 5 stops further surface
     * drawing, and removing queued messages keeps a pending layout pass from running after the
     * containers are nulled. With handler null, onEvent posts nothing until initDrawThread runs
     * again.
     */
    private void release() {
        state = 5;

        container = null;
        previousContainer = null;
        surfaceView = null;
        switchingDefn = false;

        if (drawThread != null) {
            HandlerThreadPool.getInstance().recycle(drawThread, handler);
            drawThread = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (displayedItems != null) {
            displayedItems.clear();
            displayedItems = null;
        }
    }

    /**
     * Does nothing while a thread is held. onEvent calls it before posting logo info, so the
     * handler exists for that message; if it fails with OutOfMemoryError, handler stays null and
     * events are dropped.
     */
    private void initDrawThread() {
        try {
            if (drawThread == null) {
                drawThread = HandlerThreadPool.getInstance().obtain("TVK_DrawLogo");

                handler = new LogoHandler(drawThread.getLooper());
            }
        } catch (OutOfMemoryError error){
            TVKLog.warn(TAG, error.getMessage());
        }
    }

    /**
     * Only for a SurfaceView display. On the UI thread it creates a transparent SurfaceView
     * stacked over the video with setZOrderMediaOverlay; its callbacks set surfaceReady and
     * schedule layout passes whenever the surface size changes.
     */
    private void initSurfaceView() {
        if (((PlayerSurface) container).getCurrentDisplayView() instanceof SurfaceView) {
            ExecutorUtils.runOnUiThread(new Runnable() {

                public void run() {
                    // 内部发生异常，导致未知错误，默认防护机制
                    try {
                        surfaceView = new SurfaceView(context);
                        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);

                        surfaceView.getHolder().addCallback(new Callback() {
                            @Override
                            public void surfaceChanged(SurfaceHolder holder, int format,
                                                       int width, int height) {
                                // Cleared because the pass scheduled below redraws everything.
                                needRedraw = false;
                                if (handler != null) {
                                    TVKLog.info(TAG, "surfaceChanged ");
                                    // On MR2, passes are not scheduled for invalid sizes or for a
                                    // surface that is not wider than tall, and a pending pass is
                                    // replaced so only the last change counts.
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                        if (container == null || width <= 0 || height <= 0 || container.getHeight() <= 0 || container.getWidth() <= 0) {
                                            TVKLog.error(TAG, "asurfaceChanged ddLogo, size invalid");
                                            return;
                                        }
                                        if (height >= width) {
                                            TVKLog.error(TAG, "width = " + width + "= height = " + height);
                                            return;
                                        }
                                        handler.removeMessages(6);
                                    }
                                    handler.sendEmptyMessageDelayed(6, 300L);
                                    state = 2;
                                }
                            }

                            @Override
                            public void surfaceDestroyed(SurfaceHolder holder) {
                                surfaceReady = false;
                                needRedraw = true;
                            }

                            @Override
                            public void surfaceCreated(SurfaceHolder holder) {
                                surfaceReady = true;
                            }
                        });

                        TVKLog.info(TAG, "initview ");
                        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                        if (container != null) {
                            // Removing first keeps the view from being added twice; zeroing
                            // viewWidth and viewHeight defeats addLogo's same-size shortcut so the
                            // next addLogo lays out again.
                            container.removeView(surfaceView);
                            viewWidth = 0;
                            viewHeight = 0;
                        }
                        container.addView(surfaceView, lp);

                        surfaceView.setZOrderMediaOverlay(true);
                    } catch (Exception e) {
                        TVKLog.info(TAG, "initview, has exception: " + e.toString());
                    }
                }
            });

        }
    }

    /**
     * Returns a new list holding the same LogoItem objects, so computeLogoLayout changes the
     * shared items. The first cache entry, in HashMap order, whose size is within
     * positionTolerance of the video size wins; otherwise it falls back to logoItems, and returns
     * null when that is null too.
     */
    private ArrayList<LogoItem> getCurrentLogoItems() {

        ArrayList<LogoItem> rList = new ArrayList<LogoItem>();
        String currentDefn = "";
        if (logoCache != null && logoCache.size() > 0) {
            try {
                Iterator<DefinitionLogo> iter = logoCache.values().iterator();
                while (iter.hasNext()) {
                    DefinitionLogo dLogo = iter.next();

                    DefinitionLogo tempLogo = dLogo;

                    if (Math.abs(videoWidth - tempLogo.width) < positionTolerance &&
                            Math.abs(videoHeight - tempLogo.height) < positionTolerance) {
                        currentDefn = tempLogo.defn;
                        break;
                    }
                }
            } catch (Exception e) {
                TVKLog.error(TAG, "getCurrentLogoInfo error");
            }
        }
        if (TextUtils.isEmpty(currentDefn) || (logoCache == null || logoCache.size() <= 0)) {
            if (logoItems != null) {
                rList.addAll(logoItems);
            } else {
                rList = null;
            }
        } else {
            rList.addAll(logoCache.get(currentDefn).logoItems);
        }

        return rList;
    }

    /**
     * Posted for message 7 with no container: on the UI thread it detaches the surface view, or
     * the displayed ImageViews, from previousContainer and then forgets it.
     */
    private void removeLogoViews() {
        ExecutorUtils.runOnUiThread(new Runnable() {

            public void run() {
                try {
                    if (previousContainer != null) {
                        if (((PlayerSurface) previousContainer)
                                .getCurrentDisplayView() instanceof SurfaceView) {
                            if (!drawing) {
                                previousContainer.removeView(surfaceView);
                            }
                            previousContainer = null;
                        } else {

                            // 清除ImageView logo
                            if (displayedItems != null) {
                                for (int p = 0; p < displayedItems.size(); p++) {
                                    if (previousContainer != null) {
                                        previousContainer.removeView(displayedItems.get(p).logoView);
                                    }
                                }
                            }
                            previousContainer = null;
                        }
                    }
                } catch (Exception e) {
                    TVKLog.warn(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * True when at least one logo is marked shown and has positive width and height; false for
     * null or empty input.
     */
    private boolean isLogoListValid(ArrayList<TVKLogo> list) {
        boolean ret = false;
        if (list == null || list.size() == 0) {
            return ret;
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isShow() && list.get(i).getWidth() > 0 && list.get(i).getHeight() > 0) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Sets each item's position, size and alpha in place, in container pixels. If the container is
     * relatively wider than the video (scaleW > scaleH), the height scale is used and logos are
     * shifted by the horizontal side bar; otherwise the width scale is used with a vertical
     * offset. Render mode 6 and 2 change the wider case.
     */
    private ArrayList<LogoItem> computeLogoLayout(ArrayList<LogoItem> items) {

        if (items == null || items.size() == 0 || container == null) {
            return items;
        }

        try {
            renderMode = ((PlayerSurface) container).getViewRenderMode();
        } catch (Exception e) {
            TVKLog.warn(TAG, e.getMessage());
        }

        float logoWidth = 0;
        float logoHeight = 0;
        int alpha = 0;
        float x = 0;
        float y = 0;

        for (int i = 0; i < items.size(); i++) {
            TVKLogo logo = items.get(i).logo;

            if (videoHeight > 0 && videoWidth > 0 && logo != null) {
                // 缩放宽高比
                float scaleW = (float) container.getWidth() / (float) videoWidth;
                float scaleH = (float) container.getHeight() / (float) videoHeight;

                // E.g. a 2400x1080 container with a 1280x720 video gives scaleW 1.875 and scaleH
                // 1.5, so this branch runs. A 1920x1080 container gives 1.5 and 1.5, and the 0.001
                // margin sends that equal case to the width branch.
                if (scaleW - scaleH > 0.001) {
                    alpha = logo.getAlpha();

                    if (renderMode == 6) {
                        // 图片大小适应, 做对应的宽高比例变化。
                        float scaleP = (float) container.getHeight() / ((float) videoWidth
                                / videoHeight * container.getHeight());
                        logoWidth = logo.getWidth() * scaleH;
                        logoWidth = logoWidth * scaleP;
                        logoHeight = logo.getHeight() * scaleH;
                        logoHeight = logoHeight * scaleP;
                        x = (container.getWidth() - videoWidth * scaleH * scaleP) / 2;
                        x = x + logo.getX() * scaleH * scaleP;
                        y = scaleH * logo.getY();
                        y = y * scaleP;
                    } else if (renderMode == 2) {
                        // Uses the width scale only, with no centering offset.
                        logoWidth = logo.getWidth() * scaleW;
                        logoHeight = logo.getHeight() * scaleW;
                        x = logo.getX() * scaleW;
                        y = logo.getY() * scaleW;
                    } else {// 真正纵向满屏适应
                        // With the 2400x1080 example, x starts at (2400 - 1.5*1280)/2 = 240, the
                        // side bar, plus the logo's own x times 1.5.
                        logoWidth = logo.getWidth() * scaleH;
                        logoHeight = logo.getHeight() * scaleH;
                        x = (container.getWidth() - scaleH * videoWidth) / 2;
                        x = x + logo.getX() * scaleH;
                        y = logo.getY() * scaleH;
                    }

                } else {
                    // E.g. a 1920x1200 container with a 1280x720 video: scaleW 1.5, and y gains
                    // (1200 - 1.5*720)/2 = 60 for the top bar.
                    logoWidth = logo.getWidth() * scaleW;
                    logoHeight = logo.getHeight() * scaleW;
                    alpha = logo.getAlpha();
                    x = logo.getX() * scaleW;
                    y = logo.getY() * scaleW;
                    y = y + (container.getHeight() - scaleW * videoHeight) / 2;
                }
            }
            items.get(i).alpha = alpha;
            items.get(i).logoHeight = logoHeight;
            items.get(i).logoWidth = logoWidth;
            items.get(i).x = x;
            items.get(i).y = y;
        }

        return items;
    }

    /**
     * Fades a logo view in over two ticks. The target is alpha*250/100; ticks 1 and 2 set half and
     * then all of it, and tick 3 cancels the scheduled future. E.g. alpha 80 gives target 200, set
     * as 100 and then 200. Each tick posts to the UI thread, where step is read and changed.
     */
    private static class LogoAlphaTask extends TimerTask {
        private ImageView imageView;
        private int step = 1;
        private int targetAlpha;
        private Future<?> future = null;

        public LogoAlphaTask(ImageView iv, int alpha) {
            imageView = iv;

            targetAlpha = alpha * 250 / 100;
        }

        @Override
        public void run() {
            ExecutorUtils.runOnUiThread(new Runnable() {

                public void run() {
                    if (step > 2 && future != null) {
                        future.cancel(true);
                        TVKLog.info(TAG, "logo timer canceld");
                        return;
                    }
                    // ImageView.setAlpha(int) serves levels before JELLY_BEAN, setImageAlpha later
                    // ones; a zero target leaves the view alpha unchanged.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        if (targetAlpha > 0) {
                            imageView.setAlpha(targetAlpha * step / 2);
                        }
                    } else {
                        if (targetAlpha > 0) {
                            imageView.setImageAlpha(targetAlpha * step / 2);
                        }
                    }
                    step++;
                }
            });
        }

        public void setFuture(Future<?> future) {
            this.future = future;
        }
    }

    /**
     * logo单项消息的数据结构
     */
    private static class LogoInfoMessage {
        /**
         * Payload of message 1 built in onEvent; width and height are filled only for TVKVideoInfo
         * and stay 0 for live info.
         */
        private ArrayList<TVKLogo> logos;
        private String defn;
        private int width;
        private int height;
    }

    /**
     * Cache entry; width and height are compared with videoWidth and videoHeight in
     * getCurrentLogoItems.
     */
    private class DefinitionLogo {
        String defn;
        ArrayList<LogoItem> logoItems;
        int width;
        int height;
    }

    /**
     * Runs on the pooled draw thread, so every action posted by onEvent runs one after another
     * there.
     */
    private class LogoHandler extends Handler {

        public LogoHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LogoInfoMessage message = (LogoInfoMessage) msg.obj;
                    downloadLogo(message);
                    break;
                case 2:
                    addLogo(msg.arg1, msg.arg2, (ViewGroup) msg.obj);
                    break;
                case 3:
                    clearLogo();
                    break;
                case 4:
                    setRenderMode(msg.arg1);
                    break;
                case 5:
                    release();
                    break;
                case 6:
                    updateViewSize();
                    break;
                case 7:
                    // No container means detach: the old one is kept for removeLogoViews, and the
                    // video size and viewInited are reset so the next addLogo lays out again and
                    // creates a new surface view.
                    Object obj = msg.obj;
                    if (obj == null) {
                        previousContainer = container;
                        container = null;
                        videoHeight = 0;
                        videoWidth = 0;
                        viewInited = false;
                        removeLogoViews();
                    } else {
                        try {
                            container = (ViewGroup) obj;
                        } catch (Exception e) {
                            TVKLog.warn(TAG, e.getMessage());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 下载后的logo数据
     */
    private static class LogoItem {
        /**
         * Filled by computeLogoLayout: x is the distance from the container's right edge, y from
         * its top; alpha is a percentage.
         */
        private float x = 0f;
        private float y = 0f;
        private float logoWidth = 0f;
        private float logoHeight = 0f;
        private int alpha = 0;
        private TVKLogo logo;
        private LogoImageView logoView;
    }

    /**
     * 下载视频logo
     *
     * @param message logo信息
     */
    public void downloadLogo(LogoInfoMessage message) {
        ArrayList<TVKLogo> logos = message.logos;
        String defn = message.defn;
        int width = message.width;
        int height = message.height;
        // An unusable list drops logoItems but leaves the per-definition cache as it was.
        if (!isLogoListValid(logos)) {
            logoItems = null;
            TVKLog.error(TAG, "downloadLogo, isLogoValid");
            return;
        }
        // Reset before the cache check, so a repeated definition still clears logoShown and sets
        // state 1.
        logoShown = false;
        state = 1;
        if (logoCache == null) {
            logoCache = new HashMap<String, DefinitionLogo>();
        }
        // A definition already cached returns early, and logoItems keeps whatever set was
        // downloaded last.
        if (!TextUtils.isEmpty(defn) && logoCache.containsKey(defn)) {
            TVKLog.info(TAG, "downloadLogo, def error, defn: " + defn);
            return;
        }
        TVKLog.info(TAG, "downloadLogo, state : " + state);

        ArrayList<LogoItem> rList = new ArrayList<LogoItem>();
        for (int i = 0; i < logos.size(); i++) {
            LogoItem item = new LogoItem();
            // Each item gets its own view. LogoLoadTask fills that view with the bitmap in the
            // background and then calls drawCallback. The item is kept even if execute threw, and
            // it then stays without a bitmap.
            LogoImageView imageView = new LogoImageView(context);
            item.logo = logos.get(i);
            item.logoView = imageView;

            AsyncTask<String, Void, Bitmap> task = new LogoLoadTask(context, drawCallback, imageView);
            try {
                task.execute(logos.get(i).getUrl(), logos.get(i).getMd5(), logos.get(i).getId(), String.valueOf(logos.get(i).getIndex()));
            } catch (OutOfMemoryError error){
                TVKLog.printException(TAG, error);
            } catch (Exception e){
                TVKLog.printException(TAG, e);
            }

            rList.add(item);
        }

        logoItems = rList;
        // A null or empty definition is not cached; those logos are reachable only through
        // logoItems.
        if (!TextUtils.isEmpty(defn)) {
            DefinitionLogo dLogo = new DefinitionLogo();
            dLogo.defn = defn;
            dLogo.logoItems = rList;
            dLogo.width = width;
            dLogo.height = height;
            logoCache.put(defn, dLogo);
        }
        initDrawThread();
    }

    /**
     * @param width Playerview SurfaceView的视频宽
     * @param height Playerview SurfaceView的视频高
     * @param playerview player视图
     */
    public void addLogo(int width, int height, ViewGroup playerview) {
        // Sizes are checked before any state is touched, so an invalid call changes nothing.
        if (playerview == null || width <= 0 || height <= 0
                || playerview.getHeight() <= 0 || playerview.getWidth() <= 0) {
            TVKLog.error(TAG, "addLogo, size invalid");
            return;
        }
        // Same container, same view size and same video size as the last shown pass: nothing to
        // redo.
        if (logoShown
                && (playerview.getWidth() == viewWidth)
                && (playerview.getHeight() == viewHeight)
                && width == videoWidth && height == videoHeight && playerview == container) {
            TVKLog.error(TAG, "addLogo, size invalid, not equal");
            return;
        }

        if ((logoCache == null || logoCache.size() == 0)
                && (logoItems == null || logoItems.size() == 0)) {
            TVKLog.error(TAG, "addLogo, mLogoRList invalid");
            return;
        }
        // State 2 means a pass is already scheduled; 4 and 5 mean logos were cleared or released.
        if (state == 2 || state == 5 || state == 4) {
            TVKLog.error(TAG, "addLogo, state error: " + state);
            return;
        }

        videoWidth = width;
        videoHeight = height;

        // 删除之前的container的视图
        previousContainer = container;

        container = playerview;
        if (container == null) {
            return;
        }

        // The overlay surface is created once until clearLogo or a container removal resets
        // viewInited.
        if (!viewInited) {
            initSurfaceView();
            viewInited = true;
        }

        state = 2;

        // 更新logo显示
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (container.getHeight() >= container.getWidth()) {
                TVKLog.error(TAG, "width <= height");
                return;
            }
            handler.removeMessages(6);
        }
        // The 300 ms delay also lets initSurfaceView, which is posted to the UI thread, run before
        // the pass.
        handler.sendEmptyMessageDelayed(6, 300L);
    }

    /**
     * 清空
     */
    public void clearLogo() {
        // State 4 is set at once so a surface pass already queued on the handler thread only sets
        // needRedraw.
        logoShown = false;
        state = 4;
        needRedraw = false;
        renderMode = 0;
        // Views are removed on the UI thread, and release runs there afterwards on both the normal
        // and the exception path.
        ExecutorUtils.runOnUiThread(new Runnable() {

            public void run() {

                try {
                    if (container != null) {

                        if (((PlayerSurface) container)
                                .getCurrentDisplayView() instanceof SurfaceView) {
                            // The surface view is left attached while a draw is in progress, and
                            // after release on MR2.
                            if (!drawing && surfaceView != null && !(state == 5 && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                                container.removeView(surfaceView);
                            }
                        } else {

                            // 清除ImageView logo
                            if (displayedItems != null) {
                                for (int p = 0; p < displayedItems.size(); p++) {
                                    if (container != null) {
                                        container.removeView(displayedItems.get(p).logoView);
                                    }
                                }
                            }
                        }

                        viewWidth = 0;
                        viewHeight = 0;
                    }

                    release();
                } catch (Exception e) {
                    release();
                }
                viewInited = false;
            }
        });

        // Cleared on the calling thread before the UI runnable runs. The cache entry for a
        // definition holds this same list, so clearing it empties that entry too.
        if (logoItems != null) {
            logoItems.clear();
            logoItems = null;
        }

        if (logoCache != null) {
            logoCache.clear();
            logoCache = null;
        }
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    /*
     * @see
     * com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener#onEvent
     * (int, int, int, java.lang.String, java.lang.Object)
     */
    @Override
    public void onEvent(int what, int arg1, int arg2, String obj1, Object obj2) {
        // A new Message has what 0, and LogoHandler ignores 0; events that don't set a code post a
        // message that does nothing.
        Message msg = new Message();
        switch (what) {
            // VOD info: an empty logo list drops logoItems and posts nothing; otherwise the logos,
            // definition and video size go to downloadLogo through message 1.
            case 0:
                if (obj2 != null) {
                    if (obj2 instanceof TVKVideoInfo) {
                        TVKVideoInfo info = (TVKVideoInfo) obj2;
                        if (info.getLogoList() == null || info.getLogoList().size() <= 0) {
                            logoItems = null;
                            return;
                        }
                        // Creates the handler thread if needed, so the sendMessage at the end has
                        // a target.
                        initDrawThread();
                        msg.what = 1;
                        LogoInfoMessage message = new LogoInfoMessage();

                        message.defn = info.getCurDefinition() != null
                                ? info.getCurDefinition().getDefn() : null;
                        message.logos = info.getLogoList();
                        message.width = info.getWidth();
                        message.height = info.getHeight();
                        msg.obj = message;
                    }
                }
                break;
            case 1:
                // Live info carries no video size, so the message keeps width and height at 0.
                if (obj2 != null && obj2 instanceof TVKLiveVideoInfo) {
                    TVKLiveVideoInfo info = (TVKLiveVideoInfo) obj2;
                    if (info.getLogoList() == null || info.getLogoList().size() <= 0) {
                        logoItems = null;
                        return;
                    }
                    initDrawThread();
                    msg.what = 1;
                    LogoInfoMessage message = new LogoInfoMessage();
                    message.defn = info.getCurDefinition() != null
                            ? info.getCurDefinition().getDefn() : null;
                    message.logos = info.getLogoList();
                    msg.obj = message;
                }
                break;
            case 107:
                // Unless the reset_del_view config is set, a definition switch is remembered so
                // the clear event that follows is skipped.
                if (obj2 != null && !TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue()) {
                    String on = (String) ((Map) obj2).get("switchDefn");
                    if (!TextUtils.isEmpty(on) && on.equals("true")) {
                        switchingDefn = true;
                        return;
                    }
                }
                break;
            case 510:
                msg.what = 3; // 清除显示
                break;
            case 1000:
                msg.what = 5; // 释放
                break;
            case 2001:
                // 切换清晰度时忽略一次清除
                if (switchingDefn && !TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue()) {
                    switchingDefn = false;
                    return;
                }
                msg.what = 3;
                msg.obj = obj2;
                break;
            case 2002:
                msg.what = 3;
                msg.obj = obj2;
                break;
            case 3000:
                msg.what = 2; // 添加logo
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                msg.obj = obj2;
                break;
            case 3001:
                msg.what = 4; // 渲染模式变化
                msg.arg1 = arg1;
                break;
            // Replaces or, with null, removes the container on the handler thread.
            case 3002:
                msg.obj = obj2;
                msg.what = 7; // 更换或移除container
                break;
            default:
                break;
        }
        // Dropped when there is no handler, e.g. before any logo info arrives or after release.
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

}
