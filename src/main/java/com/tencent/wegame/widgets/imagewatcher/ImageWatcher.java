/*
 * A full-screen black overlay that holds a ViewPager. show installs a new adapter over the given
 * uris and optional thumbnails, jumps to the start page and notifies the state listeners. dismiss
 * hides the overlay and notifies them with the current page. Each page is an ImageView filled
 * first from its thumbnail drawable and then from the loader's callbacks, with an optional loading
 * view on top. The configuration setters are package-private and are called through
 * ImageWatcherHelper.
 */
package com.tencent.wegame.widgets.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.wegame.widgets.imagewatcher.callback.ImageLoader;
import com.tencent.wegame.widgets.imagewatcher.callback.LoadingUIProvider;
import com.tencent.wegame.widgets.imagewatcher.callback.OnPictureLongPressListener;
import com.tencent.wegame.widgets.imagewatcher.callback.OnStateChangedListener;
import com.tencent.wegame.widgets.imagewatcher.data.UriDataProvider;
import com.tencent.wegame.widgets.imagewatcher.model.ImageWatchOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over a list of pictures; a tap closes it.
 */
public class ImageWatcher extends FrameLayout {
    /**
     * These are the status values sent to OnStateChangedListener.onStateChanged: the first after
     * show, the second after dismiss.
     */
    public static final int STATE_ENTER_DISPLAYING = 3;
    public static final int STATE_EXIT_HIDING = 4;

    private final ViewPager pager;
    private final List<OnStateChangedListener> stateListeners = new ArrayList<>();
    private ImageLoader loader;
    private LoadingUIProvider loadingUIProvider;
    private OnPictureLongPressListener longPressListener;
    private int errorImageRes;
    /**
     * Starts as an empty list, so size() is 0 until show replaces it.
     */
    private UriDataProvider data = new UriDataProvider(new ArrayList<Uri>());
    /**
     * Thumbnails keyed by page index; a missing key leaves that page blank until the loader
     * answers.
     */
    private SparseArray<ImageWatchOptions> thumbs = new SparseArray<>();
    /**
     * show sets this flag and dismiss clears it; dismiss checks the flag, not the view's
     * visibility, to decide whether to act.
     */
    private boolean shown;

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The overlay stays hidden until show, and the pager has no adapter before then.
        setVisibility(GONE);
    }

    void setLoader(ImageLoader loader) {
        this.loader = loader;
    }

    void setLoadingUIProvider(LoadingUIProvider provider) {
        this.loadingUIProvider = provider;
    }

    void setOnPictureLongPressListener(OnPictureLongPressListener listener) {
        this.longPressListener = listener;
    }

    void setErrorImageRes(int resId) {
        this.errorImageRes = resId;
    }

    void addOnStateChangedListener(OnStateChangedListener listener) {
        stateListeners.add(listener);
    }

    void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public ViewPager getViewPager() {
        return pager;
    }

    /**
     * Named apart from View.isShown, which reports visibility up the view hierarchy; this returns
     * the show/dismiss flag.
     */
    public boolean isShown2() {
        return shown;
    }

    void show(UriDataProvider data, SparseArray<ImageWatchOptions> thumbs, int position) {
        this.data = data;
        // A null thumbs array is replaced with an empty one, so the adapter can call get without a
        // null check.
        this.thumbs = thumbs != null ? thumbs : new SparseArray<ImageWatchOptions>();
        // A new adapter on each show makes the pager build fresh pages for the new data.
        pager.setAdapter(new Adapter());
        pager.setCurrentItem(position, false);
        setVisibility(VISIBLE);
        shown = true;
        for (OnStateChangedListener listener : stateListeners) {
            // Listeners get the raw position; current() gives null for an index outside the data,
            // such as position 5 with 3 uris.
            listener.onStateChanged(this, position, current(position), STATE_ENTER_DISPLAYING);
        }
    }

    /** Closes the watcher; returns false when it was not showing. */
    public boolean dismiss() {
        if (!shown) {
            return false;
        }
        shown = false;
        setVisibility(GONE);
        // Read before notifying, so listeners get the page that was on screen when the watcher
        // closed.
        int position = pager.getCurrentItem();
        for (OnStateChangedListener listener : stateListeners) {
            listener.onStateChanged(this, position, current(position), STATE_EXIT_HIDING);
        }
        return true;
    }

    private Uri current(int position) {
        // The bounds check hands listeners null instead of throwing on an index outside the data.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the page FrameLayout itself, the one instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            FrameLayout page = new FrameLayout(container.getContext());
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // A thumbnail drawable, when present, shows right away while the full picture loads.
            ImageWatchOptions thumb = thumbs.get(position);
            if (thumb != null && thumb.getDrawable() != null) {
                imageView.setImageDrawable(thumb.getDrawable());
            }
            // One loading view is made per page; it stays null without a provider, and every
            // callback checks for that before it uses the provider.
            final View loading = loadingUIProvider != null ? loadingUIProvider.createLoadingView(container.getContext()) : null;
            if (loading != null) {
                page.addView(loading);
            }
            final Uri uri = data.get(position);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the picture closes the whole watcher, not just this page.
                    dismiss();
                }
            });
            imageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longPressListener != null) {
                        longPressListener.onPictureLongPress(imageView, uri, position);
                    }
                    // Consumes the long press even when no listener is set, so the same touch
                    // never also fires the click that would dismiss.
                    return true;
                }
            });
            container.addView(page);
            // Without a loader, the page shows only its thumbnail, if it has one.
            if (loader != null) {
                loader.load(container.getContext(), uri, new ImageLoader.LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        if (loading != null) {
                            loadingUIProvider.hideLoading(loading);
                        }
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (loading != null) {
                            loadingUIProvider.showLoading(loading);
                        }
                        if (placeholder != null) {
                            imageView.setImageDrawable(placeholder);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (loading != null) {
                            loadingUIProvider.hideLoading(loading);
                        }
                        // The loader's error drawable comes first. errorImageRes is used only when
                        // that drawable is null, and 0 means there is no fallback, so whatever the
                        // page already showed stays.
                        if (errorDrawable != null) {
                            imageView.setImageDrawable(errorDrawable);
                        } else if (errorImageRes != 0) {
                            imageView.setImageResource(errorImageRes);
                        }
                    }
                });
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
