/*
 * Draws time-scheduled watermark images over a player view, either painted onto an extra overlay
 * SurfaceView or added as ImageViews inside the player's view group. Player events reach onEvent,
 * which turns them into Messages that LogoHandler runs on a pooled HandlerThread; changes to the
 * view tree are posted to the main thread. The schedule (logoInfo) is parsed from JSON fetched by
 * URL or built from a live video info object, and every scene with an image starts its own
 * download. A 500 ms timer compares playback position, or wall-clock time for run mode 2, with the
 * scenes' in and out points and asks for a redraw near each boundary, removing the logos once the
 * repeat count is used up. Fields are read and written from the handler thread, the timer thread
 * and the main thread, and the state field decides which requests take effect.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicLogoManager implements PluginEventListener
{
    private static String TAG = "Mediaplayermgr";

    private static String FILE_NAME = "TVKDynamicsLogoMgr.java";

    /**
     * 动态角标是否显示的标志
     */
    private boolean logoShown = false;

    /**
     * 上下文context
     */
    private Context context;

    /**
     * Overlay created in initSurfaceView for the SurfaceView display mode; it stays null until the
     * main-thread post has run, and reset sets it back to null.
     */
    private SurfaceView surfaceView = null;

    /**
     * Progress marker: 1 before any show, 2 once a show is scheduled, 3 after a draw pass, 4 after
     * hideLogo, 5 after reset. addLogo refuses to run in 2, 4 or 5, and event 901 restarts the
     * timer only outside 1, 4 and 5.
     */
    private int state = 1;

    /**
     * Follows the overlay surface's lifetime through its holder callbacks; drawLogoSurface defers
     * with pendingShow while it is false.
     */
    private boolean surfaceCreated = false;

    /**
     * Set by the first accepted addLogo so the overlay view and timer are built once; releaseView
     * and hideLogo clear it so the next addLogo builds them again.
     */
    private boolean initialized = false;

    /**
     * Parsed schedules keyed by vid plus MapUtils.toKey(url); a hit makes loadLogo return at once
     * without touching logoInfo.
     */
    private HashMap<String, LogoLayout> logoCache = new HashMap();

    /**
     * Raised by event 107 during a definition switch; while set, event 103 does not restart the
     * schedule and the next 2001 is swallowed instead of hiding the logos.
     */
    private boolean switchingDefn = false;

    /**
     * Size of viewGroup recorded after the last show; addLogo compares it with the current size to
     * skip repeated requests, and setting it to zero forces the next addLogo through.
     */
    private int viewWidth;

    private int viewHeight;

    /**
     * logo的视频宽度
     */
    private int videoWidth;

    /**
     * logo的视频高度
     */
    private int videoHeight;

    /**
     * 动态水印的viewgroup
     */
    private ViewGroup viewGroup;

    /**
     * 当前居第几个循环
     */
    private int currentLoop;

    /**
     * Wall-clock origin for run mode 2 timing, set on events 103 and 701; elapsed time is
     * currentTimeMillis minus this value.
     */
    private long startTime;

    /**
     * Handle of the 500 ms tick task; null means no tick is scheduled, and startTimer relies on
     * that to avoid scheduling twice.
     */
    private Future<?> timerFuture;

    /**
     * Runs all message-driven work on the pooled thread; it stays null until initHandler succeeds,
     * and onEvent drops messages while it is null.
     */
    private LogoHandler handler;

    /**
     * 内存中的LogoLayout信息
     */
    private LogoLayout logoInfo;

    /**
     * logo显示需要使用的播放器的上下文对象
     */
    private ITVKMediaPlayer player;


    /**
     * 动态角标显示模式
     */
    private int mode;

    /**
     * Set when drawLogoSurface cannot draw yet (surface missing or not created, state hidden or
     * reset, no schedule); a finished image download then schedules a show if the surface exists,
     * while surfaceCreated only clears it.
     */
    private boolean pendingShow = false;

    /**
     * 角标图片下载完成后，若surface已就绪且有待显示的角标，则重新显示
     */
    private LogoLoadTask.LoadListener downloadListener = new LogoLoadTask.LoadListener() {
        @Override
        public void onLoadSuccess(Bitmap bitmap) {
            // Retries a deferred surface draw: when the player shows a SurfaceView, a draw was
            // deferred and the overlay surface exists, it clears pendingShow, asks for a show
            // (message 6) in 300 ms and marks the state as scheduled.
            if (DynamicLogoManager.this.viewGroup != null
                    && ((PlayerSurface) DynamicLogoManager.this.viewGroup).getCurrentDisplayView() instanceof SurfaceView
                    && DynamicLogoManager.this.pendingShow && DynamicLogoManager.this.surfaceCreated) {
                DynamicLogoManager.this.pendingShow = false;
                if (DynamicLogoManager.this.handler != null) {
                    DynamicLogoManager.this.handler.sendEmptyMessageDelayed(6, 300L);
                    DynamicLogoManager.this.state = 2;
                }
            }
        }

        @Override
        public void onLoadFailed(int code) {
            TVKLog.info(DynamicLogoManager.TAG, "image download failed,  " + code);
        }
    };


    /**
     * 动态角标类构造函数
     *
     * @param context            上下文
     * @param player             player实例
     */
    public DynamicLogoManager(Context context, ITVKMediaPlayer player) {
        this.timerFuture = null;
        this.currentLoop = 0;
        this.startTime = 0L;

        this.context = context;
        this.player = player;
    }

    /**
     * 初始化surfaceView
     */
    private void initSurfaceView() {
        // Only the SurfaceView display mode gets an overlay surface; with other display views
        // showLogo adds the logos as ImageViews instead. Creating and attaching the view must
        // happen on the main thread, hence the post.
        if (((PlayerSurface)this.viewGroup).getCurrentDisplayView() instanceof SurfaceView) {
            ExecutorUtils.postToMainThread(new Runnable() {
                public void run() {
                    try {
                        DynamicLogoManager.this.surfaceView = new SurfaceView(DynamicLogoManager.this.context);
                        DynamicLogoManager.
                                this.surfaceView.getHolder().setFormat(-2);
                        DynamicLogoManager.
                                this.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback()
                        {
                            // Only marks the surface drawable; the redraw itself comes from
                            // surfaceChanged, which Android calls after creation.
                            public void surfaceCreated(SurfaceHolder holder)
                            {
                                DynamicLogoManager.this.surfaceCreated = true;
                                if (DynamicLogoManager.this.pendingShow) {
                                    DynamicLogoManager.this.pendingShow = false;
                                }
                            }

                            // Any size or format change, the first one after creation included,
                            // discards queued show requests and schedules a single redraw in 300
                            // ms, so a burst of changes collapses into one draw.
                            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                                if (DynamicLogoManager.this.handler != null) {
                                    DynamicLogoManager.this.handler.removeMessages(6);
                                    DynamicLogoManager.this.handler.sendEmptyMessageDelayed(6, 300L);
                                    DynamicLogoManager.this.state = 2;
                                }
                            }

                            public void surfaceDestroyed(SurfaceHolder holder)
                            {
                                // drawLogoSurface checks this flag and defers instead of locking a
                                // canvas on a destroyed surface.
                                DynamicLogoManager.this.surfaceCreated = false;
                            }
                        });
                        TVKLog.info(DynamicLogoManager.TAG, "initview ");
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        if (DynamicLogoManager.this.viewGroup != null) {
                            // Setting the recorded size to zero makes the next addLogo skip its
                            // same-geometry shortcut.
                            DynamicLogoManager.this.viewGroup.removeView(DynamicLogoManager.this.surfaceView);
                            DynamicLogoManager.this.viewWidth = 0;
                            DynamicLogoManager.this.viewHeight = 0;
                        }
                        DynamicLogoManager.this.viewGroup.addView(DynamicLogoManager.this.surfaceView, lp);

                        // Stacks this surface above the player's own video SurfaceView so the
                        // logos are painted over the picture.
                        DynamicLogoManager.
                                this.surfaceView.setZOrderMediaOverlay(true);
                    } catch (Exception ex) {
                        TVKLog.info(DynamicLogoManager.TAG, "init view error:" + ex.toString());
                    }
                }
            });
        }
    }

    /**
     * 动态角标显示接口
     */
    private void showLogo() {
        // Picks the drawing path from the player's current display view. The surface path draws
        // directly on the calling handler thread, because a SurfaceView canvas can be locked off
        // the main thread; the ImageView path changes the view tree and is posted to the main
        // thread. Both record the group's size afterwards for addLogo's duplicate check.
        if ((this.viewGroup != null) &&
                ((((PlayerSurface)this.viewGroup).getCurrentDisplayView() instanceof SurfaceView))) {
            drawLogoSurface(this.logoInfo);
            if (this.viewGroup != null) {
                this.viewWidth = this.viewGroup.getWidth();
                this.viewHeight = this.viewGroup.getHeight();
            }
        } else {
            ExecutorUtils.postToMainThread(new Runnable()
            {
                public void run()
                {
                    DynamicLogoManager.
                            this.showLogoImageView(DynamicLogoManager.this.logoInfo);
                    if (DynamicLogoManager.this.viewGroup != null) {
                        DynamicLogoManager.this.viewWidth = DynamicLogoManager.
                                this.viewGroup.getWidth();
                        DynamicLogoManager.this.viewHeight = DynamicLogoManager.
                                this.viewGroup.getHeight();
                    }
                }
            });
        }
    }

    /**
     * Runs onTimerTick at once and then every 500 ms on the shared scheduled executor; a call
     * while a tick task exists does nothing. The 500 ms period matches the window onTimerTick uses
     * to detect a boundary it has just passed.
     */
    private void startTimer()
    {
        try {
            if (this.timerFuture == null) {
                this.timerFuture = ExecutorUtils.getScheduledExecutor().
                        scheduleAtFixedRate(new Runnable()
                {
                    public void run()
                    {
                        DynamicLogoManager.this.onTimerTick();
                    }
                },
                        0L, 500L, TimeUnit.MILLISECONDS);
            }
        } catch (OutOfMemoryError ex) {
            TVKLog.error(TAG, "startTimer:OutOfMemoryError " + ex.toString());
        } catch (Exception ex) {
            TVKLog.error(TAG, "startTimer: Exception" + ex.toString());
        }
    }

    /**
     * 定时检查：超出重复次数时移除角标，进入或离开某个场景时触发重绘
     */
    private void onTimerTick() {
        try {
            long playertime = 0L;
            // Timeline position: the player's playback position in ms, or for run mode 2 (getAlpha
            // holds runmod) the wall-clock time since startTime.
            if ((this.logoInfo != null) && (this.logoInfo.getAlpha() != 2))
                playertime = this.player.getCurrentPosition();
            else {
                playertime = System.currentTimeMillis() - this.startTime;
            }
            // Tears the logos down when there is no schedule or the repeats are over: with
            // duration D (getPositionX) and repeat count R (getHeight), the cut-off is R×D plus 10
            // ms, so D=60000 and R=3 removes them once the timeline passes 180010. A repeat count
            // of 0 means no limit.
            if ((this.player == null) || (this.logoCache == null) || (this.logoCache.size() < 0) || (this.logoInfo == null) || ((this.logoInfo.getHeight() != 0) && (playertime - this.logoInfo.getHeight() * this.logoInfo.getPositionX() > 10L))) {
                // Cancelling queued shows first keeps a show that is still waiting from re-adding
                // the views that are about to be removed.
                this.handler.removeMessages(6);
                ExecutorUtils.postToMainThread(new Runnable()
                {
                    public void run()
                    {
                        DynamicLogoManager.this.removeLogoViews(DynamicLogoManager.this.logoInfo);
                    }

                });
            } else {
                // curpos is the offset inside the current cycle. If it lies less than 500 ms (one
                // tick) past any scene's in point (getX) or out point (getY), a redraw runs now.
                // Example: D=60000 and a timeline of 125200 give curpos 5200, and a scene with
                // in=5000 triggers because 5200-5000 is under 500.
                long curpos = playertime % this.logoInfo.getPositionX();
                int i = 0;
                while (i < this.logoInfo.getItems().size()) {
                    int startx = ((LogoLayout.LogoItem)this.logoInfo.getItems().get(i)).getX();
                    int endx = ((LogoLayout.LogoItem)this.logoInfo.getItems().get(i)).getY();
                    if (((curpos >= startx) && (curpos - startx < 500L)) || ((curpos - endx >= 0L) && (curpos - endx < 500L))) {
                        // Replacing any queued show with an immediate one keeps one redraw per
                        // boundary.
                        this.handler.removeMessages(6);
                        this.handler.sendEmptyMessage(6);
                        break;
                    }
                    i++;
                }
            }
        } catch (Exception ex) {
            TVKLog.error(TAG, "logoShowRunnable: Exception" + ex.toString());
        }
    }

    /**
     * cancel(true) also interrupts a tick in progress; clearing the field lets startTimer schedule
     * again.
     */
    private void stopTimer()
    {
        if (this.timerFuture != null) {
            this.timerFuture.cancel(true);
            this.timerFuture = null;
        }
    }

    /**
     * Returns the manager to a detached state: forgets the view group and overlay, marks state 5,
     * which addLogo refuses, restarts the loop clock, hands the HandlerThread back to the pool,
     * drops all queued messages and the handler, then stops the timer. A handler exists again only
     * after the next initHandler, which events 1 and 5901 call.
     */
    private void reset()
    {
        this.viewGroup = null;

        this.surfaceView = null;
        this.state = 5;
        this.switchingDefn = false;

        this.currentLoop = 0;
        this.startTime = 0L;

        // The pool takes the thread back together with its handler; both references are cleared so
        // initHandler obtains a new thread next time.
        if (this.handlerThread != null) {
            HandlerThreadPool.getInstance().recycle(this.handlerThread, this.handler);
            this.handlerThread = null;
        }
        if (this.handler != null)
        {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }

        stopTimer();
    }

    private HandlerThread handlerThread = null;

    /**
     * Takes a named thread from HandlerThreadPool once and binds LogoHandler to its looper. An
     * OutOfMemoryError is swallowed and leaves handler null, so later events are dropped instead
     * of reaching the handler.
     */
    private void initHandler() {
        try {
            if (this.handlerThread == null) {
                this.handlerThread = HandlerThreadPool.getInstance().obtain("TVK_DrawDLogo");
                this.handler = new LogoHandler(this.handlerThread.getLooper());
            }
        }
        catch (OutOfMemoryError localOutOfMemoryError)
        {
        }
    }

    /**
     * Detaches the logos from the current group on the main thread: the overlay surface in
     * SurfaceView display mode, otherwise every item's ImageView. It also cancels the tick, sets
     * the recorded size to zero and clears initialized so the next addLogo recreates the surface
     * and timer. Message 7 with a null object leads here.
     */
    private void releaseView() {
        ExecutorUtils.postToMainThread(new Runnable()
        {
            public void run() {
                try {
                    if (DynamicLogoManager.this.viewGroup != null) {
                        if ((((PlayerSurface)DynamicLogoManager.this.viewGroup).getCurrentDisplayView() instanceof SurfaceView)) {
                            DynamicLogoManager.this.viewGroup.removeView(DynamicLogoManager.this.surfaceView);
                        } else if ((DynamicLogoManager.this.logoInfo != null) && (DynamicLogoManager.this.logoInfo.getItems() != null)) {
                            DynamicLogoManager.this.removeLogoViews(DynamicLogoManager.this.logoInfo);
                        }
                        DynamicLogoManager.this.viewGroup = null;
                        if (DynamicLogoManager.this.timerFuture != null) {
                            DynamicLogoManager.this.timerFuture.cancel(true);

                            DynamicLogoManager.this.timerFuture = null;
                        }
                        DynamicLogoManager.this.viewWidth = 0;
                        DynamicLogoManager.this.viewHeight = 0;
                    }
                    DynamicLogoManager.this.initialized = false;
                } catch (Exception ex) {
                    TVKLog.warn(DynamicLogoManager.TAG, ex.getMessage());
                }
            }

        });
    }

    /**
     * Repaints the whole overlay surface for the current instant. It defers, setting pendingShow
     * for a later retry, when the surface is absent or not created, the state is hidden (4) or
     * reset (5), or no schedule is given. Every path except the early return for used-up repeats
     * ends with state 3 and logoShown true, a deferred one included.
     */
    private void drawLogoSurface(LogoLayout logoinfo) {
        if ((!this.surfaceCreated) || (this.state == 4) || (this.state == 5) || (this.surfaceView == null) || (logoinfo == null)) {
            this.pendingShow = true;
        }
        else if (logoinfo != null) {
            ArrayList logos = logoinfo.getItems();
            if ((logos != null) && (logos.size() > 0)) {
                try {
                    long curpos = 0L;

                    if (this.player != null) {
                        long playertime = 0L;
                        if (this.logoInfo.getAlpha() != 2)
                            playertime = this.player.getCurrentPosition();
                        else {
                            playertime = System.currentTimeMillis() - this.startTime;
                        }

                        // Past the last repeat cycle nothing is drawn, and the method returns
                        // before marking the state as shown.
                        if ((this.logoInfo.getHeight() != 0) && (playertime > (long)this.logoInfo.getPositionX() * this.logoInfo.getHeight())) {
                            for (int i = 0; i < logos.size(); i++) {
                                this.viewGroup.removeView(((LogoLayout.LogoItem)logos.get(i)).getStyle());
                            }
                            return;
                        }
                        // Splits the timeline into cycle number and offset: D=60000 and a timeline
                        // of 130000 give currentLoop 2 and curpos 10000.
                        curpos = playertime % this.logoInfo.getPositionX();
                        this.currentLoop = ((int)playertime / this.logoInfo.getPositionX());
                    }
                    // lockCanvas returns null when the surface is not ready; every successful lock
                    // has to be followed by unlockCanvasAndPost, hence the finally.
                    Canvas canvas = this.surfaceView.getHolder().lockCanvas();
                    if (canvas != null) {
                        try {
                        Paint paint = new Paint();
                        // CLEAR erases every pixel of the previous frame, so logos whose scene has
                        // ended vanish before the active ones are drawn again.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        canvas.drawPaint(paint);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

                        for (int i = 0; i < logos.size(); i++) {
                            // A scene is drawn only in cycles from its start (getWidth) up to, but
                            // not including, its end (getHeight), unless the end is 0, which
                            // allows every cycle; within the cycle it needs in < curpos < out,
                            // both strict. Example: start 1 and end 3 show in cycles 1 and 2.
                            if (((this.currentLoop < ((LogoLayout.LogoItem)logos.get(i)).getWidth()) || (this.currentLoop >= ((LogoLayout.LogoItem)logos.get(i)).getHeight())) && (((LogoLayout.LogoItem)logos.get(i)).getHeight() != 0)) {
                                continue;
                            }
                            if ((((LogoLayout.LogoItem)logos.get(i)).getX() >= curpos) || (((LogoLayout.LogoItem)logos.get(i)).getY() <= curpos)) {
                                continue;
                            }

                            // The schedule's rw value is passed as the reference length for
                            // calculateLogoRect's scaling.
                            LogoRect logoRect = calculateLogoRect(((LogoLayout.LogoItem)logos.get(i)).getLogo(), logoinfo.getWidth());

                            Bitmap bitmap = ((LogoLayout.LogoItem)logos.get(i)).getStyle().getBitmap();
                            // Items whose view holds no bitmap yet are left out of this pass.
                            if (bitmap == null) continue;
                            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

                            // calculateLogoRect measures x from the right edge, so the rectangle
                            // is mirrored: its right side sits x pixels left of the group's right
                            // edge. With a group width of 1920, x 40 and logo width 150, it spans
                            // 1730 to 1880.
                            Rect dst = new Rect((int)(this.viewGroup.getWidth() - logoRect.x - logoRect.width), (int)logoRect.y, (int)(this.viewGroup.getWidth() - logoRect.x), (int)(logoRect.y + logoRect.height));
                            TVKLog.info(TAG, "logoW=" + (int)(this.viewGroup.getWidth() - logoRect.x - logoRect.width) + "::logoH" + (int)logoRect.y + "HH=" + (int)(this.viewGroup.getWidth() - logoRect.x) + "ww=" + (int)(logoRect.y + logoRect.height));

                            Paint localPaint = new Paint();
                            // Logo alpha is treated as a percentage: 80 becomes 80*255/100 = 204.
                            localPaint.setAlpha(logoRect.alpha * 255 / 100);
                            localPaint.setFilterBitmap(true);
                            canvas.drawBitmap(((LogoLayout.LogoItem)logos.get(i)).getStyle().getBitmap(), src, dst, localPaint);
                        }
                        } finally {
                            this.surfaceView.getHolder().unlockCanvasAndPost(canvas);
                        }
                    }
                }
                catch (Throwable ex) {
                    TVKLog.info(TAG, ex.toString());
                }
            }
        }

        this.state = 3;
        this.logoShown = true;
        TVKLog.info(TAG, "logoShowSurface, done ");
    }

    /**
     * ImageView counterpart of drawLogoSurface, run on the main thread. Each item's LogoImageView
     * is attached to the group while its scene is active and removed otherwise, and each attached
     * view fades in through an AlphaTimerTask. Like the surface path, it ends by setting state 3
     * and logoShown.
     */
    private void showLogoImageView(final LogoLayout logoinfo) {
        if (logoinfo != null) {
            ArrayList logos = logoinfo.getItems();
            if ((logos != null) && (logos.size() > 0)) {
                try {
                    long curpos = 0L;
                    if (this.player != null) {
                        long playertime = 0L;
                        if (this.logoInfo.getAlpha() != 2)
                            playertime = this.player.getCurrentPosition();
                        else {
                            playertime = System.currentTimeMillis() - this.startTime;
                        }

                        if ((this.logoInfo.getHeight() != 0) && (playertime > (long)this.logoInfo.getPositionX() * this.logoInfo.getHeight())) {
                            for (int i = 0; i < logos.size(); i++) {
                                this.viewGroup.removeView(((LogoLayout.LogoItem)logos.get(i)).getStyle());
                            }
                        }
                        curpos = playertime % this.logoInfo.getPositionX();
                        this.currentLoop = ((int)playertime / this.logoInfo.getPositionX());
                    }
                    for (int i = 0; i < logos.size(); i++) {
                        // Same visibility rule as the surface path: the cycle lies in [start, end)
                        // or end is 0, and in < curpos < out.
                        if (((this.currentLoop >= ((LogoLayout.LogoItem)logos.get(i)).getWidth()) && (this.currentLoop < ((LogoLayout.LogoItem)logos.get(i)).getHeight())) || (((LogoLayout.LogoItem)logos.get(i)).getHeight() == 0)) {
                            if ((((LogoLayout.LogoItem)logos.get(i)).getX() < curpos) && (((LogoLayout.LogoItem)logos.get(i)).getY() > curpos)) {
                                LogoRect logoRect = calculateLogoRect(((LogoLayout.LogoItem)logos.get(i)).getLogo(), logoinfo.getWidth());

                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)logoRect.width, (int)logoRect.height);

                                lp.setMargins(0, (int)logoRect.y, (int)logoRect.x, 0);
                                // The margins place the logo from the top-right corner. This
                                // matches the mirrored rectangle on the surface path.
                                lp.gravity = Gravity.TOP | Gravity.RIGHT;

                                // A new fade task is scheduled every 20 ms for each visible item
                                // on every show pass; the task cancels itself after two steps.
                                AlphaTimerTask alphaTask = new AlphaTimerTask(((LogoLayout.LogoItem)logos.get(i)).getStyle(), logoRect.alpha);
                                alphaTask.setFuture(ExecutorUtils.getScheduledExecutor().scheduleAtFixedRate(alphaTask, 0L, 20L, TimeUnit.MILLISECONDS));
                                TVKLog.info(TAG, "logoW=" + logoRect.width + "::logoH" + logoRect.height + "x=" + logoRect.x + "y=" + logoRect.y);
                                // A view can have only one parent and addView fails otherwise, so
                                // a view still held by another group is detached from it before
                                // being added with the new layout params.
                                if (((LogoLayout.LogoItem)logos.get(i)).getStyle().getParent() != null) {
                                    ((ViewGroup)((LogoLayout.LogoItem)logos.get(i)).getStyle().getParent()).removeView(((LogoLayout.LogoItem)logos.get(i)).getStyle());
                                    this.viewGroup.addView(((LogoLayout.LogoItem)logos.get(i)).getStyle(), lp);
                                } else {
                                    this.viewGroup.removeView(((LogoLayout.LogoItem)logos.get(i)).getStyle());
                                    this.viewGroup.addView(((LogoLayout.LogoItem)logos.get(i)).getStyle(), lp);
                                }
                            } else {
                                TVKLog.info(TAG, "logo remove");
                                this.viewGroup.removeView(((LogoLayout.LogoItem)logos.get(i)).getStyle());
                            }
                        } else {
                            this.viewGroup.removeView(((LogoLayout.LogoItem)logos.get(i)).getStyle());
                        }
                    }
                }
                catch (Exception ex) {
                    TVKLog.error(TAG, "logoShowImageview: Exception" + ex.toString());
                }
                catch (OutOfMemoryError localOutOfMemoryError) {
                    TVKLog.error(TAG, "logoShowImageview: OutOfMemoryError" + localOutOfMemoryError.toString());
                }
            }
        }
        this.state = 3;
        this.logoShown = true;
        TVKLog.info(TAG, "logoShowImageView, done ");
    }

    /**
     * Detaches every item's ImageView from viewGroup and swallows any Exception or
     * OutOfMemoryError, a null group included. Callers post it to the main thread.
     */
    private void removeLogoViews(LogoLayout logoinfo) {
        if (logoinfo != null) {
            ArrayList logos = logoinfo.getItems();
            if ((logos != null) && (logos.size() > 0))
                try {
                    for (int i = 0; i < logos.size(); i++)
                        this.viewGroup.removeView(((LogoLayout.LogoItem)logos.get(i)).getStyle());
                }
                catch (Exception localException)
                {
                }
                catch (OutOfMemoryError localOutOfMemoryError)
                {
                }
        }
    }

    /**
     * Builds the schedule from a live video's dynamic-logo description, mapping duration, run
     * mode, repeat count, rw and start onto LogoLayout, and each scene's in, out, start, end and
     * logo onto a LogoItem. Each scene gets its own LogoImageView and an asynchronous load task
     * given the image's url, md5, path and id. The finished schedule replaces logoInfo.
     */
    public void setDynamicsLogo(TVKLiveVideoInfo.DynamicsLogo dlogo, String vid)
    {
        LogoLayout logo = new LogoLayout();
        logo.setPositionX(dlogo.getDuration());
        logo.setAlpha(dlogo.getRunMode());
        logo.setHeight(dlogo.getRepeat());
        logo.setWidth(dlogo.getRw());
        logo.setPositionY(dlogo.getStart());
        for (int i = 0; i < dlogo.getScenes().size(); i++)
        {
            TVKLiveVideoInfo.DynamicsLogo.Scenes scene = (TVKLiveVideoInfo.DynamicsLogo.Scenes)dlogo.getScenes().get(i);

            LogoLayout.LogoItem item = new LogoLayout.LogoItem();
            item.setHeight(scene.getEnd());
            item.setX(scene.getIn());
            item.setY(scene.getOut());
            item.setWidth(scene.getStart());
            item.setLogo(scene.getLogo());
            LogoImageView image = new LogoImageView(this.context);
            item.setStyle(image);
            LogoLoadTask big = new LogoLoadTask(this.context, this.downloadListener, image);
            big.execute(new String[] { item.getLogo().getUrl(), item.getLogo().getMd5(), item.getLogo().getPath(), String.valueOf(item.getLogo().getId()) });

            logo.addItem(item);
        }

        this.logoInfo = logo;
    }

    /**
     * Fetches a schedule by URL in three tiers: the in-memory map, the persistent LogoCache, then
     * an HTTP request whose response is stored in LogoCache, all keyed by vid +
     * MapUtils.toKey(url). A parsed schedule is remembered in memory and becomes logoInfo; an
     * in-memory hit returns before touching logoInfo, so a repeated request leaves the current
     * schedule in place. It runs on the handler thread via message 1.
     */
    public void loadLogo(String url, String vid)
    {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if ((this.logoCache != null) && (this.logoCache.containsKey(vid + MapUtils.toKey(url)))) {
            return;
        }
        try {
            String cache = null;
            LogoCache logocache = LogoCache.getInstance(this.context);

            if (logocache != null) {
                cache = logocache.get(vid + MapUtils.toKey(url));
                if (TextUtils.isEmpty(cache)) {
                    cache = HttpConfigRequester.request(url);

                    logocache.put(vid + MapUtils.toKey(url), cache);
                }
            }
            LogoLayout logo = parseLogoJson(cache);
            if ((logo != null) && (this.logoCache != null) && (!this.logoCache.containsKey(vid + MapUtils.toKey(url)))) {
                this.logoCache.put(vid + MapUtils.toKey(url), logo);

                this.logoInfo = logo;
            }
        }
        catch (Exception ex)
        {
            TVKLog.info(TAG, "download logo ex:" + ex.toString());
        }
    }

    /**
     * Parses the schedule JSON: top-level runmod, duration, start, rw and repeat, plus a required
     * scenes array whose entries give in, out, start, end and a wi image array. A missing scenes
     * array or any malformed value throws, is logged and yields null, and loadLogo then keeps its
     * previous schedule. Image loads start while parsing.
     */
    private LogoLayout parseLogoJson(String logojson) {
        if (logojson != null) {
            try {
                JSONObject json = new JSONObject(logojson);

                LogoLayout info = new LogoLayout();

                if (json.has("runmod")) {
                    info.setAlpha(json.optInt("runmod"));
                }
                if (json.has("duration")) {
                    info.setPositionX(json.optInt("duration", 0));
                }
                if (json.has("start")) {
                    info.setPositionY(json.optInt("start", 0));
                }
                if (json.has("rw")) {
                    info.setWidth(json.optInt("rw", 0));
                }
                if (json.has("repeat")) {
                    info.setHeight(json.optInt("repeat", 0));
                }
                JSONArray scenes = json.getJSONArray("scenes");
                if (scenes != null) {
                    for (int i = 0; i < scenes.length(); i++)
                    {
                        LogoLayout.LogoItem item = new LogoLayout.LogoItem();
                        if (scenes.getJSONObject(i).has("in")) {
                            item.setX(scenes.getJSONObject(i).optInt("in", 0));
                        }
                        if (scenes.getJSONObject(i).has("out")) {
                            item.setY(scenes.getJSONObject(i).optInt("out", 0));
                        }
                        if (scenes.getJSONObject(i).has("start")) {
                            item.setWidth(scenes.getJSONObject(i).optInt("start"));
                        }
                        if (scenes.getJSONObject(i).has("end")) {
                            item.setHeight(scenes.getJSONObject(i).optInt("end"));
                        }
                        // Every wi entry writes into the same TVKLogo, so with several entries
                        // each field keeps the value from the last entry that has that key. A
                        // scene without wi gets no logo and no image view.
                        if (scenes.getJSONObject(i).has("wi")) {
                            JSONArray wi = scenes.getJSONObject(i).getJSONArray("wi");

                            TVKLogo logo = new TVKLogo();
                            for (int j = 0; j < wi.length(); j++) {
                                if (wi.getJSONObject(j).has("id")) {
                                    logo.setId(wi.getJSONObject(j).optInt("id", 0));
                                }
                                if (wi.getJSONObject(j).has("x")) {
                                    logo.setX(wi.getJSONObject(j).optInt("x", 0));
                                }
                                if (wi.getJSONObject(j).has("y")) {
                                    logo.setY(wi.getJSONObject(j).optInt("y", 0));
                                }

                                if (wi.getJSONObject(j).has("w")) {
                                    logo.setWidth(wi.getJSONObject(j).optInt("w", 0));
                                }

                                if (wi.getJSONObject(j).has("h")) {
                                    logo.setHeight(wi.getJSONObject(j).optInt("h", 0));
                                }
                                if (wi.getJSONObject(j).has("a")) {
                                    logo.setAlpha(wi.getJSONObject(j).optInt("a", 0));
                                }
                                if (wi.getJSONObject(j).has("md5")) {
                                    logo.setMd5(wi.getJSONObject(j).getString("md5"));
                                }

                                if (wi.getJSONObject(j).has("url"))
                                {
                                    logo.setUrl(wi.getJSONObject(j).getString("url"));
                                }
                            }
                            item.setLogo(logo);

                            LogoImageView image = new LogoImageView(this.context);
                            item.setStyle(image);
                            LogoLoadTask big = new LogoLoadTask(this.context, this.downloadListener, image);
                            big.execute(new String[] { logo.getUrl(), logo.getMd5(), logo.getPath(), String.valueOf(logo.getId()) });
                        }

                        info.addItem(item);
                    }
                }

                return info;
            }
            catch (Exception ex)
            {
                TVKLog.info(TAG, "parse error:" + ex.toString());
            }
        }
        return null;
    }

    /**
     * Attaches the schedule to a player view for the given video size. It rejects a missing group
     * or non-positive sizes, skips a request that repeats the shown geometry and group, and
     * refuses while a show is scheduled (2), hidden (4) or reset (5). The first accepted call
     * builds the overlay surface and starts the timer; after that it marks state 2 and asks for a
     * show in 300 ms.
     */
    public void addLogo(int width, int height, ViewGroup viewGroup)
    {
        if ((viewGroup == null) || (width <= 0) || (height <= 0) || (viewGroup.getHeight() <= 0) || (viewGroup.getWidth() <= 0)) {
            TVKLog.error(TAG, "addLogo, size invalid debug, viewGroup:" + (!(viewGroup == null) ? "false" : "true") + ", videoW:" + width + ", videoH" + height + ", viewGroup.getHeight():" + (viewGroup != null ? viewGroup.getHeight() : -1) + ", viewGroup.getWidth():" + (viewGroup != null ? viewGroup.getWidth() : -1));
            TVKLog.error(TAG, "addLogo, size invalid");
            return;
        }
        // Example: a second layout pass with the same 1920x1080 group and 1280x720 video while
        // logos are shown stops here.
        if ((this.logoShown) && (viewGroup.getWidth() == this.viewWidth) && (viewGroup.getHeight() == this.viewHeight) && (width == this.videoWidth) && (height == this.videoHeight) && (this.viewGroup == viewGroup)) {
            TVKLog.error(TAG, "addLogo, size invalid, not equal");
            return;
        }
        if ((this.state == 2) || (this.state == 5) || (this.state == 4)) {
            TVKLog.error(TAG, "addLogo, state error: " + this.state);
            return;
        }
        this.videoWidth = width;
        this.videoHeight = height;
        this.viewGroup = viewGroup;
        if (!this.initialized) {
            initSurfaceView();
            this.initialized = true;
            startTimer();
        }

        this.state = 2;
        // If the overlay surface has not been created when this show runs, drawLogoSurface defers
        // and sets pendingShow.
        this.handler.sendEmptyMessageDelayed(6, 300L);
    }

    /**
     * Maps a logo's coordinates, given in units where the video's shorter side spans the duration
     * argument (callers pass the schedule's rw), into view pixels. rrmin turns logo units into
     * video pixels, and wrate and hrate are view-per-video scale factors. When wrate exceeds hrate
     * by more than 0.001, sizes use hrate and x gains the horizontal bar offsetX; otherwise sizes
     * use wrate and y gains the vertical bar. Returns null for a null logo, and an all-zero
     * rectangle when the video size is not positive.
     */
    private LogoRect calculateLogoRect(TVKLogo logo, int duration) {
        LogoRect rect = new LogoRect();
        if (logo == null) {
            return null;
        }
        float x = 0.0F;
        float y = 0.0F;
        float width = 0.0F;
        float height = 0.0F;
        int alpha = 0;
        if ((this.videoHeight > 0) && (this.videoWidth > 0) && (logo != null)) {
            float wrate = (float)this.viewGroup.getWidth() / this.videoWidth;

            float hrate = (float)this.viewGroup.getHeight() / this.videoHeight;

            float rrmin = 0.0F;
            // rrmin is the shorter video side divided by rw: a 1280x720 video with rw 720 gives
            // 1.0, with rw 1080 about 0.667.
            rrmin = this.videoHeight > this.videoWidth ? this.videoWidth : this.videoHeight;

            rrmin /= duration;
            if (wrate - hrate > 1.0E-003D) {
                alpha = logo.getAlpha();
                // Mode 6 multiplies by scale, which simplifies to videoHeight / videoWidth (0.5625
                // for 1280x720), and centres the scaled video width horizontally.
                if (this.mode == 6) {
                    float scale = this.viewGroup.getHeight() / ((float)this.videoWidth / this.videoHeight * this.viewGroup.getHeight());

                    width = logo.getWidth() * hrate * rrmin * scale;
                    height = logo.getHeight() * hrate * rrmin * scale;

                    float offsetX = (this.viewGroup.getWidth() - this.videoWidth * hrate * scale) / 2.0F;

                    x = offsetX + logo.getX() * hrate * rrmin * scale;
                    y = hrate * logo.getY() * rrmin * scale;
                }
                else if (this.mode == 2) {
                    width = logo.getWidth() * wrate * rrmin;
                    height = logo.getHeight() * wrate * rrmin;
                    x = logo.getX() * wrate * rrmin;
                    y = wrate * logo.getY() * rrmin;
                }
                else {
                    // Example: a 2400x1080 view and a 1280x720 video give wrate 1.875 and hrate
                    // 1.5; offsetX = (2400 - 1280*1.5)/2 = 240, so with rrmin 1 a logo at x 40
                    // ends up at 240 + 40*1.5 = 300 from the right edge.
                    width = logo.getWidth() * hrate * rrmin;
                    height = logo.getHeight() * hrate * rrmin;
                    float offsetX = (this.viewGroup.getWidth() - this.videoWidth * hrate) / 2.0F;

                    x = offsetX + logo.getX() * hrate * rrmin;
                    y = hrate * logo.getY() * rrmin;
                }
            } else {
                // Example: a 1920x1080 view and a 1280x720 video give wrate = hrate = 1.5 and a
                // vertical offset of (1080 - 720*1.5)/2 = 0; a 100x50 logo at rrmin 1 becomes
                // 150x75.
                width = logo.getWidth() * wrate * rrmin;
                height = logo.getHeight() * wrate * rrmin;
                alpha = logo.getAlpha();
                x = logo.getX() * wrate * rrmin;
                y = wrate * logo.getY() * rrmin + (this.viewGroup.getHeight() - this.videoHeight * wrate) / 2.0F;
            }
        }

        rect.alpha = alpha;
        rect.height = height;
        rect.width = width;
        rect.x = x;
        rect.y = y;
        TVKLog.info(TAG, "dynamic logo calculate, logoW=" + width + "::logoH" + height + "x=" + x + "y=" + y + ", mAlpha:" + alpha);
        return rect;
    }

    /**
     * Marks the logos hidden (state 4), drops any deferred show, sets mode back to 0 and cancels
     * the tick at once. The view removal is posted to the main thread and then calls reset, which
     * moves the state on to 5 and returns the handler thread, and initialized is cleared. addLogo
     * refuses both of these states.
     */
    public void hideLogo() {
        this.logoShown = false;
        this.state = 4;
        this.pendingShow = false;
        this.mode = 0;

        if (this.timerFuture != null) {
            this.timerFuture.cancel(true);
            this.timerFuture = null;
        }
        ExecutorUtils.postToMainThread(new Runnable()
        {
            public void run() {
                try {
                    if (DynamicLogoManager.this.viewGroup != null) {
                        if ((((PlayerSurface)DynamicLogoManager.this.viewGroup).getCurrentDisplayView() instanceof SurfaceView)) {
                            DynamicLogoManager.this.viewGroup.removeView(DynamicLogoManager.this.surfaceView);
                        } else if ((DynamicLogoManager.this.logoInfo != null) && (DynamicLogoManager.this.logoInfo.getItems() != null)) {
                            for (int i = 0; i < DynamicLogoManager.
                                    this.logoInfo.getItems().size(); i++) {
                                if (DynamicLogoManager.this.viewGroup != null) {
                                    DynamicLogoManager.this.viewGroup.removeView(((LogoLayout.LogoItem)DynamicLogoManager.this.logoInfo.getItems().get(i)).getStyle());
                                }
                            }

                        }

                        DynamicLogoManager.this.viewWidth = 0;
                        DynamicLogoManager.this.viewHeight = 0;
                    }
                    // reset runs on both the normal and the failing path, so the thread and timer
                    // are released either way.
                    DynamicLogoManager.this.reset();
                } catch (Exception ex) {
                    DynamicLogoManager.this.reset();
                }
                DynamicLogoManager.this.initialized = false;
            }
        });
    }

    /**
     * The mode picks the scaling rule in calculateLogoRect (2 and 6 have their own branches) and
     * takes effect at the next rectangle calculation, not immediately.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Translates player event ids into LogoHandler message codes (1 load by URL, 2 add, 3 hide, 4
     * mode, 5 reset, 6 show, 7 set or release the view group, 8 live schedule) and queues them on
     * the handler thread. A message whose what stays 0 is still sent and falls into the handler's
     * default case. Only a tracked 107 and a swallowed 2001 return without sending, and nothing is
     * queued before initHandler has run.
     */
    @Override
    public void onEvent(int type, int arg1, int arg2, String msg, Object param) {
        Message message = new Message();
        switch (type) {
            case 1:
                if ((param == null) || (!(param instanceof TVKLiveVideoInfo)))
                    break;

                TVKLiveVideoInfo info = (TVKLiveVideoInfo)param;
                if (info.getDynamicsLogo() == null)
                    break;
                // The handler thread is obtained on the first event that carries a schedule;
                // earlier events are dropped because the handler is still null.
                initHandler();
                message.what = 8;

                LogoTaskInfo logotaskinfo = new LogoTaskInfo();
                logotaskinfo.vid = info.getVid();
                logotaskinfo.dynamicsLogo = info.getDynamicsLogo();
                message.obj = logotaskinfo;
                break;
            // Restarts the cycle count and the run-mode-2 clock unless a definition switch is
            // being tracked; the what 2 message carries no group or size.
            case 103:
                if (this.switchingDefn)
                    break;
                this.currentLoop = 0;
                message.what = 2;
                this.startTime = System.currentTimeMillis();
                break;
            case 107:
                // With reset_del_view on, switches are not tracked and 2001 hides the logos as
                // usual.
                if ((param == null) || (TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue().booleanValue()))
                    break;
                Map switchStreamInfo = (Map)param;

                String switchDefn = (String)switchStreamInfo.get("switchDefn");
                if ((TextUtils.isEmpty(switchDefn)) || (!switchDefn.equals("true")))
                    break;
                this.switchingDefn = true;
                return;
            case 110:
                message.what = 6;
                break;
            case 510:
                message.what = 3;
                break;
            // Only restarts the run-mode-2 clock; the message sent has what 0 and does nothing.
            case 701:
                this.startTime = System.currentTimeMillis();
                break;
            case 1000:
                message.what = 5;
                break;
            case 5901:
                if (param == null)
                    break;
                initHandler();
                message.what = 1;
                VideoParams videoParams = new VideoParams();

                Map map = (Map)param;
                videoParams.vid = MapUtils.getString(map, "vid", "");
                videoParams.url = MapUtils.getString(map, "url", "");
                message.obj = videoParams;
                break;
            case 900:
                stopTimer();
                break;
            // Resumes the tick only if a show has been requested and the logos have not been
            // hidden or reset.
            case 901:
                if ((this.state != 1) && (this.state != 4) && (this.state != 5)) {
                    startTimer();
                }
                break;
            // The first 2001 after a tracked definition switch is swallowed and keeps the logos up
            // across the switch; clearing the flag lets later ones hide.
            case 2001:
                message.what = 3;
                if ((this.switchingDefn) && (!TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue().booleanValue())) {
                    this.switchingDefn = false;
                    return;
                }
                message.obj = param;
                break;
            case 2002:
                message.what = 3;
                message.obj = param;
                break;
            case 3000:
                message.what = 2;
                message.arg1 = arg1;
                message.arg2 = arg2;
                message.obj = param;
                break;
            case 3001:
                message.what = 4;
                message.arg1 = arg1;
                break;
            case 3002:
                message.obj = param;
                message.what = 7;
                break;
            default:
                break;
        }

        TVKLog.info(TAG, "TVKDynamicsLogoMgr, id=" + type + ", params:" + (param != null ? param.toString() : "null"));

        if (this.handler != null)
            this.handler.sendMessage(message);
    }

    /**
     * Result of calculateLogoRect in view pixels, with x measured from the group's right edge and
     * alpha kept as a 0–100 value.
     */
    private static class LogoRect
    {
        float x = 0.0F;

        float y = 0.0F;

        float width = 0.0F;

        float height = 0.0F;

        int alpha = 0;
    }

    /**
     * Executes the queued work on the pooled thread's looper; the called methods post view-tree
     * changes to the main thread where needed, while the surface path draws here directly.
     */
    private class LogoHandler extends Handler {
        public LogoHandler(Looper paramLooper) {
            super(paramLooper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case 1:
                    DynamicLogoManager.
                            this.loadLogo(((DynamicLogoManager.VideoParams)msg.obj).url, ((DynamicLogoManager.VideoParams)msg.obj).vid);

                    break;
                case 2:
                    DynamicLogoManager.this.addLogo(msg.arg1, msg.arg2, (ViewGroup)msg.obj);
                    break;
                case 3:
                    DynamicLogoManager.this.hideLogo();
                    break;
                case 4:
                    DynamicLogoManager.this.setMode(msg.arg1);

                    break;
                case 5:
                    DynamicLogoManager.this.reset();
                    break;
                case 6:
                    DynamicLogoManager.this.showLogo();
                    break;
                case 8:
                    if ((msg.obj instanceof DynamicLogoManager.LogoTaskInfo)) {
                        DynamicLogoManager.
                                this.setDynamicsLogo(((DynamicLogoManager.LogoTaskInfo)msg.obj).dynamicsLogo, ((DynamicLogoManager.LogoTaskInfo)msg.obj).vid);

                    }
                    break;
                case 7:
                    if (msg.obj == null) {
                        DynamicLogoManager.this.releaseView();
                    } else {
                        try {
                            // A non-null payload only swaps the target group; a payload that is
                            // not a ViewGroup is logged and ignored.
                            DynamicLogoManager.this.viewGroup = (ViewGroup)msg.obj;
                        }
                        catch (Exception ex) {
                            TVKLog.warn(DynamicLogoManager.TAG, ex.getMessage());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Payload of message 8: the live schedule and its vid.
     */
    private class LogoTaskInfo
    {
        private String vid;

        private TVKLiveVideoInfo.DynamicsLogo dynamicsLogo;
    }

    /**
     * Payload of message 1: vid and schedule URL taken from the event map, with empty strings when
     * absent.
     */
    private static class VideoParams
    {
        private String vid;

        private String url;
    }

    /**
     * 分步提高角标图片透明度，完成后取消自身
     */
    private class AlphaTimerTask extends TimerTask
    {
        /**
         * Fade steps: targetAlpha is alpha rescaled to 0–250, so 80 gives 200. Running every 20
         * ms, step 1 sets half of it (100), step 2 the full value (200), and the third run cancels
         * the future.
         */
        private int step = 1;
        private ImageView logoView = null;
        private int targetAlpha = 0;
        private Future<?> future = null;

        public AlphaTimerTask(ImageView view, int alpha) {
            this.logoView = view;
            this.targetAlpha = (alpha * 250 / 100);
        }

        @Override
        public void run() {
            // Each tick posts its work to the main thread, because a view's alpha may only be
            // changed there.
            ExecutorUtils.postToMainThread(new Runnable()
            {
                public void run() {
                    if ((DynamicLogoManager.AlphaTimerTask.this.step > 2)) {
                        if ((DynamicLogoManager.AlphaTimerTask.
                                this.future != null)) {
                            DynamicLogoManager.AlphaTimerTask.this.future.cancel(true);
                            TVKLog.info(DynamicLogoManager.TAG, "logo timer canceld");
                            return;
                        }
                    }
                    // setImageAlpha exists from API 16; older systems use ImageView.setAlpha(int).
                    // A target of 0 leaves the view's alpha untouched.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (DynamicLogoManager.AlphaTimerTask.this.targetAlpha > 0)
                            DynamicLogoManager.AlphaTimerTask.this.logoView.setImageAlpha(DynamicLogoManager.AlphaTimerTask.this.targetAlpha * DynamicLogoManager.AlphaTimerTask.this.step / 2);
                    }
                    else if (DynamicLogoManager.AlphaTimerTask.this.targetAlpha > 0)
                        DynamicLogoManager.AlphaTimerTask.this.logoView.setAlpha(DynamicLogoManager.AlphaTimerTask.this.targetAlpha * DynamicLogoManager.AlphaTimerTask.this.step / 2);
                    DynamicLogoManager.AlphaTimerTask.this.step++;
                }
            });
        }

        /**
         * Takes the future returned by scheduling this task, so the task can cancel itself after
         * the fade.
         */
        public void setFuture(Future<?> runnable)
        {
            this.future = runnable;
        }
    }
}
