package danmaku.core;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.tencent.qqlive.utils.ContextHolder;
import com.tencent.qqlive.utils.DrawableFactory;
import com.tencent.qqlive.utils.TaskExecutor;
import danmaku.filter.DanmakuFilter;
import danmaku.filter.DefaultFilter;
import danmaku.image.DrawableCache;
import danmaku.image.DrawableRequest;
import danmaku.model.BaseDanmaku;
import danmaku.model.Danmaku;
import danmaku.model.DanmakuSettings;
import danmaku.model.SpecialDanmaku;
import danmaku.util.DanmakuLogger;
import danmaku.util.DensityUtils;

public class DanmakuManager {

    private static final String TAG = "a";

    /**
     * Per-type entries from the cache factory, written under the class lock and filled only while
     * caching is enabled.
     */
    private final SparseArray<DanmakuCacheEntry> cacheEntries = new SparseArray<>();

    /**
     * With the cache off every lookup asks the cache factory again and keeps nothing.
     */
    private final boolean cacheEnabled;

    /**
     * Taken from the builder; isLive also reports true when the play time is negative.
     */
    private boolean live = false;

    private PlayTimeSupplier playTimeSupplier;

    private AsyncLoader asyncLoader;

    private CacheFactory cacheFactory;

    private DanmakuListener listener;

    private MaxLinesSupplier maxLinesSupplier;

    private DanmakuFactory danmakuFactory;

    /**
     * Copied from the builder in the order filters were added; findFilter scans them in that
     * order.
     */
    private List<DanmakuFilter> filters;

    private int lineCount;

    /**
     * What findFilter returns when no added filter accepts a danmaku.
     */
    private DefaultFilter defaultFilter = new DefaultFilter();

    /**
     * Its own monitor guards lookups in loadDrawable and writes from the async load callback.
     */
    private final DrawableCache<Drawable> drawableCache;

    private boolean compact;

    private static DanmakuSettings settings;

    private static DisplayConfig displayConfig;

    /**
     * Static, so building a new manager replaces the provider for every manager.
     */
    private static DisplayConfigProvider displayConfigProvider;

    private void checkTimeline() {
        // Called last in the constructor, so build throws IllegalArgumentException for a manager
        // that is neither live nor given a play-time supplier.
        if (!live && playTimeSupplier == null) {
            throw new IllegalArgumentException("Danmaku module need an IDanmakuPlayTimeSupplier or is live setter for computing timeline");
        }
    }

    public static DanmakuSettings getSettings() {
        // Double-checked creation under the class lock, so concurrent first callers share one
        // settings instance.
        if (settings == null) {
            synchronized (DanmakuManager.class) {
                if (settings == null) {
                    settings = new DanmakuSettings();
                }
            }
        }

        return settings;
    }

    public static DisplayConfig getDisplayConfig() {
        if (displayConfig == null) {
            synchronized (DanmakuManager.class) {
                // The provider is asked only while no config is stored; once a config exists, a
                // provider set later is not consulted.
                if (displayConfig == null && displayConfigProvider != null) {
                    displayConfig = displayConfigProvider.getDisplayConfig();
                }
            }
        }

        // With no provider, or a provider that returns null, a default DisplayConfig is made and
        // kept.
        if (displayConfig == null) {
            displayConfig = new DisplayConfig();
        }

        return displayConfig;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getMaxLines() {
        MaxLinesSupplier supplier = this.maxLinesSupplier;
        // A supplier's value wins; otherwise the line count from the display config is rounded up,
        // so 2.3 gives 3.
        if (supplier != null) {
            return supplier.getMaxLines();
        }
        double maxLines = DensityUtils.calculateMaxLines(getDisplayConfig());
        return (int) Math.ceil(maxLines);
    }

    public long getPlayTime() {
        PlayTimeSupplier supplier = playTimeSupplier;
        // -1 stands for no supplier, which isLive reads as live.
        return supplier == null ? -1L : supplier.getPlayTime();
    }

    public int getLineCount() {
        return this.lineCount;
    }

    public boolean isCompact() {
        return this.compact;
    }

    public boolean isLive() {
        return this.live || getPlayTime() < 0L;
    }

    private DanmakuManager(Builder builder) {
        this.live = builder.live;
        this.playTimeSupplier = builder.playTimeSupplier;
        this.listener = builder.listener;
        this.asyncLoader = builder.asyncLoader;
        // Written to the static field, so the last manager built decides which provider the shared
        // config comes from.
        displayConfigProvider = builder.displayConfigProvider;
        this.cacheFactory = builder.cacheFactory;
        this.cacheEnabled = builder.cacheEnabled;
        this.maxLinesSupplier = builder.maxLinesSupplier;
        this.danmakuFactory = builder.danmakuFactory;
        this.lineCount = builder.lineCount;
        this.compact = builder.compact;
        this.drawableCache = new DrawableCache<>();
        this.initFilters(builder);
        this.checkTimeline();
    }

    private void initFilters(Builder builder) {
        // A copy, so filters added to the builder after build do not reach this manager.
        this.filters = new ArrayList<>();
        this.filters.addAll(builder.filters);
    }

    public DanmakuCacheEntry getCachedDanmaku(int type) {
        DanmakuCacheEntry entry;
        // First read without locking; the second read under the class lock stops two threads from
        // creating the same type twice.
        if ((entry = this.cacheEntries.get(type)) == null) {
            synchronized (DanmakuManager.class) {
                entry = this.cacheEntries.get(type);
                if (entry == null && this.cacheFactory != null) {
                    entry = this.cacheFactory.createCache(type);
                    // With caching off nothing is stored, so each call makes a new entry through
                    // the factory.
                    if (this.cacheEnabled) {
                        this.cacheEntries.put(type, entry);
                    }
                }
            }
        }

        // With no factory, or a factory that returns null, the shared settings object is returned
        // in place of an entry.
        return entry != null ? entry : getSettings();
    }

    public DanmakuFilter findFilter(Danmaku danmaku) {
        Iterator<DanmakuFilter> iterator = this.getFilters().iterator();

        DanmakuFilter filter;
        // Stops at the first filter whose accept is true; filter is null only when the iterator
        // runs out. With filters A rejecting and B accepting, B is returned.
        do {
            if (!iterator.hasNext()) {
                filter = null;
                break;
            }
        } while (!(filter = iterator.next()).accept(danmaku));

        return filter != null ? filter : this.defaultFilter;
    }

    public Danmaku createDanmaku(int type) {
        // This type always gives a SpecialDanmaku without asking the factory; every other type
        // goes to the factory, and a missing factory or a null result gives a BaseDanmaku.
        if (type == -2147483647) {
            return new SpecialDanmaku(this);
        } else {
            Danmaku danmaku = null;
            if (this.danmakuFactory != null) {
                danmaku = this.danmakuFactory.createDanmaku(this, type);
            }

            return danmaku == null ? new BaseDanmaku(this) : danmaku;
        }
    }

    public void notifyListener(Danmaku danmaku) {
        // Without a listener the click is dropped.
        if (this.listener != null) {
            this.listener.onClick(danmaku);
        }
    }

    public List<DanmakuFilter> getFilters() {
        return this.filters;
    }

    private Drawable createColorDrawable(DrawableRequest request, String colorUrl) {
        String colorText = colorUrl.substring(8, colorUrl.length());

        int color;
        try {
            color = Color.parseColor(colorText);
        } catch (Exception parseError) {
            // An unparseable color falls back to a fixed default color, and to -1 if even that
            // fails.
            try {
                color = Color.parseColor("#60000000");
            } catch (Exception fallbackError) {
                color = -1;
            }
        }

        // Shape 1 gives an oval GradientDrawable, 3 a rounded drawable with the request radius,
        // anything else a plain ColorDrawable.
        switch (request.getShape()) {
        case 1:
            GradientDrawable circle;
            (circle = new GradientDrawable()).setColor(color);
            circle.setShape(1);
            return circle;
        case 2:
        default:
            return new ColorDrawable(color);
        case 3:
            return DrawableFactory.createRoundedDrawable(color, request.getRadius());
        }
    }

    private Drawable checkCache(DrawableRequest request, String url, String key) {
        Drawable drawable;
        if ((drawable = this.drawableCache.get(key)) != null) {
            if (DanmakuLogger.level >= 5) {
                DanmakuLogger.d(TAG, "cache used ,", key);
            }
        } else {
            if (DanmakuLogger.level >= 4) {
                DanmakuLogger.i(TAG, "cache not have :", key);
            }

            try {
                if (url.startsWith("res:///")) {
                    int resourceId = Integer.parseInt(url.substring("res:///".length(), url.length()));
                    drawable = ContextHolder.getContext().getResources().getDrawable(resourceId);
                    if (drawable != null) {
                        this.drawableCache.put(key, drawable);
                    }
                } else if (url.startsWith("color://")) {
                    drawable = this.createColorDrawable(request, url);
                    if (drawable != null) {
                        this.drawableCache.put(key, drawable);
                    }
                }
            } catch (Exception e) {
                // A bad id or failed lookup is logged and yields null, which sends loadDrawable on
                // to the async path.
                DanmakuLogger.i(TAG, "checkCache exception occared :", e);
            }
        }

        return drawable;
    }

    private Drawable loadFallback(DrawableRequest request) {
        String fallbackUrl;
        // An empty or null fallback url gives null; otherwise it goes through the same cache under
        // the fallback key.
        return TextUtils.isEmpty(fallbackUrl = request.getFallbackUrl()) ? null : this.checkCache(request, fallbackUrl, request.getFallbackKey());
    }

    private void loadAsync(final DrawableRequest request, final DrawableCallback callback) {
        // Without an async loader nothing is scheduled and the callback never runs; otherwise the
        // loader is called on a TaskExecutor task.
        if (this.asyncLoader != null) {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    DanmakuManager.this.asyncLoader.loadAsync(request, callback);
                }
            });
        }
    }

    public Drawable loadDrawable(final Danmaku danmaku, DrawableRequest request) {
        // The whole lookup runs under the cache monitor that the load callback also takes, so a
        // late result cannot interleave with a lookup.
        synchronized (this.drawableCache) {
            String url = request.getUrl();
            // An empty url or key gives null without touching the cache.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            final String key = request.getKey();
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            Drawable drawable = this.checkCache(request, url, key);
            if (drawable != null) {
                return drawable;
            }
            // load in the background, show the fallback until it arrives
            this.loadAsync(request, new DrawableCallback() {
                @Override
                public void onDrawableLoaded(Drawable loaded) {
                    synchronized (DanmakuManager.this.drawableCache) {
                        if (loaded != null) {
                            DanmakuManager.this.drawableCache.put(key, loaded);
                            danmaku.setNeedRedraw(true);
                        }
                    }
                }
            });
            Drawable fallback = this.loadFallback(request);
            if (fallback != null) {
                this.drawableCache.put(request.getFallbackKey(), fallback);
            }
            // May be null when the request has no usable fallback.
            return fallback;
        }
    }

    public void clearCache() {
        // Trimming to size zero empties the whole drawable cache.
        this.drawableCache.trimToSize(0);
    }

    /**
     * Collects options for one manager; defaults are caching on, not compact, not live and no
     * filters.
     */
    public static final class Builder {

        private boolean live;

        private PlayTimeSupplier playTimeSupplier;

        private DanmakuListener listener;

        private AsyncLoader asyncLoader;

        private DisplayConfigProvider displayConfigProvider;

        private CacheFactory cacheFactory;

        public MaxLinesSupplier maxLinesSupplier;

        public DanmakuFactory danmakuFactory;

        private int lineCount;

        private boolean compact;

        private List<DanmakuFilter> filters;

        private boolean cacheEnabled = true;

        private Builder() {
            this.filters = new ArrayList<>();
            this.compact = false;
        }

        /**
         * Sets the live flag; turning it on lets build succeed without a play-time supplier.
         */
        public Builder setEnabled(boolean live) {
            this.live = live;
            return this;
        }

        public Builder setAsyncLoader(AsyncLoader asyncLoader) {
            this.asyncLoader = asyncLoader;
            return this;
        }

        /**
         * Filters are tried in the order they are added.
         */
        public Builder addFilter(DanmakuFilter filter) {
            this.filters.add(filter);
            return this;
        }

        /**
         * When false, getCachedDanmaku makes a fresh entry on every call.
         */
        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setCacheFactory(CacheFactory cacheFactory) {
            this.cacheFactory = cacheFactory;
            return this;
        }

        public Builder setDanmakuFactory(DanmakuFactory danmakuFactory) {
            this.danmakuFactory = danmakuFactory;
            return this;
        }

        /**
         * Throws IllegalArgumentException unless the live flag is set or a play-time supplier is
         * present.
         */
        public DanmakuManager build() {
            return new DanmakuManager(this);
        }
    }
}
