/*
 * Draws a timed, looping watermark over video playback. When the player's display view is a
 * SurfaceView, it paints bitmaps onto a transparent SurfaceView stacked over it; otherwise it adds
 * ImageViews to the player container. Player events arrive through onEvent and become messages for
 * LogoHandler on a pooled background thread, which parses or builds a LogoLayout, attaches views
 * and triggers drawing, while view-tree changes are posted to the main thread. A 500 ms scheduled
 * task compares the playback or wall-clock position with each scene's in/out window and requests a
 * redraw when one is crossed. The handler thread must first be created by event 1 carrying a
 * dynamic logo or by event 5901, or messages from other events are dropped; hideLogo and reset
 * tear everything down again.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin.logo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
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

import com.tencent.qqlive.multimedia.tvkcommon.config.HttpConfigRequester;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.thirdparties.LogoCache;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.player.PlayerSurface;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.logo.LogoLayout.LogoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields below are read and written from the handler thread, the main thread and the timer thread
 * without locking.
 */
public class DynamicsLogoManager implements PluginEventListener {
    private static final String TAG = "Mediaplayermgr";
    private static final String LOG_FILE_NAME = "TVKDynamicsLogoMgr.java";
    private Context context;
    private ViewGroup container;
    /**
     * Transparent overlay created only when the player's display view is a SurfaceView; null in
     * ImageView mode and after reset.
     */
    private LogoSurfaceView surfaceView = null;
    /**
     * Container size recorded at the last draw pass; addLogo compares it with the current size to
     * skip redundant adds, and the removal paths zero it so the next add goes through.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Video size from the last accepted addLogo, used by calculateLogoLayout to map logo
     * coordinates to view pixels.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Set once a draw pass finished or was deferred, and cleared by hideLogo; part of addLogo's
     * duplicate check.
     */
    private boolean logoShown = false;
    private int state = 1;     /* 1:init, 2:added, 3:show, 4:hide, 5:reset */
    private boolean surfaceReady = false;// SurfaceCreated 之后为true，SurfaceDestroyed 之后为 false
    /**
     * True while the overlay is attached and the progress timer started; addLogo builds the view
     * and starts the timer only when it is false.
     */
    private boolean viewAttached = false;
    private LogoLayout currentLogo;
    /**
     * Parsed layouts under the key vid + MapUtils.hash(url), so each vid and url pair is fetched
     * and parsed once per manager.
     */
    private HashMap<String, LogoLayout> logoCache = new HashMap<>();
    private ITVKMediaPlayer player;
    /**
     * Set by event 107 when a definition switch is flagged, so the following event 103 does not
     * re-add and the following event 2001 does not hide.
     */
    private boolean switchingDefn = false;
    /**
     * Number of completed passes through the loop duration, compared with each item's start/end
     * pass range.
     */
    private int loopIndex = 0;
    /**
     * Wall-clock origin for layouts whose getAlpha() is 2, which are timed from
     * System.currentTimeMillis() instead of the player position; reset on events 103 and 701.
     */
    private long startTime = 0;
    /**
     * Handle of the 500 ms checkLogoProgress task; null means no task is scheduled.
     */
    private Future<?> timerFuture = null;
    private int scaleMode;

    /**
     * Records that a surface draw was skipped because the surface, layout or a bitmap was not
     * ready; onLoadSuccess uses it to schedule another draw once a bitmap arrives.
     */
    private boolean pendingShow = false;

    public DynamicsLogoManager(Context context, ITVKMediaPlayer player) {
        this.context = context;
        this.player = player;

    }

    /**
     * Builds the overlay SurfaceView on the main thread, because views may only be created and
     * added there, and does nothing for other display views. Its callbacks keep surfaceReady
     * current and schedule a draw 300 ms after every surface change.
     */
    private void createSurfaceView() {
        if (((PlayerSurface) container).getCurrentDisplayView() instanceof SurfaceView) {
            ExecutorUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        surfaceView = new LogoSurfaceView(context);
                        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                            // Android calls this at least once after surfaceCreated, so every new
                            // or resized surface gets a fresh draw; queued show messages are
                            // dropped first so only one draw runs.
                            @Override
                            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                                if (handler != null) {
                                    handler.removeMessages(LogoHandler.MSG_SHOW_LOGO);
                                    handler.sendEmptyMessageDelayed(LogoHandler.MSG_SHOW_LOGO, 300);
                                    state = 2;
                                }
                            }

                            // Only marks the surface usable; the draw itself comes from the
                            // surfaceChanged call that follows.
                            @Override
                            public void surfaceCreated(SurfaceHolder holder) {
                                surfaceReady = true;
                                if (pendingShow) {
                                    pendingShow= false;
                                }
                            }

                            @Override
                            public void surfaceDestroyed(SurfaceHolder holder) {
                                surfaceReady = false;
                            }
                        });
                        TVKLog.info(TAG, "initview ");
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        params.gravity = Gravity.CENTER;

                        // Zeroing the recorded size makes the next addLogo with the same sizes
                        // pass its duplicate check instead of returning early.
                        if (container != null) {
                            container.removeView(surfaceView);
                            viewWidth = 0;
                            viewHeight = 0;
                        }
                        // The overlay receives the video size and scale mode before it is
                        // attached.
                        surfaceView.setVideoParams(videoWidth, videoHeight, scaleMode);
                        container.addView(surfaceView, params);
                    } catch (Exception e) {
                        TVKLog.info(TAG, "init view error:" + e.toString());
                    }
                }
            });

        }
    }

    /**
     * Runs one draw pass for currentLogo and records the container size for addLogo's duplicate
     * check. Surface drawing happens on the calling handler thread through lockCanvas, while
     * ImageView updates are posted to the main thread because they change the view tree.
     */
    private void showLogo() {
        if (container != null && ((PlayerSurface) container).getCurrentDisplayView() instanceof SurfaceView) {
            showLogoOnSurface(currentLogo);
            if (container != null) {
                viewWidth = container.getWidth();
                viewHeight = container.getHeight();
            }
        } else {
            ExecutorUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    showLogoOnImageView(currentLogo);
                    if (container != null) {
                        viewWidth = container.getWidth();
                        viewHeight = container.getHeight();
                    }
                }
            });
        }
    }

    /**
     * Runs checkLogoProgress at once and then every 500 ms; a call made while the task exists does
     * nothing, so repeated calls never stack tasks.
     */
    private void startTimer() {
        try {
            if (timerFuture == null) {
                timerFuture = ExecutorUtils.getScheduledExecutor().scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        checkLogoProgress();
                    }
                }, 0, 500, TimeUnit.MILLISECONDS);
            }
        } catch (OutOfMemoryError e) {
            TVKLog.error(TAG, "startTimer:OutOfMemoryError " + e.toString());
        } catch (Exception e) {
            TVKLog.error(TAG, "startTimer: Exception" + e.toString());
        }
    }

    /**
     * Runs on the scheduler thread. Takes the position in milliseconds from the player, or from
     * the wall clock for layouts whose getAlpha() is 2. It removes the views once the repeat limit
     * is passed, or posts MSG_SHOW_LOGO when the position falls within 500 ms after a scene's in
     * or out point.
     */
    private void checkLogoProgress() {
        try {
            long currentPosition;

            // Layouts whose getAlpha() is 2 are timed from startTime rather than from playback.
            if(currentLogo!= null && currentLogo.getAlpha() != 2)
            {
                currentPosition = player.getCurrentPosition();
            }else
            {
                currentPosition = System.currentTimeMillis() -  startTime;
            }
            // With a non-zero repeat count the logo stops after repeat × duration plus 10 ms:
            // repeat 3 and duration 10000 remove the views at any position above 30010. The timer
            // keeps running after this branch.
            if (player == null || logoCache == null || logoCache.size() < 0 || currentLogo == null
                    || currentLogo.getHeight() != 0 && currentPosition - currentLogo.getHeight()*currentLogo.getPositionX() > 10*1) {
                handler.removeMessages(LogoHandler.MSG_SHOW_LOGO);
                ExecutorUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        removeLogoViews(currentLogo);
                    }
                });
                return;
            }




            // Position inside the current loop, for example 12300 with duration 10000 gives 2300.
            long currentLoop = currentPosition % currentLogo.getPositionX();

            // 刚进入或刚离开某个场景时刷新水印
            for (int i = 0; i < currentLogo.getItems().size(); i++) {

                int start = currentLogo.getItems().get(i).getX();
                int end = currentLogo.getItems().get(i).getY();
                // The 500 ms window matches the timer period: with an in point of 2000, a loop
                // position of 2300 matches (2300 - 2000 = 300) and triggers an immediate redraw.
                // Only the first matching scene is handled per tick.
                if(((currentLoop >= start && (currentLoop -start < 500)))
                        ||(currentLoop -end >= 0  && currentLoop -end < 500) )
                {
                    handler.removeMessages(LogoHandler.MSG_SHOW_LOGO);
                    handler.sendEmptyMessage(LogoHandler.MSG_SHOW_LOGO);
                    return;
                }
            }
        } catch (Exception e) {
            TVKLog.error(TAG, "logoShowRunnable: Exception" + e.toString());
        }
    }

    /**
     * Cancels the progress task, interrupting it if it is running, and clears the handle so
     * startTimer can schedule a new one.
     */
    private void stopTimer() {
        if(timerFuture != null) {
            timerFuture.cancel(true);
            timerFuture = null;
        }
    }

    /**
     * Drops the container and overlay, sets state 5 and returns the handler thread to the pool;
     * with handler null afterwards, onEvent sends nothing until initHandlerThread runs again.
     */
    private void reset() {
        container = null;
        surfaceView = null;
        state = 5;
        switchingDefn = false;
        loopIndex = 0;
        startTime = 0;

        if (handlerThread != null) {
            HandlerThreadPool.getInstance().recycle(handlerThread, handler);
            handlerThread = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        stopTimer();
    }

    /**
     * Takes a thread from HandlerThreadPool only when none is held; an OutOfMemoryError leaves
     * handler null, and onEvent then sends nothing.
     */
    private void initHandlerThread() {
        try {
            if (null == handlerThread) {
                handlerThread = HandlerThreadPool.getInstance().obtain("TVK_DrawDLogo");
                handler = new LogoHandler(handlerThread.getLooper());
            }
        } catch (java.lang.OutOfMemoryError err) {
        }
    }

    /**
     * Posted to the main thread: detaches the overlay or the item views, stops the timer and
     * clears viewAttached, so the next accepted addLogo builds a fresh overlay and restarts the
     * timer. Unlike hideLogo it leaves state and the handler thread untouched.
     */
    private void releaseView() {
        ExecutorUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (container != null) {
                        if (((PlayerSurface) container).getCurrentDisplayView() instanceof SurfaceView) {
                            container.removeView(surfaceView);
                        } else if (currentLogo != null && currentLogo.getItems() != null) {
                            removeLogoViews(currentLogo);
                        }
                        container = null;
                        if (timerFuture != null) {
                            timerFuture.cancel(true);
                            timerFuture = null;
                        }
                        viewWidth = 0;
                        viewHeight = 0;
                    }
                    viewAttached = false;
                } catch (Exception e) {
                    TVKLog.warn(TAG, e.getMessage());
                }
            }
        });
    }

    /*
     * do draw logo
     */
    private void showLogoOnSurface(LogoLayout logo) {
        // When the surface is not ready or the manager is hidden or reset, nothing is drawn: the
        // pass is marked pending and still reports state 3 and logoShown, leaving the real draw to
        // surfaceChanged or onLoadSuccess.
        if (!(surfaceReady == true && state != 4 && state != 5)) {
            pendingShow = true;
            state = 3;
            logoShown = true;
            TVKLog.info(TAG, "logoShowSurface, done ");
            return;
        }
        // Same deferral when there is no layout or no overlay yet.
        if (logo == null || surfaceView == null) {
            pendingShow = true;
            state = 3;
            logoShown = true;
            TVKLog.info(TAG, "logoShowSurface, done ");
            return;
        }
        ArrayList<LogoItem> items = logo.getItems();
        if (items != null && items.size() > 0) {
            try {
                Canvas canvas;
                long currentLoop = 0;
                if (player != null) {
                    long currentPosition;
                    if(currentLogo.getAlpha() != 2)
                    {
                        currentPosition = player.getCurrentPosition();
                    }else
                    {
                        currentPosition = System.currentTimeMillis() - startTime;
                    }
                    // Once the repeat limit is passed, no canvas is locked and state and logoShown
                    // are left as they were; for example repeat 2, duration 10000 and position
                    // 20001 end here.
                    if (currentLogo.getHeight() != 0 && currentPosition > currentLogo.getPositionX()*(long)currentLogo.getHeight()) {
                        for (int i = 0; i < items.size(); i++) {
                            container.removeView(items.get(i).getStyle());

                        }
                        return;
                    }

                    // For position 25000 and duration 10000 this gives loop position 5000 and
                    // loopIndex 2; the int cast applies to currentPosition before the division.
                    currentLoop = currentPosition % currentLogo.getPositionX();
                    loopIndex = (int) currentPosition / currentLogo.getPositionX();
                }
                // lockCanvas returns null when the surface is not usable, and then nothing is
                // drawn.
                canvas =  (Canvas) surfaceView.getHolder().lockCanvas();
                if (canvas != null) {
                    try {
                    Paint paint = new Paint();
                    // CLEAR wipes the whole surface to transparent, so logos from a scene that has
                    // ended disappear before the active ones are drawn.
                    PorterDuffXfermode xformerMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
                    paint.setXfermode(xformerMode);
                    canvas.drawPaint(paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

                    for (int i = 0; i < items.size(); i++) {
                        // An item is drawn when loopIndex lies in its [start, end) pass range, or
                        // its end is 0 and it applies to every pass, and the loop position is
                        // strictly between its in and out points.
                        if (((loopIndex >= items.get(i).getWidth() && loopIndex < items.get(i).getHeight()) || items.get(i).getHeight() == 0)
                                && items.get(i).getX() < currentLoop && ((items.get(i).getY() > currentLoop)))
                        {
                            LogoBounds l = calculateLogoLayout(items.get(i).getLogo(), logo.getWidth());
                            Bitmap bm = items.get(i).getStyle().getBitmap();
                            // A bitmap that is still loading is skipped and the draw is marked
                            // pending, so onLoadSuccess schedules another pass.
                            if (bm == null) {
                                pendingShow = true;
                                continue;
                            }
                            Rect src = new Rect(0, 0, bm.getWidth(), bm.getHeight());
                            // x is measured from the right edge: with surface width 1920, x 40 and
                            // width 200, the logo covers 1680 to 1880 horizontally.
                            Rect dst = new Rect((int) (surfaceView.getWidth() - l.x - l.width), (int) l.y,
                                    (int) (surfaceView.getWidth() - l.x), (int) (l.y + l.height));
                            TVKLog.info(TAG, "logoW=" + (int) (surfaceView.getWidth() - l.x - l.width) + "::logoH" + (int) (l.y) + "HH=" + (int) (surfaceView.getWidth() - l.x) + "ww=" + (int) (l.y + l.height));
                            Paint paint1 = new Paint();
                            // Alpha is a percentage scaled to 0–255, so 50 gives 127.
                            paint1.setAlpha((int) l.alpha * 255 / 100);
                            paint1.setFilterBitmap(true);
                            canvas.drawBitmap(items.get(i).getStyle().getBitmap(), src, dst, paint1);
                        }
                    }
                    } finally {
                        // Posting in finally releases the surface lock even if drawing throws;
                        // otherwise the surface would stay locked.
                        surfaceView.getHolder().unlockCanvasAndPost(canvas);
                    }
                }
            } catch (Throwable e) {
                TVKLog.info(TAG, e.toString());
            }
        }
        state = 3;
        logoShown = true;
        TVKLog.info(TAG, "logoShowSurface, done ");

    }

    private void showLogoOnImageView(LogoLayout logo) {
        // Main-thread variant for other display views: each item is an ImageView, attached to the
        // container while its scene is active and removed otherwise. A null layout still reports
        // state 3.
        if (logo == null) {
            state = 3;
            logoShown = true;
            TVKLog.info(TAG, "logoShowImageView, done ");
            return;
        }
        ArrayList<LogoItem> items = logo.getItems();
        if (items != null && items.size() > 0) {
            try {
                long currentLoop = 0;
                if (player != null) {
                    long currentPosition;
                    if(currentLogo.getAlpha() != 2)
                    {
                        currentPosition = player.getCurrentPosition();
                    }else
                    {
                        currentPosition = System.currentTimeMillis() - startTime;
                    }
                    // Past the repeat limit, every item view is removed here before the per-item
                    // pass below.
                    if (currentLogo.getHeight() != 0 && currentPosition > currentLogo.getPositionX()*(long)currentLogo.getHeight()) {
                        for (int i = 0; i < items.size(); i++) {
                            container.removeView(items.get(i).getStyle());
                        }
                    }

                    currentLoop = currentPosition % currentLogo.getPositionX();
                    loopIndex = (int) currentPosition / currentLogo.getPositionX();
                }

                for (int i = 0; i < items.size(); i++) {
                    // Items whose pass range excludes the current loopIndex are detached; an end
                    // of 0 keeps the item in every pass.
                    if (!(((loopIndex >= items.get(i).getWidth() && loopIndex < items.get(i).getHeight()) || items.get(i).getHeight() == 0))) {
                        container.removeView(items.get(i).getStyle());
                        continue;
                    }
                    if ((items.get(i).getX() < currentLoop && ((items.get(i).getY() > currentLoop))))
                    {
                        LogoBounds l = calculateLogoLayout(items.get(i).getLogo(), logo.getWidth());
                        // Top and right margins with TOP|RIGHT gravity place the view x pixels
                        // from the right edge, the same convention as the surface path.
                        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams((int) l.width, (int) l.height);
                            p.setMargins(0, (int) l.y, (int) l.x, 0);
                            p.gravity = Gravity.TOP | Gravity.RIGHT;
                        // Each attach starts a fade-in on the view, stepping its alpha every 20 ms
                        // until the task cancels itself.
                        LogoAlphaTimerTask task = new LogoAlphaTimerTask(items.get(i).getStyle(), l.alpha);
                        task.setFuture(ExecutorUtils.getScheduledExecutor().scheduleAtFixedRate(task, 0, 20, TimeUnit.MILLISECONDS));
                        TVKLog.info(TAG, "logoW=" + l.width + "::logoH" + l.height + "x=" + l.x + "y=" + l.y);
                        // A view can have only one parent, so it is detached from its current
                        // parent before being added with the new layout params; the else branch
                        // also removes and re-adds it so the new params apply.
                        if (items.get(i).getStyle().getParent() != null) {
                            ViewGroup pa = (ViewGroup) (items.get(i).getStyle().getParent());
                            pa.removeView(items.get(i).getStyle());
                            container.addView(items.get(i).getStyle(), p);
                        } else {
                            container.removeView(items.get(i).getStyle());
                            container.addView(items.get(i).getStyle(), p);
                        }
                    } else {
                        TVKLog.info(TAG, "logo remove");
                        container.removeView(items.get(i).getStyle());
                    }
                }
            } catch (Exception e) {
                TVKLog.error(TAG, "logoShowImageview: Exception" + e.toString());
            } catch (OutOfMemoryError e) {
                TVKLog.error(TAG, "logoShowImageview: OutOfMemoryError" + e.toString());
            }
        }
        state = 3;
        logoShown = true;
        TVKLog.info(TAG, "logoShowImageView, done ");
    }

    /**
     * Detaches every item view of the layout from the container and swallows any error; used when
     * the repeat limit ends the watermark.
     */
    private void removeLogoViews(LogoLayout logo) {
        if (logo == null) {
            return;
        }
        ArrayList<LogoItem> items = logo.getItems();
        if (items != null && items.size() > 0) {
            try {
                for (int i = 0; i < items.size(); i++) {
                    container.removeView(items.get(i).getStyle());
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }
        }
    }

    /**
     * Builds currentLogo from the live video info instead of JSON, mapping duration, run mode,
     * repeat, reference width and start onto the LogoLayout fields that the timing and layout code
     * read. Each scene gets its own LogoImageView whose bitmap a LogoLoadTask loads
     * asynchronously, so images may still be missing at the first draw.
     */
    public void setDynamicsLogo(TVKLiveVideoInfo.DynamicsLogo logo, String vid) {
        LogoLayout layout = new LogoLayout();
        layout.setPositionX(logo.getDuration());
        layout.setAlpha(logo.getRunMode());
        layout.setHeight(logo.getRepeat());
        layout.setWidth(logo.getRefWidth());
        layout.setPositionY(logo.getStart());

        for (int i = 0; i < logo.getScenes().size(); i++) {
            TVKLiveVideoInfo.DynamicsLogo.Scenes scene = (TVKLiveVideoInfo.DynamicsLogo.Scenes) logo.getScenes().get(i);
            LogoItem item = new LogoItem();
            item.setHeight(scene.getEnd());
            item.setX(scene.getIn());
            item.setY(scene.getOut());
            item.setWidth(scene.getStart());
            item.setLogo(scene.getLogo());
            LogoImageView image = new LogoImageView(context);
            item.setStyle(image);
            LogoLoadTask task = new LogoLoadTask(context, downloadCallback, image);
            // Arguments are passed by position as url, md5, save path and id.
            task.execute(new String[]{item.getLogo().getUrl(), item.getLogo().getMd5(), item.getLogo().getSavePath(), String.valueOf(item.getLogo().getId())});
            layout.addItem(item);
        }
        currentLogo = layout;
    }

    /**
     * Shared by every LogoLoadTask started here; it is the only place that turns a deferred
     * surface draw into a scheduled one after an image finishes loading.
     */
    private LogoLoadTask.LoadCallback downloadCallback = new LogoLoadTask.LoadCallback() {
        @Override
        public void onLoadSuccess(Bitmap b) {
            // In ImageView mode nothing is scheduled here.
            if (container != null && ((PlayerSurface) container).getCurrentDisplayView() instanceof SurfaceView) {
                // Both conditions are needed: without a pending draw nothing was skipped, and
                // without a ready surface the draw would only be deferred again.
                if (pendingShow && surfaceReady)
                {
                    pendingShow = false;
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(LogoHandler.MSG_SHOW_LOGO, 300);
                        state = 2;
                    }
                }
            }

            return;
        }

        @Override
        public void onLoadError(int status) {

            TVKLog.info(TAG, "image download failed,  " + String.valueOf(status));
        }
    };

    /**
     * Runs on the handler thread because it may block on a network request. An in-memory hit on
     * the key returns at once, a LogoCache hit skips the request, and only a key not yet stored
     * becomes currentLogo.
     */
    public void downloadLogo(final String url, final String vid) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (logoCache != null && logoCache.containsKey(vid + MapUtils.hash(url))) {
            return;
        }

        String cache = null;
        try {
            LogoCache c = LogoCache.getInstance(context);
            if (c != null) {
                cache = c.get(vid + MapUtils.hash(url));
                if (TextUtils.isEmpty(cache)) {
                    // On a persistent-cache miss the JSON is fetched and stored under the same
                    // key, so later lookups skip the request.
                    cache = HttpConfigRequester.request(url);
                    c.put(vid + MapUtils.hash(url), cache);
                }
            }

            // If LogoCache.getInstance returned null, cache stays null and parsing yields null, so
            // nothing is stored.
            LogoLayout logo = parseLogoJson(cache);

            // Re-checking the key keeps an earlier stored layout from being replaced.
            if (logo != null && logoCache != null && !logoCache.containsKey(vid + MapUtils.hash(url))) {
                logoCache.put(vid + MapUtils.hash(url), logo);
                currentLogo = logo;
            }
        } catch (Exception e) {
            TVKLog.info(TAG, "download logo ex:" + e.toString());
        }
    }

    /**
     * Parses the watermark JSON into a LogoLayout and, as a side effect, starts an image load for
     * each scene. A null string gives null; any JSON error, including a missing 'scenes' array, is
     * logged and also gives null.
     */
    private LogoLayout parseLogoJson(String jsonString) {
        LogoLayout logo = null;
        if (jsonString == null) {
            return logo;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            logo = new LogoLayout();
            // Top-level keys map as runmod to alpha, duration to positionX, start to positionY, rw
            // to width and repeat to height; absent keys leave the LogoLayout defaults.
            if (json.has("runmod"))
                logo.setAlpha(json.optInt("runmod"));
            if (json.has("duration"))
                logo.setPositionX(json.optInt("duration", 0));
            if (json.has("start"))
                logo.setPositionY(json.optInt("start", 0));
            if (json.has("rw"))
                logo.setWidth(json.optInt("rw", 0));
            if (json.has("repeat"))
                logo.setHeight(json.optInt("repeat", 0));
            JSONArray jsonArrayScence = (JSONArray) json.getJSONArray("scenes");
            if (jsonArrayScence != null) {
                for (int i = 0; i < jsonArrayScence.length(); i++) {
                    LogoItem item = new LogoItem();
                    // Scene keys in and out give the time window within one loop; start and end
                    // give the range of loop passes.
                    if (jsonArrayScence.getJSONObject(i).has("in"))
                        item.setX(jsonArrayScence.getJSONObject(i).optInt("in", 0));
                    if (jsonArrayScence.getJSONObject(i).has("out"))
                        item.setY(jsonArrayScence.getJSONObject(i).optInt("out", 0));

                    if (jsonArrayScence.getJSONObject(i).has("start"))
                        item.setWidth(jsonArrayScence.getJSONObject(i).optInt("start"));
                    if (jsonArrayScence.getJSONObject(i).has("end"))
                        item.setHeight(jsonArrayScence.getJSONObject(i).optInt("end"));

                    // A scene without 'wi' is still added, but it has no TVKLogo, image view or
                    // load task.
                    if (jsonArrayScence.getJSONObject(i).has("wi")) {
                        JSONArray jsonArrayLogo = (JSONArray) jsonArrayScence.getJSONObject(i).getJSONArray("wi");
                        TVKLogo l = new TVKLogo();
                        // All entries of 'wi' write into the same TVKLogo, so for a key present in
                        // several entries the last entry's value is kept.
                        for (int j = 0; j < jsonArrayLogo.length(); j++) {
                            if (jsonArrayLogo.getJSONObject(j).has("id")) {
                                l.setId(jsonArrayLogo.getJSONObject(j).optInt("id", 0));
                            }
                            if (jsonArrayLogo.getJSONObject(j).has("x"))
                                l.setX(jsonArrayLogo.getJSONObject(j).optInt("x", 0));
                            if (jsonArrayLogo.getJSONObject(j).has("y"))
                                l.setY(jsonArrayLogo.getJSONObject(j).optInt("y", 0));
                            if (jsonArrayLogo.getJSONObject(j).has("w"))
                                l.setWidth(jsonArrayLogo.getJSONObject(j).optInt("w", 0));
                            if (jsonArrayLogo.getJSONObject(j).has("h"))
                                l.setHeight(jsonArrayLogo.getJSONObject(j).optInt("h", 0));
                            if (jsonArrayLogo.getJSONObject(j).has("a"))
                                l.setAlpha(jsonArrayLogo.getJSONObject(j).optInt("a", 0));
                            if (jsonArrayLogo.getJSONObject(j).has("md5"))
                                l.setMd5(jsonArrayLogo.getJSONObject(j).getString("md5"));
                            if (jsonArrayLogo.getJSONObject(j).has("url"))
                                l.setUrl(jsonArrayLogo.getJSONObject(j).getString("url"));
                        }
                        item.setLogo(l);
                        LogoImageView image = new LogoImageView(context);
                        item.setStyle(image);
                        LogoLoadTask task = new LogoLoadTask(context, downloadCallback, image);
                        task.execute(new String[]{l.getUrl(), l.getMd5(), l.getSavePath(), String.valueOf(l.getId())});

                    }
                    logo.addItem(item);
                }
            }
        } catch (Exception e) {
            TVKLog.info(TAG, "parse error:" + e.toString());
            return null;
        }

        return logo;
    }

    /**
     * Entry point for attaching. It rejects a missing container, an unsized video or a container
     * that has no size yet, then ignores repeats and busy states before storing the sizes and
     * container. The first accepted call builds the overlay and starts the timer; every accepted
     * call schedules a draw 300 ms later.
     */
    public void addLogo(int videoWidth, int videoHeight, ViewGroup container) {
        if (container == null || videoWidth <= 0 || videoHeight <= 0 || container.getHeight() <= 0 || container.getWidth() <= 0) {
            TVKLog.error(TAG, "addLogo, size invalid debug, viewGroup:" + (container == null ? "true" : "false") + ", videoW:" + videoWidth + ", videoH" + videoHeight + ", viewGroup.getHeight():" + (container == null ? -1 : container.getHeight()) + ", viewGroup.getWidth():" + (container == null ? -1 : container.getWidth()));
            TVKLog.error(TAG, "addLogo, size invalid");
            return;
        }

        // The same container, the same view and video sizes and a logo already shown mean nothing
        // would change.
        if (logoShown && container.getWidth() == this.viewWidth && container.getHeight() == this.viewHeight && videoWidth == this.videoWidth && videoHeight == this.videoHeight && this.container == container) {
            TVKLog.error(TAG, "addLogo, size invalid, not equal");
            return;
        } else if (state == 2 || state == 5 || state == 4) {
            TVKLog.error(TAG, "addLogo, state error: " + state);
            return;
        }
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.container = container;

        if (viewAttached == false) {
            createSurfaceView();
            viewAttached = true;
            startTimer();
        }

        // State 2 blocks further addLogo calls until a draw pass sets state 3.
        state = 2;
        handler.sendEmptyMessageDelayed(LogoHandler.MSG_SHOW_LOGO, 300);

    }

    /**
     * Maps a logo rectangle authored against the reference width into view pixels, with x taken
     * from the right edge and y from the top. ratio = shorter video side / reference width
     * converts authored units to video pixels; the view/video ratio then converts to view pixels,
     * plus any side or top/bottom bar offset. Returns zeros when the video size is unknown and
     * null for a null logo.
     */
    private LogoBounds calculateLogoLayout(TVKLogo logo, int width) {
        LogoBounds l = new LogoBounds();
        if (logo == null)
            return null;
        float logoW = 0, logoH = 0, x = 0, y = 0;
        int alpha = 0;

        // Measures against the overlay when it exists, otherwise against the container.
        View tmp = container;
        if (((PlayerSurface) container).getCurrentDisplayView() instanceof SurfaceView && surfaceView != null)
            tmp = surfaceView;

        if (videoHeight > 0 && videoWidth > 0 && logo != null) {
            float widthRatio = (float) tmp.getWidth() / (float) videoWidth;
            float heightRatio = (float) tmp.getHeight() / (float) videoHeight;
            float temRatio = (float) videoHeight > (float) videoWidth ? (float) videoWidth : (float) videoHeight;

            float ratio = temRatio / (float) width;
            // The 0.001 tolerance keeps float rounding from choosing this branch when the aspect
            // ratios match; in this branch the view is relatively wider than the video, so height
            // sets the scale.
            if ((widthRatio - heightRatio) > 0.001) {
                alpha = logo.getAlpha();
                // Scale mode 6 multiplies in t = viewHeight / (videoWidth / videoHeight ×
                // viewHeight) and centres horizontally using the resulting video width.
                if (scaleMode == 6) {
                    float t = (float) tmp.getHeight() / ((float) videoWidth / (float) videoHeight * (float) tmp.getHeight());
                    logoW = logo.getWidth() * heightRatio * ratio * t;
                    logoH = logo.getHeight() * heightRatio * ratio * t;
                    float xTem = (tmp.getWidth() - videoWidth * heightRatio * t) / 2;
                    x = logo.getX() * heightRatio * ratio * t + xTem;
                    y = logo.getY() * heightRatio * ratio * t;
                } else if (scaleMode == 2) {
                    logoW = logo.getWidth() * widthRatio * ratio;
                    logoH = logo.getHeight() * widthRatio * ratio;
                    x = logo.getX() * widthRatio * ratio;
                    y = logo.getY() * widthRatio * ratio;
                } else {
                    logoW = logo.getWidth() * heightRatio * ratio;
                    logoH = logo.getHeight() * heightRatio * ratio;
                    x = logo.getX() * heightRatio * ratio + (tmp.getWidth() - videoWidth * heightRatio) / 2;
                    y = logo.getY() * heightRatio * ratio;
                }
            } else {
                logoW = logo.getWidth() * widthRatio * ratio;
                logoH = logo.getHeight() * widthRatio * ratio;
                alpha = logo.getAlpha();
                x = logo.getX() * widthRatio * ratio;
                y = logo.getY() * widthRatio * ratio + (tmp.getHeight() - videoHeight * widthRatio) / 2;
            }
        }

        l.alpha = alpha;
        l.height = logoH;
        l.width = logoW;
        l.x = x;
        l.y = y;
        TVKLog.info(TAG, "dynamic logo calculate, logoW=" + logoW + "::logoH" + logoH + "x=" + x + "y=" + y + ", mAlpha:" + alpha);

        return l;
    }

    /**
     * Stops the watermark: clears the show flags and scale mode, cancels the timer, then on the
     * main thread detaches the views and calls reset, which also releases the handler thread.
     * Afterwards state 5 makes addLogo refuse until the state changes.
     */
    public void hideLogo() {
        logoShown = false;
        state = 4;
        pendingShow = false;
        scaleMode = 0;

        if (timerFuture != null) {
            timerFuture.cancel(true);
            timerFuture = null;
        }

        ExecutorUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (container != null) {
                        if (((PlayerSurface) container).getCurrentDisplayView() instanceof SurfaceView) {
                            container.removeView(surfaceView);
                        } else if (currentLogo != null && currentLogo.getItems() != null) {
                            for (int i = 0; i < currentLogo.getItems().size(); i++) {
                                if (container != null)
                                    container.removeView(currentLogo.getItems().get(i).getStyle());
                            }
                        }
                        viewWidth = 0;
                        viewHeight = 0;
                    }
                    // reset runs on both paths, so the handler thread returns to the pool even if
                    // view removal throws.
                    reset();
                } catch (Exception e) {
                    reset();
                }

                // Cleared so the next accepted addLogo rebuilds the overlay and restarts the
                // timer.
                viewAttached = false;
            }
        });
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    /**
     * Translates each player event id into one LogoHandler message; ids without a case send a
     * message with what 0, which the handler ignores. Events 107, 701, 900 and 901 act directly on
     * the calling thread, and nothing is sent while handler is null.
     */
    @Override
    public void onEvent(int id, int arg1, int arg2, String extraInfo, Object params) {
        Message msg = new Message();

        // 将播放器事件转换为水印处理线程的消息
        switch (id) {
            // Only a live video info that carries a dynamic logo creates the handler thread and
            // requests setDynamicsLogo.
            case 1:
                if (params != null && params instanceof TVKLiveVideoInfo) {
                    TVKLiveVideoInfo vInfo = (TVKLiveVideoInfo) params;
                    if (vInfo.getDynamicsLogo() != null) {
                        initHandlerThread();
                        msg.what = LogoHandler.MSG_LIVE_DOWNLOAD_LOGO;
                        DynamicsLogoRequest dReq = new DynamicsLogoRequest();
                        dReq.vid = vInfo.getVid();
                        dReq.dynamicsLogo = vInfo.getDynamicsLogo();
                        msg.obj = dReq;

                    }
                }
                break;
            // Restarts loop counting and the wall-clock origin; the MSG_ADD_LOGO it sends carries
            // zero sizes and no container. Skipped during a flagged definition switch.
            case 103:
                if (!switchingDefn) {
                    loopIndex = 0;
                    msg.what = LogoHandler.MSG_ADD_LOGO;
                    startTime = System.currentTimeMillis();
                }
                break;
            // When the params map has switchDefn set to "true" and reset_del_view is off, the flag
            // is set and no message is sent.
            case 107:
                if (params != null && !TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue()) {
                    String strValue = ((Map<String, String>) params).get("switchDefn");
                    if (!TextUtils.isEmpty(strValue) && strValue.equals("true")) {
                        switchingDefn = true;
                        return;
                    }
                }
                break;
            case 110:
                msg.what = LogoHandler.MSG_SHOW_LOGO;
                break;
            case 510:
                msg.what = LogoHandler.MSG_HIDE_LOGO;
                break;
            case 701:
                startTime = System.currentTimeMillis();
                break;
            case 1000:
                msg.what = LogoHandler.MSG_RESET;
                break;
            // Reads vid and url from the params map, defaulting to empty strings, for
            // downloadLogo.
            case 5901:
                if (params != null) {
                    initHandlerThread();
                    msg.what = LogoHandler.MSG_DOWNLOAD_LOGO;
                    VideoRequest videoRequest = new VideoRequest();
                    videoRequest.vid = MapUtils.optString((Map) params, "vid", "");
                    videoRequest.url = MapUtils.optString((Map) params, "url", "");
                    msg.obj = videoRequest;
                }
                break;
            case 900:
                stopTimer();
                break;
            // Restarts the timer only after an add, not in the initial state or after hide or
            // reset.
            case 901:
                if (state != 1
                        && state != 4
                        && state != 5) {

                    startTimer();
                }
                break;
            // Consumes the definition-switch flag instead of hiding, so the logo stays through the
            // switch.
            case 2001:
                msg.what = LogoHandler.MSG_HIDE_LOGO;
                if (switchingDefn && !TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue()) {
                    switchingDefn = false;
                    return;
                }
                msg.obj = params;
                break;
            case 2002:
                msg.what = LogoHandler.MSG_HIDE_LOGO;
                msg.obj = params;
                break;
            // Carries the video width and height in arg1 and arg2 and the container as params.
            case 3000:
                msg.what = LogoHandler.MSG_ADD_LOGO;
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                msg.obj = params;
                break;
            case 3001:
                msg.what = LogoHandler.MSG_SET_SCALEMODE;
                msg.arg1 = arg1;
                break;
            case 3002:
                msg.obj = params;
                msg.what = LogoHandler.MSG_DESTROY_VIEW;
                break;
            default:
                break;
        }
        TVKLog.info(TAG, "TVKDynamicsLogoMgr, id=" + id + ", params:" + (params != null ? params.toString() : "null"));
        if (handler != null) {
            handler.sendMessage(msg);
            return;
        }
    }

    /**
     * Fades an ImageView in over two main-thread steps. With alpha 80, alphaStep is 200, so the
     * view gets 100 and then 200, and the third tick cancels the schedule through the future set
     * after scheduling.
     */
    private class LogoAlphaTimerTask extends TimerTask {
        private ImageView logoView;
        private int alphaStep;
        private int frameIndex = 1;

        public void setFuture(Future<?> timerFuture) {
            this.future = timerFuture;
        }

        private Future<?> future = null;

        public LogoAlphaTimerTask(ImageView logoView, int alpha) {
            this.logoView = logoView;
            alphaStep = 250 * (int) alpha / 100;
        }

        @Override
        public void run() {
            ExecutorUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (frameIndex > 2 && future != null) {
                        future.cancel(true);
                        TVKLog.info(TAG, "logo timer canceld");
                        return;
                    }

                    // setImageAlpha exists only from Jelly Bean (API 16), so older releases use
                    // ImageView.setAlpha(int).
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        if (alphaStep > 0)
                            logoView.setAlpha(alphaStep * frameIndex / 2);
                    } else {
                        if (alphaStep > 0)
                            logoView.setImageAlpha((int) alphaStep * frameIndex / 2);
                    }
                    frameIndex++;
                }
            });


        }
    }

    /**
     * Pooled thread and its handler; both are null until initHandlerThread runs and again after
     * reset.
     */
    private HandlerThread handlerThread = null;
    private LogoHandler handler = null;

    private class LogoHandler extends Handler {
        public LogoHandler(Looper looper) {
            super(looper);
        }

        /**
         * Handles each message on the pooled thread in arrival order, which serialises parsing,
         * adding and drawing.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_LOGO:
                    addLogo(msg.arg1, msg.arg2, (ViewGroup) msg.obj);

                    break;
                case MSG_SHOW_LOGO:
                    showLogo();

                    break;
                case MSG_HIDE_LOGO:
                    hideLogo();
                    break;
                case MSG_RESET:
                    reset();
                    break;
                case MSG_DOWNLOAD_LOGO:
                    downloadLogo(((VideoRequest) msg.obj).url, ((VideoRequest) msg.obj).vid);

                    break;
                case MSG_LIVE_DOWNLOAD_LOGO:
                    if (msg.obj instanceof DynamicsLogoRequest)
                        setDynamicsLogo(((DynamicsLogoRequest) msg.obj).dynamicsLogo, ((DynamicsLogoRequest) msg.obj).vid);
                    break;
                // Without a container the views are released; with one, only the stored container
                // is replaced and nothing is redrawn.
                case MSG_DESTROY_VIEW:
                    try {
                        if (msg.obj == null) {
                            releaseView();
                            break;
                        }
                        container = (ViewGroup) msg.obj;

                    } catch (Exception e) {
                        TVKLog.warn(TAG, e.getMessage());
                    }
                    break;
                case MSG_SET_SCALEMODE:
                    setScaleMode(msg.arg1);
                    break;
                default:
                    break;
            }
        }

        /**
         * Message codes passed to this handler from onEvent, the timer and the surface and load
         * callbacks.
         */
        public static final int MSG_DOWNLOAD_LOGO = 1;
        public static final int MSG_ADD_LOGO = 2;
        public static final int MSG_HIDE_LOGO = 3;
        public static final int MSG_SET_SCALEMODE = 4;
        public static final int MSG_RESET = 5;
        public static final int MSG_SHOW_LOGO = 6;
        public static final int MSG_DESTROY_VIEW = 7;
        public static final int MSG_LIVE_DOWNLOAD_LOGO = 8;
    }

    /**
     * Payload of MSG_DOWNLOAD_LOGO.
     */
    private static class VideoRequest {
        /**
         * vid信息
         */
        private String vid;

        /**
         * url信息
         */
        private String url;
    }

    /**
     * Payload of MSG_LIVE_DOWNLOAD_LOGO.
     */
    private class DynamicsLogoRequest {
        /**
         * vid信息
         */
        private String vid;

        /**
         * 动态水印信息
         */
        private TVKLiveVideoInfo.DynamicsLogo dynamicsLogo;
    }

    /**
     * Result of calculateLogoLayout in view pixels: x from the right edge, y from the top, and
     * alpha treated as a percentage by both draw paths.
     */
    private static class LogoBounds {
        private float x = 0;
        private float y = 0;
        private float width = 0;
        private float height = 0;
        private int alpha = 0;
    }
}
