/*
 * Keeps two lists guarded by the engine's lock: pending danmakus sorted by priority and then show
 * time, and the ones now on screen. A main-thread frame reposts itself about every 16 ms and calls
 * tick with currentTime, which follows the manager's play time or, when live, a wall clock that
 * can be paused. tick moves due items onto a free line, recomputes every x from the elapsed time,
 * drops those past the left edge and redraws. Drawing goes straight onto a SurfaceView's canvas,
 * or invalidates any other view. Touches are hit-tested against the showing list and passed to the
 * listener and the manager.
 */
package danmaku.engine;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import danmaku.core.DanmakuManager;
import danmaku.core.DisplayConfig;
import danmaku.filter.DanmakuFilter;
import danmaku.model.Danmaku;
import danmaku.util.DanmakuLogger;
import danmaku.util.DanmakuSize;
import danmaku.util.DensityUtils;

/**
 * Scrolls danmakus from right to left over a view: each one enters at its show time on the first
 * free line and leaves after its duration. Measuring and drawing go through the manager's filters.
 */
public class DanmakuEngine {

    private static final String TAG = "DanmakuEngine";

    /**
     * Delay between frames, about 60 per second; time spent in tick is added on top.
     */
    private static final long FRAME_MILLIS = 16L;

    private final View view;

    private final DanmakuManager manager;

    /**
     * Frames always run on the main thread; other threads reach the lists only through the
     * synchronized methods.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Not yet shown, kept sorted with BY_SHOW_TIME after every add.
     */
    private final List<Danmaku> pending = new ArrayList<>();

    /**
     * On screen in the order they were shown, so later entries are drawn on top.
     */
    private final List<Danmaku> showing = new ArrayList<>();

    private Listener listener;

    private boolean started;

    private boolean paused;

    /**
     * Wall-clock origin of the live timeline, moved forward by each pause's length.
     */
    private long startTime;

    private long pausedAt;

    /**
     * A frame already posted before pause or stop still runs once, so the flag check keeps it from
     * ticking or reposting.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!started || paused) {
                return;
            }
            tick(currentTime());
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    /**
     * Higher priority first and then earlier show time, for example priority 2 at 5000 ms before
     * priority 0 at 1000 ms.
     */
    private static final Comparator<Danmaku> BY_SHOW_TIME = new Comparator<Danmaku>() {
        @Override
        public int compare(Danmaku a, Danmaku b) {
            if (a.getPriority() != b.getPriority()) {
                return b.getPriority() - a.getPriority();
            }
            return Long.compare(a.getShowTime(), b.getShowTime());
        }
    };

    public DanmakuEngine(View view, DanmakuManager manager) {
        this.view = view;
        this.manager = manager;
        if (view != null) {
            // On ACTION_UP the click is dispatched. For other actions, returning true only over a
            // clickable danmaku makes the view keep receiving that gesture up to its UP, while
            // touches elsewhere fall through.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return event.getAction() == MotionEvent.ACTION_UP ? onClick(event.getX(), event.getY()) : findAt(event.getX(), event.getY()) != null;
                }
            });
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Time on the danmaku timeline: the manager's play time, or the time since start when live.
     */
    public long currentTime() {
        // When not live, the player's position drives the timeline, so pausing or seeking the
        // player moves the danmakus with it.
        if (manager != null && !manager.isLive()) {
            return manager.getPlayTime();
        }
        // Live time freezes while paused: start at 1000, pause at 3000, resume at 5000 moves
        // startTime to 3000, so at 6000 the time is 3000.
        long now = paused ? pausedAt : SystemClock.elapsedRealtime();
        return now - startTime;
    }

    /**
     * Calling start again is a no-op. Start after stop restarts the live clock from zero but keeps
     * both lists.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        paused = false;
        startTime = SystemClock.elapsedRealtime();
        handler.post(frame);
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.elapsedRealtime();
            handler.removeCallbacks(frame);
        }
    }

    public void resume() {
        if (started && paused) {
            // Adds the pause length to startTime, so the live time goes on from where it stopped.
            startTime += SystemClock.elapsedRealtime() - pausedAt;
            paused = false;
            handler.post(frame);
        }
    }

    /**
     * Keeps pending and showing as they are; release also empties them.
     */
    public void stop() {
        started = false;
        handler.removeCallbacks(frame);
    }

    public void release() {
        stop();
        clear();
        if (manager != null) {
            manager.clearCache();
        }
    }

    public synchronized void clear() {
        pending.clear();
        showing.clear();
        // Drawing with an empty showing list wipes the surface of the last frame.
        draw();
    }

    /**
     * Re-measures the danmakus on screen after the display config changed.
     */
    public synchronized void applyConfig() {
        for (Danmaku danmaku : showing) {
            // Pending items need nothing here; they are measured when they start.
            measure(danmaku);
        }
    }

    /**
     * A new danmaku of the type from the manager's factory, carrying the data.
     */
    @SuppressWarnings("unchecked")
    public Danmaku createDanmaku(int type, Object data) {
        // Without a manager there is no factory and no filters, so nothing is created.
        if (manager == null) {
            return null;
        }
        Danmaku danmaku = manager.createDanmaku(type);
        danmaku.setData(data);
        return danmaku;
    }

    /**
     * Sorts on every single add; addDanmakus sorts once for a whole batch and is the only path
     * that calls onBatch.
     */
    public synchronized void addDanmaku(Danmaku danmaku) {
        if (danmaku != null) {
            pending.add(danmaku);
            Collections.sort(pending, BY_SHOW_TIME);
        }
    }

    public synchronized void addDanmakus(List<? extends Danmaku> danmakus) {
        for (Danmaku danmaku : danmakus) {
            if (danmaku != null) {
                pending.add(danmaku);
            }
        }
        Collections.sort(pending, BY_SHOW_TIME);
        if (listener != null) {
            // The listener gets its own copy of the list as passed, unaffected by later changes
            // the caller makes to that list.
            listener.onBatch(new ArrayList<Danmaku>(danmakus));
        }
    }

    /**
     * Removal calls no RemoveListener; that only happens when a danmaku scrolls off.
     */
    public synchronized void removeDanmaku(Danmaku danmaku) {
        pending.remove(danmaku);
        showing.remove(danmaku);
    }

    /**
     * Shows a removed danmaku again from now.
     */
    public synchronized void restoreDanmaku(Danmaku danmaku) {
        if (danmaku == null || showing.contains(danmaku) || pending.contains(danmaku)) {
            return;
        }
        // Clears the old line and position so findLine places it afresh.
        danmaku.reset();
        // Elapsed time starts at 0, so the next tick shows it, or retries it, instead of dropping
        // it as expired.
        danmaku.setShowTime(currentTime());
        addDanmaku(danmaku);
    }

    /**
     * Returns a copy so callers can iterate without holding the engine's lock.
     */
    public synchronized List<Danmaku> getShowingDanmakus() {
        return new ArrayList<>(showing);
    }

    /**
     * The filter the manager finds for this danmaku sets the size; it is copied onto the danmaku
     * for line finding and hit-testing.
     */
    private DanmakuSize measure(Danmaku danmaku) {
        DanmakuFilter filter = manager.findFilter(danmaku);
        @SuppressWarnings("unchecked")
        DanmakuSize size = filter.measure(danmaku);
        danmaku.setWidth(size.width);
        danmaku.setHeight(size.height);
        return size;
    }

    /**
     * One line's height is the text height plus the configured spacing; line n sits at y = n times
     * this.
     */
    private float lineHeight() {
        DisplayConfig config = DanmakuManager.getDisplayConfig();
        return DensityUtils.getTextHeight(config.getTextSize()) + config.getLineSpacing();
    }

    private int viewWidth() {
        int width = view == null ? 0 : view.getWidth();
        // Before layout the view reports width 0, so the configured screen width is used instead.
        return width > 0 ? width : DanmakuManager.getDisplayConfig().getScreenWidth();
    }

    private long durationOf(Danmaku danmaku) {
        long duration = danmaku.getDuration();
        // A duration of 0 or less means the configured scroll duration.
        return duration > 0 ? duration : DanmakuManager.getDisplayConfig().getScrollDuration();
    }

    /**
     * The first line whose last danmaku has fully entered the screen, or -1 when all lines are
     * busy (overlap allowed puts it on the least recently used line).
     */
    private int findLine(int width) {
        // At least one line, even when the manager reports 0 or less.
        int lines = Math.max(1, manager.getMaxLines());
        int fallback = -1;
        float fallbackRight = Float.MAX_VALUE;
        for (int line = 0; line < lines; line++) {
            // A line with nothing on it keeps 0 and is always free.
            float right = 0;
            for (Danmaku other : showing) {
                if (other.getLine() == line) {
                    right = Math.max(right, other.getX() + other.getWidth());
                }
            }
            // Free when the rightmost tail on the line is inside the view. With width 1000, a
            // danmaku at x 900 and width 200 ends at 1100, so the line is busy.
            if (right < width) {
                return line;
            }
            // Tracks the line whose tail is furthest left; that line is used only when overlap is
            // allowed.
            if (right < fallbackRight) {
                fallbackRight = right;
                fallback = line;
            }
        }
        return DanmakuManager.getDisplayConfig().isAllowOverlap() ? fallback : -1;
    }

    /**
     * Moves the timeline to the given time: starts due danmakus, scrolls the ones showing and
     * drops the ones that left the screen.
     */
    public synchronized void tick(long time) {
        int width = viewWidth();
        float lineHeight = lineHeight();
        Iterator<Danmaku> due = pending.iterator();
        while (due.hasNext()) {
            Danmaku danmaku = due.next();
            // The list is ordered by priority first, so a future item can sit before one that is
            // due; the loop skips it instead of stopping.
            if (danmaku.getShowTime() > time) {
                continue;
            }
            // Items that went unshown past their whole duration are dropped unless they must be
            // shown.
            if (time - danmaku.getShowTime() > durationOf(danmaku) && !danmaku.isMustShow()) {
                due.remove();
                continue;
            }
            measure(danmaku);
            // A danmaku placed earlier in this same tick sits at x = width, so its line already
            // counts as busy and two items never start together on one line.
            int line = findLine(width);
            if (line < 0) {
                // With every line busy, a must-show item stays pending and is retried next frame;
                // any other item is dropped.
                if (!danmaku.isMustShow()) {
                    due.remove();
                }
                continue;
            }
            due.remove();
            // A late item restarts as if it appeared one frame ago, so it enters at the right
            // edge: shown at 1000 but placed at 5000, it gets 4984. An item on time keeps its own
            // show time.
            danmaku.setShowTime(Math.max(danmaku.getShowTime(), time - FRAME_MILLIS));
            danmaku.setLine(line);
            danmaku.setPosition(width, line * lineHeight);
            showing.add(danmaku);
            DanmakuLogger.d(TAG, "show ", danmaku, " on line ", line);
        }
        Iterator<Danmaku> it = showing.iterator();
        while (it.hasNext()) {
            Danmaku danmaku = it.next();
            // Progress runs from 0 at show time to 1 after its duration.
            float progress = (time - danmaku.getShowTime()) / (float) durationOf(danmaku);
            // Moves from x = width (just off the right edge) to x = -width of the item (just off
            // the left). With width 1000, item width 200 and half its duration gone, x = 1000 -
            // 0.5 × 1200 = 400.
            float x = width - progress * (width + danmaku.getWidth());
            danmaku.setPosition(x, danmaku.getLine() * lineHeight);
            // Off screen once its right edge passes 0, that is, once progress exceeds 1; the
            // RemoveListener runs after it has left the list.
            if (x + danmaku.getWidth() < 0) {
                it.remove();
                Danmaku.RemoveListener removeListener = danmaku.getRemoveListener();
                if (removeListener != null) {
                    removeListener.onRemove(danmaku);
                }
            }
        }
        draw();
    }

    /**
     * Draws the danmakus showing onto the surface; a view without a surface is only invalidated.
     */
    private void draw() {
        // postInvalidate can be called from any thread; draw(Canvas) then draws the danmakus when
        // the view is drawn.
        if (!(view instanceof SurfaceView)) {
            if (view != null) {
                view.postInvalidate();
            }
            return;
        }
        SurfaceView surfaceView = (SurfaceView) view;
        // Before the surface is created, or after it is destroyed, there is nothing to lock, so
        // the frame is skipped.
        if (surfaceView.getHolder().getSurface() == null || !surfaceView.getHolder().getSurface().isValid()) {
            return;
        }
        Canvas canvas = surfaceView.getHolder().lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            // The surface keeps its previous frame, so it is cleared to transparent before the
            // danmakus are drawn again.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            draw(canvas);
        } finally {
            // Unlocking in finally posts the canvas even if a filter throws, so the surface is
            // never left locked.
            surfaceView.getHolder().unlockCanvasAndPost(canvas);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized void draw(Canvas canvas) {
        for (Danmaku danmaku : showing) {
            manager.findFilter(danmaku).draw(canvas, danmaku, manager, danmaku.getX(), danmaku.getY());
            // Marks the danmaku as drawn for this frame.
            danmaku.setNeedRedraw(false);
        }
    }

    private synchronized Danmaku findAt(float x, float y) {
        // Searched from newest to oldest, so when danmakus overlap the one drawn on top wins.
        for (int i = showing.size() - 1; i >= 0; i--) {
            Danmaku danmaku = showing.get(i);
            if (danmaku.isClickable() && danmaku.contains(x, y)) {
                return danmaku;
            }
        }
        return null;
    }

    /**
     * Hands a click on a danmaku to the listener and the manager's click listener.
     */
    public boolean onClick(float x, float y) {
        Danmaku danmaku = findAt(x, y);
        if (danmaku == null) {
            return false;
        }
        if (listener != null) {
            // The offset is measured from the danmaku's left edge: a click at x 450 on a danmaku
            // at x 400 gives 50.
            listener.onClickEvent(danmaku, new TouchPoint(x, y), new ClickResult(danmaku.getLine(), x - danmaku.getX()));
        }
        // The manager is told as well, after the engine's own listener.
        manager.notifyListener(danmaku);
        return true;
    }

    /**
     * onBatch follows addDanmakus, and onClickEvent follows a click that hits a danmaku.
     */
    public interface Listener {

        void onBatch(List<Danmaku> danmakus);

        void onClickEvent(Danmaku danmaku, TouchPoint touchPoint, ClickResult clickResult);

        void onDebugChanged(boolean debug);
    }
}
