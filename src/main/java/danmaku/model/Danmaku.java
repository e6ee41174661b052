/*
 * Base bullet comment. It holds a typed payload and the manager it belongs to, and it looks up the
 * manager's per-type entry through type(). The engine fills in the timing, layout and click state:
 * it places the danmaku on a line, moves it through setPosition and hit-tests it with contains.
 * reset clears the layout so the same object can be shown again, and postAdd hands it back to a
 * listener later on the main thread.
 */
package danmaku.model;

import android.os.Handler;
import android.os.Looper;

import danmaku.core.DanmakuCacheEntry;
import danmaku.core.DanmakuManager;

/**
 * One bullet comment: its payload, the per-type cache entry from the manager, its timing on the
 * timeline and its place on screen once laid out.
 */
public abstract class Danmaku<T, C extends DanmakuCacheEntry> {

    /**
     * Shared by all danmakus for postAdd.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final DanmakuManager manager;

    private T data;

    /**
     * Milliseconds on the engine's timeline, the value of DanmakuEngine.currentTime.
     */
    private long showTime;

    /**
     * 0 means the engine uses the configured scroll duration.
     */
    private long duration;

    /**
     * Higher values leave the pending list first.
     */
    private int priority;

    /**
     * When set, the engine keeps the item pending through busy lines and past its duration instead
     * of dropping it.
     */
    private boolean mustShow;

    private float width;

    private float height;

    /**
     * Top-left corner in view pixels.
     */
    private float x;

    private float y;

    /**
     * -1 until the engine places the item on a line.
     */
    private int line = -1;

    /**
     * The engine clears this after each draw.
     */
    private boolean needRedraw;

    private boolean clickable = true;

    private RemoveListener removeListener;

    public Danmaku(DanmakuManager manager) {
        this.manager = manager;
    }

    public abstract int type();

    public DanmakuManager getManager() {
        return manager;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * The entry the manager keeps for this danmaku's type.
     */
    @SuppressWarnings("unchecked")
    public C getConfig() {
        // No manager gives null. The cast is unchecked, so an entry of another class fails only
        // where it is used as C.
        return manager == null ? null : (C) manager.getCachedDanmaku(type());
    }

    public C getCacheEntry() {
        return getConfig();
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isMustShow() {
        return mustShow;
    }

    public void setMustShow(boolean mustShow) {
        this.mustShow = mustShow;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public boolean isNeedRedraw() {
        return needRedraw;
    }

    public void setNeedRedraw(boolean needRedraw) {
        this.needRedraw = needRedraw;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean contains(float px, float py) {
        // Edges count as inside: a danmaku at x 400 with width 200 takes clicks from 400 to 600
        // inclusive.
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }

    public RemoveListener getRemoveListener() {
        return removeListener;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * Hands this danmaku to the listener again after the delay, on the main thread.
     */
    public void postAdd(long delayMillis, final AddListener listener) {
        // Runs on the main thread whatever thread calls this, and keeps the danmaku and listener
        // referenced until it runs.
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdd(Danmaku.this);
            }
        }, delayMillis);
    }

    /**
     * Clears the layout state so the danmaku can be shown again.
     */
    public void reset() {
        // Show time, duration and size are kept; restoreDanmaku sets a new show time, and the
        // engine measures the item again when it is shown.
        line = -1;
        x = 0;
        y = 0;
        needRedraw = false;
    }

    public interface AddListener {
        void onAdd(Danmaku danmaku);
    }

    public interface RemoveListener {
        void onRemove(Danmaku danmaku);
    }
}
