/*
 * Overlays logo watermarks on a player view, scaled and positioned to follow the video frame
 * inside it. Player events enter through onEvent, which turns them into messages for a LogoHandler
 * on a pooled HandlerThread. That thread downloads the logo bitmaps, caches them per definition,
 * and runs a layout pass 300 ms after a size change. When the player shows video through a
 * SurfaceView, logos are painted onto an overlaid LogoSurfaceView from the handler thread;
 * otherwise each logo is an ImageView added to the player's FrameLayout on the main thread. Only a
 * playback-info event carrying logos creates the handler, so every event before that, or after
 * release, is dropped.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin.logo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public class NewLogoManager implements PluginEventListener {
    private static String LOG_TAG = "Mediaplayermgr";
    private static String SOURCE_FILE = "TVKLogoMgrV2.java";
    private Context context;
    private ViewGroup playerView;
    private ViewGroup lastPlayerView;
    private ArrayList<LogoItem> logoItems;
    private ArrayList<LogoItem> currentLogoItems;
    private HashMap<String, DefinitionLogos> logosByDefn;

    /**
     * Progress marker. downloadLogo sets 1, addLogo and the paths that schedule a layout pass set
     * 2, a finished pass sets 3, clearLogo sets 4 and release sets 5. addLogo proceeds only from 1
     * or 3, and only downloadLogo returns it to 1.
     */
    private int state = 1;
    /**
     * Set after a layout pass and cleared by a new download or clearLogo. While true, addLogo
     * skips calls whose view and video sizes equal the ones already shown.
     */
    private boolean logoShown = false;
    /**
     * Follows the LogoSurfaceView surface callbacks. Drawing is attempted only while it is true.
     */
    private boolean surfaceReady = false;
    /**
     * Makes addLogo call initSurfaceView once per attached view. clearLogo and a detach through
     * message 7 reset it, so the next addLogo builds a new overlay.
     */
    private boolean viewInitialized = false;

    private HandlerThread drawThread = null;
    /**
     * True while a surface canvas is locked. The removal code leaves the overlay in place while it
     * is set.
     */
    private boolean drawing = false;
    /**
     * Set by event 107 with switchDefn "true" so that the next 2001 event is swallowed instead of
     * clearing logos during a definition switch.
     */
    private boolean defnSwitching = false;
    /**
     * Marks a surface draw that was skipped or lacked a bitmap. onLoadSuccess uses it to schedule
     * another pass once the surface is ready.
     */
    private boolean needRedraw = false;

    private int viewRenderMode;

    private int videoWidth;
    private int videoHeight;
    /**
     * Player view size recorded after the last pass, used by the duplicate check in addLogo.
     * Resetting it to 0 forces the next addLogo to go through.
     */
    private int viewWidth;
    private int viewHeight;
    private LogoHandler handler;
    private LogoSurfaceView surfaceLogoView;
    /**
     * Pixel tolerance per dimension, exclusive, when matching the current video size to a cached
     * definition's size.
     */
    private int sizeTolerance = 25;


    public NewLogoManager(Context context) {
        this.context = context;
    }

    /**
     * Handles message 6 on the handler thread. Surface output is drawn right here, while ImageView
     * output is posted to the main thread because views must be changed there.
     */
    private void updateViewSize() {
        try {
            if ((playerView != null) && ((PlayerSurface) playerView).getCurrentDisplayView() != null && (((PlayerSurface) playerView).getCurrentDisplayView() instanceof SurfaceView)) {
                drawLogoOnSurface();

                try {
                    if (playerView != null) {
                        // The size is recorded after drawing so addLogo can detect a repeat call
                        // with unchanged sizes.
                        viewWidth = playerView.getWidth();
                        viewHeight = playerView.getHeight();
                    }
                } catch (Exception e) {
                    TVKLog.warn(LOG_TAG, e.getMessage());
                }

            } else {
                // logo在主队列处理
                ExecutorUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showLogoImageViews();
                        try {
                            if (playerView != null) {
                                viewWidth = playerView.getWidth();
                                viewHeight = playerView.getHeight();
                            }
                        } catch (Exception e) {
                            TVKLog.warn(LOG_TAG, e.getMessage());
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception from the PlayerSurface cast or the drawing path ends here and is only
            // logged.
            TVKLog.error(LOG_TAG, "width <= height");
        }
    }

    /**
     * Runs on the main thread. It detaches the previous logo views, recomputes the current items
     * and their layout, and adds each one to the player view with a fade-in.
     */
    private void showLogoImageViews() {
        // logo ImageView
        ArrayList<LogoItem> itemlist;
        // Removal uses lastPlayerView because the player view may have changed since the views
        // were added. lastPlayerView is then advanced so the next pass removes from the right
        // parent.
        if (lastPlayerView != null && currentLogoItems != null) {
            for (int i = 0; i < currentLogoItems.size(); i++) {
                lastPlayerView.removeView(currentLogoItems.get(i).logoView);
            }
        }
        lastPlayerView = playerView;
        itemlist = getCurrentLogoItems();

        // calculateLogoLayout writes into the LogoItem objects themselves, and those objects are
        // shared with the cached lists.
        itemlist = calculateLogoLayout(itemlist);

        currentLogoItems = itemlist;
        if (itemlist != null && itemlist.size() > 0) {
            try {
                for (int i = 0; i < itemlist.size(); i++) {
                    LogoItem item = itemlist.get(i);
                    FrameLayout.LayoutParams imgparams = new FrameLayout.LayoutParams((int) item.width, (int) item.height);
                    // right-top
                    imgparams.setMargins(0, (int) item.marginTop, (int) item.marginRight, 0);
                    // With TOP|RIGHT gravity, marginRight and marginTop are offsets from the
                    // view's top-right corner, which is the same convention the surface path uses.
                    imgparams.gravity = Gravity.TOP | Gravity.RIGHT;

                    // Each logo gets its own fade task that ticks every 20 ms on the shared
                    // scheduled executor until it cancels itself.
                    LogoFadeTask task = new LogoFadeTask(item.logoView, item.alpha);
                    task.setScheduledFuture(ExecutorUtils.getScheduledExecutor()
                        .scheduleAtFixedRate(task, 0, 20, TimeUnit.MILLISECONDS));
                    TVKLog.info(LOG_TAG, "logoW=" + item.width + "::logoH" + item.height + "x=" + item.marginRight + "y=" + item.marginTop);
                    // A view can have only one parent, and addView throws if it already has one,
                    // so the view is detached from wherever it was first.
                    if (item.logoView.getParent() != null) {
                        ((ViewGroup) item.logoView.getParent()).removeView(item.logoView);
                        playerView.addView(item.logoView, imgparams);
                    } else {
                        playerView.addView(item.logoView, imgparams);
                    }

                }
            } catch (Exception e) {
                TVKLog.warn(LOG_TAG, e.getMessage());
            } catch (OutOfMemoryError e) {
                TVKLog.warn(LOG_TAG, e.getMessage());
            }
        }
        // These are set even when the list is empty or null, so a pass always counts as shown.
        state = 3;
        logoShown = true;
        TVKLog.info(LOG_TAG, "logoShowImageView, done ");
    }

    /**
     * Runs on the handler thread. It clears the overlay canvas and paints every loaded logo bitmap
     * at its computed rectangle, falling back to needRedraw whenever drawing cannot happen now.
     */
    private void drawLogoOnSurface() {
        ArrayList<LogoItem> itemlist;
        // 非主队列，surface需要画板绘制
        itemlist = getCurrentLogoItems();

        itemlist = calculateLogoLayout(itemlist);

        currentLogoItems = itemlist;
        // When there is no surface, or after clearLogo or release, nothing is drawn; needRedraw
        // lets a later bitmap load schedule the pass again.
        if (!surfaceReady || state == 4 || state == 5) {
            needRedraw = true;
        } else {
            try {
                Canvas canvas = surfaceLogoView.getHolder().lockCanvas();
                // lockCanvas can return null (for example with no valid surface); then nothing is
                // locked and nothing is posted.
                if (canvas != null) {
                    drawing = true;
                    if (itemlist != null && itemlist.size() > 0) {


                        // On API 18 a square player view is skipped: the canvas is posted
                        // unchanged and the method returns before state and logoShown are updated.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            // Android 4.3 版本
                            if (playerView.getWidth() == playerView.getHeight()) {
                                surfaceLogoView.getHolder().unlockCanvasAndPost(canvas);
                                return;
                            }
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        } else {
                            // The CLEAR transfer mode wipes every pixel to transparent, removing
                            // logos from the previous pass before redrawing.
                            Paint zeropaint = new Paint();
                            zeropaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                            canvas.drawPaint(zeropaint);
                            zeropaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        }
                        for (int i = 0; i < itemlist.size(); i++) {
                            LogoItem item = itemlist.get(i);
                            Bitmap bmp = item.logoView.getBitmap();
                            // A bitmap still downloading is skipped and flagged, so onLoadSuccess
                            // can trigger a redraw once it arrives.
                            if (bmp == null) {
                                needRedraw = true;
                                continue;
                            }
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                // logo 位置超出 view 高度，稍后重画
                                if (playerView.getHeight() <= item.marginTop) {
                                    needRedraw = true;
                                    continue;
                                }
                            }
                            Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());

                            // Converts the top-right margins into a left/top/right/bottom
                            // rectangle. For a 1920-wide surface, marginRight 40, width 200,
                            // marginTop 30 and height 60, the result is (1680, 30, 1880, 90).
                            final Rect dst = new Rect((int) (surfaceLogoView.getWidth() - item.marginRight - item.width), (int) (item.marginTop), (int)
                                (surfaceLogoView.getWidth
                                    () -
                                    item.marginRight), (int) (item.marginTop + item.height));
                            TVKLog.info(LOG_TAG, "logoW=" + (int) (surfaceLogoView.getWidth() - item.marginRight - item.width) + "::logoH" + (int) (item.marginTop) + "HH=" +
                                (int)
                                    (surfaceLogoView.getWidth()
                                        - item.marginRight) + "ww=" + (int) (item.marginTop + item.height));
                            Paint painttmp = new Paint();
                            // item.alpha is a value out of 100 scaled to the 0–255 paint range, so
                            // 80 gives 204.
                            painttmp.setAlpha(item.alpha * 255 / 100);
                            painttmp.setFilterBitmap(true);
                            canvas.drawBitmap(item.logoView.getBitmap(), src, dst, painttmp);
                        }

                    }
                    // The canvas is posted even when there are no items, so an empty list leaves a
                    // cleared, transparent overlay.
                    surfaceLogoView.getHolder().unlockCanvasAndPost(canvas);
                    drawing = false;
                }
            } catch (Throwable e) {
                TVKLog.info(LOG_TAG, e.toString());
            }
        }
        // Reached on every path except the API 18 square-view return, including when only
        // needRedraw was set.
        state = 3;
        logoShown = true;
        TVKLog.info(LOG_TAG, "logoShowSurface, done ");
    }

    /**
     * Drops view references, hands the draw thread back to the pool and discards pending messages.
     * After this, handler is null and onEvent drops events until new playback info with logos
     * arrives.
     */
    private void release() {
        state = 5;
        playerView = null;
        lastPlayerView = null;
        surfaceLogoView = null;

        defnSwitching = false;
        if (drawThread != null) {
            // The thread goes back to HandlerThreadPool rather than being quit, so it can be
            // reused by a later obtain.
            HandlerThreadPool.getInstance().recycle(drawThread, handler);
            drawThread = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (currentLogoItems != null) {
            currentLogoItems.clear();
            currentLogoItems = null;
        }
    }

    /**
     * Idempotent: a thread and handler are created only when none exist. This is called from
     * onEvent before the first message and again after a download.
     */
    private void initDrawThread() {
        try {
            if (drawThread == null) {
                drawThread = HandlerThreadPool.getInstance().obtain("TVK_DrawLogo");
                handler = new LogoHandler(drawThread.getLooper());
            }
        } catch (OutOfMemoryError e) {
            TVKLog.warn(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Only for SurfaceView output. It builds a full-size LogoSurfaceView on the main thread and
     * wires its surface callbacks to drive redraws through message 6.
     */
    private void initSurfaceView() {
        if (((PlayerSurface) playerView).getCurrentDisplayView() instanceof SurfaceView) {
            ExecutorUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        surfaceLogoView = new LogoSurfaceView(context);
                        surfaceLogoView.getHolder().addCallback(new SurfaceHolder.Callback() {
                            @Override
                            public void surfaceCreated(SurfaceHolder arg0) {
                                surfaceReady = true;
                            }

                            @Override
                            public void surfaceChanged(SurfaceHolder arg0, int format, int width, int height) {
                                // A fresh surface size triggers a full layout pass, so any pending
                                // redraw flag is dropped here.
                                needRedraw = false;
                                if (handler != null) {
                                    TVKLog.info(LOG_TAG, "surfaceChanged ");
                                    // On API 18 only landscape sizes are accepted, and an already
                                    // pending pass is replaced instead of queuing a second one.
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                        // Android 4.3 版本
                                        if (playerView == null || width <= 0 || height <= 0 || playerView.getHeight() <= 0 || playerView.getWidth() <= 0) {
                                            TVKLog.error(LOG_TAG, "asurfaceChanged ddLogo, size invalid");
                                            return;
                                        }
                                        if (height >= width) {
                                            TVKLog.error(LOG_TAG, "width = " + width + "= height = " + height);
                                            return;
                                        }
                                        handler.removeMessages(6);
                                    }
                                    // The 300 ms delay lets the player view settle its size before
                                    // the pass reads it. state 2 then blocks addLogo until the
                                    // pass completes.
                                    handler.sendEmptyMessageDelayed(6, 300);
                                    state = 2;
                                }
                            }

                            @Override
                            public void surfaceDestroyed(SurfaceHolder arg0) {
                                surfaceReady = false;
                                needRedraw = true;
                            }

                        });
                        TVKLog.info(LOG_TAG, "initview ");
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        params.gravity = Gravity.CENTER;

                        if (playerView != null) {
                            playerView.removeView(surfaceLogoView);
                            // 重置view
                            viewWidth = 0;
                            viewHeight = 0;
                        }
                        // The overlay receives the video size and render mode so it can size
                        // itself relative to the video.
                        surfaceLogoView.setVideoParams(videoWidth, videoHeight, viewRenderMode);
                        playerView.addView(surfaceLogoView, params);
                    } catch (Exception e) {
                        TVKLog.info(LOG_TAG, "initview, has exception: " + e.toString());
                    }
                }
            });
        }
    }

    // 按视频尺寸匹配清晰度对应的 logo，匹配不到时使用默认 logo
    private ArrayList<LogoItem> getCurrentLogoItems() {
        // Picks the first cached definition whose stored video size is within sizeTolerance of the
        // current one. For a 1280x720 video, a definition stored as 1270x720 matches (differences
        // 10 and 0). HashMap order is unspecified, so when several definitions match, which one
        // wins is not fixed.
        ArrayList<LogoItem> itemlist = new ArrayList<LogoItem>();
        String defn = "";
        if (logosByDefn != null && logosByDefn.size() > 0) {
            try {
                Iterator<DefinitionLogos> iterator = logosByDefn.values().iterator();
                while (iterator.hasNext()) {
                    DefinitionLogos tmpLogos = iterator.next();
                    if (Math.abs(videoWidth - tmpLogos.videoWidth) < sizeTolerance
                        && Math.abs(videoHeight - tmpLogos.videoHeight) < sizeTolerance) {
                        defn = tmpLogos.defn;
                        break;
                    }
                }
            } catch (Exception e) {
                TVKLog.error(LOG_TAG, "getCurrentLogoInfo error");
            }
        }
        if (!TextUtils.isEmpty(defn) && logosByDefn != null && logosByDefn.size() > 0) {
            // The returned list is new, but it holds the same LogoItem objects as the cache.
            itemlist.addAll(logosByDefn.get(defn).logoItems);
            return itemlist;
        }
        // Without a definition match, the most recently downloaded list is used; null means there
        // are no logos at all.
        if (logoItems != null) {
            itemlist.addAll(logoItems);
        } else {
            itemlist = null;
        }
        return itemlist;
    }

    /**
     * Logos downloaded for one definition, together with the video size reported with them, used
     * for size matching.
     */
    private class DefinitionLogos {
        int videoWidth;
        int videoHeight;
        ArrayList<LogoItem> logoItems;
        String defn;
    }

    /**
     * Payload of message 1. Live requests leave both sizes at 0.
     */
    private static class LogoRequest {
        private ArrayList<TVKLogo> logos;
        private String defn;
        private int videoWidth;
        private int videoHeight;
    }

    /**
     * One logo together with its view. The size, margins and alpha are in player-view pixels and
     * are filled in by calculateLogoLayout.
     */
    private static class LogoItem {
        private TVKLogo logo;
        private LogoImageView logoView;
        private float marginRight = 0;
        private float marginTop = 0;
        private float width = 0;
        private float height = 0;
        private int alpha = 0;
    }

    /**
     * Two-step fade-in on the main thread. The first tick sets half the target alpha, the second
     * sets the full target, and the third cancels the schedule.
     */
    private static class LogoFadeTask extends TimerTask {
        private ImageView imageView;
        private int targetAlpha;
        private int fadeStep = 1;
        private Future<?> scheduledFuture = null;

        public LogoFadeTask(ImageView imageView, int alpha) {
            this.imageView = imageView;
            // The target is on a 0–250 scale. An alpha of 80 gives 200, so the ticks set 100 and
            // then 200; with alpha 0 the view's alpha is never touched.
            targetAlpha = alpha * 250 / 100;
        }

        @Override
        public void run() {
            ExecutorUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Cancelling needs the future, which is supplied only after
                    // scheduleAtFixedRate returns.
                    if (fadeStep > 2 && scheduledFuture != null) {
                        scheduledFuture.cancel(true);
                        TVKLog.info(LOG_TAG, "logo timer canceld");
                        return;
                    }
                    // ImageView.setImageAlpha exists from API 16; older devices use the deprecated
                    // setAlpha(int).
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        if (targetAlpha > 0) {
                            imageView.setAlpha(targetAlpha * fadeStep / 2);
                        }
                    } else {
                        if (targetAlpha > 0) {
                            imageView.setImageAlpha(targetAlpha * fadeStep / 2);
                        }
                    }
                    fadeStep++;
                }
            });
        }

        public void setScheduledFuture(Future<?> scheduledFuture) {
            this.scheduledFuture = scheduledFuture;
        }
    }

    /**
     * Executes every logo operation in arrival order on the draw thread. A message whose what
     * matches no case, such as 0, is ignored.
     */
    private class LogoHandler extends Handler {

        public LogoHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 用于处理网络加载的异步调用
                    LogoRequest request = (LogoRequest) msg.obj;
                    downloadLogo(request);
                    break;
                case 2:
                    // logo view init
                    addLogo(msg.arg1, msg.arg2, (ViewGroup) msg.obj);
                    break;
                case 3:
                    // clean logo
                    clearLogo();
                    break;
                case 4:
                    // setview render;
                    setViewRenderMode(msg.arg1);
                    break;
                case 5:
                    release();
                    break;
                case 6:
                    updateViewSize();
                    break;
                case 7:
                    // A null view means the player detached. Video size and viewInitialized are
                    // reset so the next addLogo rebuilds everything, and the old views are removed
                    // from the previous parent.
                    if (msg.obj == null) {
                        lastPlayerView = playerView;
                        playerView = null;
                        videoHeight = 0;
                        videoWidth = 0;
                        viewInitialized = false;
                        removeLogoViews();
                    } else {
                        try {
                            playerView = (ViewGroup) msg.obj;
                        } catch (Exception e) {
                            TVKLog.warn(LOG_TAG, e.getMessage());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Main-thread removal of whatever the previous pass added to lastPlayerView: the overlay for
     * SurfaceView output, otherwise each logo ImageView.
     */
    private void removeLogoViews() {
        // logo ImageView
        ExecutorUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (lastPlayerView != null) {
                        if (((PlayerSurface) lastPlayerView).getCurrentDisplayView() instanceof SurfaceView) {
                            // The overlay is left attached while a canvas is locked on it.
                            if (!drawing) {
                                lastPlayerView.removeView(surfaceLogoView);
                            }
                            lastPlayerView = null;
                        } else {
                            if (currentLogoItems != null) {
                                for (int i = 0; i < currentLogoItems.size(); i++) {
                                    if (lastPlayerView != null) {
                                        lastPlayerView.removeView(currentLogoItems.get(i).logoView);
                                    }
                                }
                            }
                            lastPlayerView = null;
                        }
                    }
                } catch (Exception e) {
                    TVKLog.warn(LOG_TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Returns true if at least one entry is shown with a positive width and height. Entries that
     * fail are still downloaded by downloadLogo.
     */
    private boolean isLogoListValid(ArrayList<TVKLogo> logoList) {
        boolean validate = false;
        if (logoList == null || logoList.size() == 0) {
            return false;
        }

        for (int i = 0; i < logoList.size(); i++) {
            if (logoList.get(i).isShow() && logoList.get(i).getWidth() > 0 && logoList.get(i).getHeight() > 0) {
                validate = true;
            }
        }
        return validate;
    }

    /**
     * Maps each logo's video-pixel size and position into view pixels for the current render mode,
     * adding letterbox or pillarbox offsets where the video is centered.
     */
    private ArrayList<LogoItem> calculateLogoLayout(ArrayList<LogoItem> logoItems) {
        if (logoItems == null || logoItems.size() == 0) {
            return logoItems;
        }
        if (playerView == null) {
            return logoItems;
        }
        try {
            // The render mode is read from the player view on each pass, overriding any value set
            // through setViewRenderMode.
            viewRenderMode = ((PlayerSurface) playerView).getViewRenderMode();
        } catch (Exception e) {
            TVKLog.warn(LOG_TAG, e.getMessage());
        }
        View playerViewTmp = (View) playerView;

        // logo 针对surfaceView位置微调
        if (((PlayerSurface) playerView).getCurrentDisplayView() instanceof SurfaceView && surfaceLogoView != null) {
            // For SurfaceView output, sizes come from the overlay, which is also the canvas the
            // rectangles are drawn on.
            playerViewTmp = surfaceLogoView;
        }
        float srcWidth;
        float srcHeight;
        // These are declared outside the loop, so an item skipped by the size check below takes
        // the previous item's values, or zeros for the first item.
        float dstLogoWidth = 0;
        float dstLogoHeight = 0;

        float dstmarginTop = 0;
        float dstmarginRight = 0;
        float dstalpha = 0;
        for (int i = 0; i < logoItems.size(); i++) {
            TVKLogo tmpLogo = logoItems.get(i).logo;

            // Until a video size is known, no scaling is possible.
            if (videoHeight > 0 && videoWidth > 0 && tmpLogo != null) {
                float scale = (float) playerViewTmp.getWidth() / (float) videoWidth;
                float scaleHeight = (float) playerViewTmp.getHeight() / (float) videoHeight;
                // scale is greater when the view is relatively wider than the video. With a
                // 2000x1000 view and a 1280x720 video, scale is 1.5625 and scaleHeight is 1.3889,
                // so this branch applies.
                if (scale - scaleHeight > 0.001) {
                    srcWidth = tmpLogo.getWidth();
                    srcHeight = tmpLogo.getHeight();
                    dstalpha = tmpLogo.getAlpha();
                    if (viewRenderMode == 6) {
                        // In mode 6 scale becomes videoH/videoW, 0.5625 in the example, so the
                        // factor is 1.3889*0.5625=0.78125. The video then spans 1000 px, and a 500
                        // px offset is added to the right margin.
                        scale = (float) playerViewTmp.getHeight() / ((float) videoWidth / (float) videoHeight * (float) playerViewTmp.getHeight());
                        dstLogoWidth = srcWidth * scaleHeight * scale;
                        dstLogoHeight = srcHeight * scaleHeight * scale;
                        dstmarginRight = tmpLogo.getX() * scaleHeight * scale + ((float) playerViewTmp.getWidth() - (float) videoWidth * scaleHeight * scale) / 2;
                        dstmarginTop = tmpLogo.getY() * scaleHeight * scale;
                    } else if (viewRenderMode == 2) {
                        // Mode 2 scales by width with no offset, so a logo at x=20 gets
                        // marginRight 31.25 in the example.
                        dstLogoWidth = srcWidth * scale;
                        dstLogoHeight = srcHeight * scale;
                        dstmarginRight = tmpLogo.getX() * scale;
                        dstmarginTop = tmpLogo.getY() * scale;
                    } else {
                        // Height-fit with the video centered horizontally. In the example the
                        // offset is (2000-1280*1.3889)/2 ≈ 111.1, so a 100x40 logo at x=20, y=10
                        // becomes about 138.9x55.6 with marginRight ≈ 138.9 and marginTop ≈ 13.9.
                        dstLogoWidth = srcWidth * scaleHeight;
                        dstLogoHeight = srcHeight * scaleHeight;
                        dstmarginRight = tmpLogo.getX() * scaleHeight + ((float) playerViewTmp.getWidth() - (float) videoWidth * scaleHeight) / 2;
                        dstmarginTop = tmpLogo.getY() * scaleHeight;
                    }
                } else {
                    // 基于宽
                    srcWidth = tmpLogo.getWidth();
                    srcHeight = tmpLogo.getHeight();
                    dstalpha = tmpLogo.getAlpha();
                    // Width-fit with the video centered vertically. A 1000x1000 view with a
                    // 1280x720 video gives scale 0.78125 and a top offset of (1000-562.5)/2 =
                    // 218.75.
                    dstLogoWidth = srcWidth * scale;
                    dstLogoHeight = srcHeight * scale;
                    dstmarginRight = tmpLogo.getX() * scale;
                    dstmarginTop = tmpLogo.getY() * scale + ((float) playerViewTmp.getHeight() - (float) videoHeight * scale) / 2;
                }
            }
            logoItems.get(i).alpha = (int) dstalpha;
            logoItems.get(i).height = dstLogoHeight;
            logoItems.get(i).width = dstLogoWidth;
            logoItems.get(i).marginRight = dstmarginRight;
            logoItems.get(i).marginTop = dstmarginTop;
        }
        return logoItems;
    }

    /********
     * plugin action
     **************************/
    public void downloadLogo(LogoRequest request) {
        // Runs on the handler thread for message 1. It creates one LogoItem and one LogoImageView
        // per logo and starts a LogoLoadTask for each.
        final ArrayList<TVKLogo> logoList = request.logos;
        String defn = request.defn;
        int videoW = request.videoWidth;
        int videoH = request.videoHeight;

        // An invalid list clears the fallback list but leaves cached definitions in place.
        if (!isLogoListValid(logoList)) {
            logoItems = null;
            TVKLog.error(LOG_TAG, "downloadLogo, isLogoValid");
            return;
        }
        // Resetting to 1 lets addLogo run again, even after clearLogo or release.
        logoShown = false;
        state = 1;

        if (logosByDefn == null) {
            logosByDefn = new HashMap<String, DefinitionLogos>();
        }
        // A definition that is already cached is not downloaded again; getCurrentLogoItems reuses
        // the cached items.
        if (!TextUtils.isEmpty(defn) && logosByDefn.containsKey(defn)) {
            TVKLog.info(LOG_TAG, "downloadLogo, def error, defn: " + defn);
            return;
        }

        ArrayList<LogoItem> imgList = null;
        TVKLog.info(LOG_TAG, "downloadLogo, state : " + state);
        imgList = new ArrayList<LogoItem>();
        for (int i = 0; i < logoList.size(); i++) {
            LogoItem item = new LogoItem();
            LogoImageView imageView = new LogoImageView(context);
            item.logo = logoList.get(i);
            item.logoView = imageView;
            AsyncTask<String, Void, Bitmap> task = null;
            LogoLoadTask.LoadCallback callback = downloadCallback;
            task = new LogoLoadTask(context, callback, imageView);
            try {
                // The task receives url, md5, id and version as strings. A failure to start it is
                // logged, and the item is still kept without a bitmap.
                task.execute(logoList.get(i).getUrl(), logoList.get(i).getMd5(), logoList.get(i).getId(), String.valueOf(logoList.get(i).getVersion()));
            } catch (java.lang.OutOfMemoryError e) {
                TVKLog.printException(LOG_TAG, e);
            } catch (Exception e) {
                TVKLog.printException(LOG_TAG, e);
            }
            imgList.add(item);
        }
        // The newest list becomes the fallback used when no cached definition matches the video
        // size.
        logoItems = imgList;

        // 按清晰度保存 logo 集合
        if (!TextUtils.isEmpty(defn)) {
            // Lists with no definition are kept only as the fallback.
            DefinitionLogos tmpLogos = new DefinitionLogos();
            tmpLogos.videoWidth = videoW;
            tmpLogos.videoHeight = videoH;
            tmpLogos.logoItems = imgList;
            tmpLogos.defn = defn;
            logosByDefn.put(defn, tmpLogos);
        }
        // Needed because release may have run since onEvent created the thread.
        initDrawThread();
    }

    /**
     * Handles message 2 with the video size and player view. It validates them, records them,
     * creates the surface overlay once, and schedules a layout pass 300 ms later.
     */
    public void addLogo(int videoW, int videoH, ViewGroup viewgroup) {
        if (viewgroup == null || videoW <= 0 || videoH <= 0 || viewgroup.getHeight() <= 0 || viewgroup.getWidth() <= 0) {
            TVKLog.error(LOG_TAG, "addLogo, size invalid");
            return;
        }

        // 尺寸与当前显示完全相同时不重复添加
        if (logoShown && viewgroup.getWidth() == viewWidth && viewgroup.getHeight() == viewHeight
            && videoW == videoWidth && videoH == videoHeight && playerView == viewgroup) {
            TVKLog.error(LOG_TAG, "addLogo, size invalid, not equal");
            return;
        }
        // Nothing to show until a download has produced items.
        if ((logosByDefn == null || logosByDefn.size() == 0) && (logoItems == null || logoItems.size() == 0)) {
            TVKLog.error(LOG_TAG, "addLogo, mLogoRList invalid");
            return;
        }
        // States 2, 4 and 5 mean a pass is pending or logos were cleared or released.
        if (state == 2 || state == 5 || state == 4) {
            TVKLog.error(LOG_TAG, "addLogo, state error: " + state);
            return;
        }
        videoWidth = videoW;
        videoHeight = videoH;
        // The old view is remembered so showLogoImageViews can remove logos from it.
        lastPlayerView = playerView;
        playerView = viewgroup;
        if (playerView == null) {
            return;
        }
        // 初始化 surfaceview
        if (!viewInitialized) {
            // initSurfaceView does nothing for non-SurfaceView output, but the flag is still set.
            initSurfaceView();
            viewInitialized = true;
        }
        state = 2;
        // 4.3 版本
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // On API 18 only landscape views proceed, and a pending pass is replaced. Portrait or
            // square returns with state already set to 2.
            if (playerView.getHeight() < playerView.getWidth()) {
                handler.removeMessages(6);
            } else {
                TVKLog.error(LOG_TAG, "width <= height");
                return;
            }
        }
        // On other versions a pending pass is not removed, so several can be queued.
        handler.sendEmptyMessageDelayed(6, 300);
    }

    /**
     * Handles message 3. Cached lists are dropped at once on the calling thread, while view
     * removal and release run later on the main thread, leaving state at 5.
     */
    public void clearLogo() {
        logoShown = false;
        state = 4;
        needRedraw = false;
        viewRenderMode = 0;
        ExecutorUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (playerView != null) {
                        if (((PlayerSurface) playerView).getCurrentDisplayView() instanceof SurfaceView) {
                            // On API 18 the overlay stays attached once release has already set
                            // state 5.
                            if (!drawing && surfaceLogoView != null && (state != 5 || Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                                playerView.removeView(surfaceLogoView);
                            }
                        } else {
                            if (currentLogoItems != null) {
                                for (int i = 0; i < currentLogoItems.size(); i++) {
                                    if (playerView != null) {
                                        playerView.removeView(currentLogoItems.get(i).logoView);
                                    }
                                }
                            }
                        }
                        // 重置view
                        viewWidth = 0;
                        viewHeight = 0;
                    }
                    // release runs whether or not removal threw, so references and the draw thread
                    // are always let go.
                    release();
                } catch (Exception e) {
                    release();
                }
                viewInitialized = false;
            }
        });
        if (logoItems != null) {
            logoItems.clear();
            logoItems = null;
        }
        if (logosByDefn != null) {
            logosByDefn.clear();
            logosByDefn = null;
        }
    }

    /**
     * calculateLogoLayout overwrites this value with the mode read from the player view.
     */
    public void setViewRenderMode(int viewRenderMode) {
        this.viewRenderMode = viewRenderMode;
    }

    @Override
    public void onEvent(int eventId, int param1, int param2, String param3, Object param4) {
        // Each event id maps to a LogoHandler message. An event that sets no what sends 0, which
        // the handler ignores.
        Message msg = new Message();
        switch (eventId) {
            // On-demand playback info. Logos without the handler are discarded, and an empty logo
            // list clears the fallback list directly on the caller's thread.
            case 0:
                if (param4 != null && param4 instanceof TVKVideoInfo) {
                    TVKVideoInfo tmpVideo = (TVKVideoInfo) param4;
                    if (tmpVideo.getLogos() == null || tmpVideo.getLogos().size() <= 0) {
                        logoItems = null;
                        return;
                    }
                    initDrawThread();
                    msg.what = 1;
                    LogoRequest request = new LogoRequest();
                    request.defn = (tmpVideo.getCurDefinition() != null) ? tmpVideo.getCurDefinition().getDefn() : null;
                    request.logos = tmpVideo.getLogos();
                    request.videoWidth = tmpVideo.getVideoWidth();
                    request.videoHeight = tmpVideo.getVideoHeight();
                    msg.obj = request;
                }
                break;
            case 1:
                // Live playback info carries no video size, so its cached definition is stored as
                // 0x0.
                if (param4 != null && param4 instanceof TVKLiveVideoInfo) {
                    TVKLiveVideoInfo liveInfo = (TVKLiveVideoInfo) param4;
                    if (liveInfo.getLogos() == null || liveInfo.getLogos().size() <= 0) {
                        logoItems = null;
                        return;
                    }
                    initDrawThread();
                    msg.what = 1;
                    LogoRequest request = new LogoRequest();
                    request.defn = (liveInfo.getCurDefinition() != null) ? liveInfo.getCurDefinition().getDefn() : null;
                    request.logos = liveInfo.getLogos();
                    msg.obj = request;
                }
                break;
            case 107:
                // A definition switch marks logos to survive the next 2001 event, unless the
                // reset_del_view setting is on.
                if (param4 != null && !TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue()) {
                    Map<String, String> map = (Map<String, String>) param4;
                    String tmp = map.get("switchDefn");
                    if (!TextUtils.isEmpty(tmp) && tmp.equals("true")) {
                        // 切换清晰度，logo 不消除
                        defnSwitching = true;
                        return;
                    }
                }
                break;
            case 510:
                msg.what = 3;
                break;
            // Event 1000 releases without clearing cached logos.
            case 1000:
                msg.what = 5;
                break;
            case 2001:
                // This consumes the flag from event 107, so only one 2001 event is skipped.
                if (defnSwitching && !TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue()) {
                    defnSwitching = false;
                    return;
                }
                msg.what = 3;
                msg.obj = param4;
                break;
            case 2002:
                msg.what = 3;
                msg.obj = param4;
                break;
            case 3000:
                // Event 3000 carries video width, height and the player view for addLogo.
                msg.what = 2;
                msg.arg1 = param1;
                msg.arg2 = param2;
                msg.obj = param4;
                break;
            case 3001:
                msg.what = 4;
                msg.arg1 = param1;
                break;
            case 3002:
                // Event 3002 attaches a new player view, or detaches when param4 is null.
                msg.obj = param4;
                msg.what = 7;
                break;
            default:
                break;
        }
        // The draw thread exists only after initDrawThread, so earlier events are dropped here.
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Notified by each LogoLoadTask. A success re-runs the layout pass for SurfaceView output when
     * an earlier draw was deferred and the surface is ready.
     */
    private LogoLoadTask.LoadCallback downloadCallback = new LogoLoadTask.LoadCallback() {
        @Override
        public void onLoadSuccess(Bitmap bitmap) {
            if ((playerView != null) && (((PlayerSurface) playerView).getCurrentDisplayView() instanceof SurfaceView)) {
                if (needRedraw && surfaceReady) {
                    needRedraw = false;
                    if (handler != null) {
                        // Same 300 ms delayed pass as addLogo. With several logos, each success
                        // may schedule one while needRedraw stays set.
                        handler.sendEmptyMessageDelayed(6, 300);
                        state = 2;
                    }
                }
            }
        }

        @Override
        public void onLoadError(int errorCode) {
            TVKLog.info(LOG_TAG, "download onFailure ");
        }
    };
}
