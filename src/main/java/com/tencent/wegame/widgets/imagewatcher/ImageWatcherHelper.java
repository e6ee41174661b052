/*
 * A builder-style front for ImageWatcher. create makes the watcher with a loader and a private
 * state listener, and the setters pass options on and return this for chaining. showWithThumbs
 * adds the watcher, plus the optional other view, to the activity's android.R.id.content before
 * showing. A close by back press or by a tap also hides the other view, and release removes both
 * views from their parents. One watcher view is reused across shows.
 */
package com.tencent.wegame.widgets.imagewatcher;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.wegame.widgets.imagewatcher.callback.ImageLoader;
import com.tencent.wegame.widgets.imagewatcher.callback.LoadingUIProvider;
import com.tencent.wegame.widgets.imagewatcher.callback.OnPictureLongPressListener;
import com.tencent.wegame.widgets.imagewatcher.callback.OnStateChangedListener;
import com.tencent.wegame.widgets.imagewatcher.data.UriDataProvider;
import com.tencent.wegame.widgets.imagewatcher.model.ImageWatchOptions;

import java.util.List;

/**
 * Puts an ImageWatcher over an activity's content, with an optional view of the caller's on top
 * of it, and removes both on release.
 */
public class ImageWatcherHelper {
    private final FragmentActivity activity;
    private final ImageWatcher watcher;
    private View otherView;
    private UriDataProvider dataProvider;

    private ImageWatcherHelper(FragmentActivity activity, ImageLoader loader) {
        this.activity = activity;
        this.watcher = new ImageWatcher(activity);
        watcher.setLoader(loader);
        // Hides the other view whenever the watcher closes, including a tap on a picture, which
        // does not pass through handleBackPressed.
        watcher.addOnStateChangedListener(new OnStateChangedListener() {
            @Override
            public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView imageView, int position, Uri uri, float animatedValue, int status) {
            }

            @Override
            public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int status) {
                if (status == ImageWatcher.STATE_EXIT_HIDING && otherView != null) {
                    otherView.setVisibility(View.GONE);
                }
            }
        });
    }

    public static ImageWatcherHelper create(FragmentActivity activity, ImageLoader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    /** Status bar height to keep clear at the top (0: draw under it). */
    public ImageWatcherHelper setTranslucentStatus(int statusBarHeight) {
        // Top padding pushes the pager down; with 72 px, the top 72 px of the watcher show only
        // its black background.
        watcher.setPadding(0, statusBarHeight, 0, 0);
        return this;
    }

    public ImageWatcherHelper setErrorImageRes(int resId) {
        watcher.setErrorImageRes(resId);
        return this;
    }

    public ImageWatcherHelper setOnPictureLongPressListener(OnPictureLongPressListener listener) {
        watcher.setOnPictureLongPressListener(listener);
        return this;
    }

    public ImageWatcherHelper addOnStateChangedListener(OnStateChangedListener listener) {
        watcher.addOnStateChangedListener(listener);
        return this;
    }

    public ImageWatcherHelper setLoadingUIProvider(LoadingUIProvider provider) {
        watcher.setLoadingUIProvider(provider);
        return this;
    }

    /**
     * This view is added to the content on show, made visible and raised above the watcher, then
     * hidden on close.
     */
    public ImageWatcherHelper setOtherView(View view) {
        this.otherView = view;
        return this;
    }

    public ImageWatcherHelper addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        watcher.addOnPageChangeListener(listener);
        return this;
    }

    /**
     * When set, this provider replaces the uri list given to show, and that list is ignored.
     */
    public ImageWatcherHelper setDataProvider(UriDataProvider provider) {
        this.dataProvider = provider;
        return this;
    }

    public void show(List<Uri> uris, int position) {
        showWithThumbs(position, null, uris);
    }

    public void showWithThumbs(int position, SparseArray<ImageWatchOptions> thumbs, List<Uri> uris) {
        // Attaches first, so the watcher is in the view tree before it turns visible and notifies
        // listeners.
        attach();
        // A set data provider wins; otherwise the uri list is copied into a new provider on each
        // show.
        UriDataProvider data = dataProvider != null ? dataProvider : new UriDataProvider(uris);
        watcher.show(data, thumbs, position);
        if (otherView != null) {
            otherView.setVisibility(View.VISIBLE);
            // Keeps the other view above the watcher inside the content container, even when it
            // was attached earlier.
            otherView.bringToFront();
        }
    }

    /** Closes the watcher if it is showing; true when it was. */
    public boolean handleBackPressed() {
        boolean handled = watcher.dismiss();
        if (handled && otherView != null) {
            otherView.setVisibility(View.GONE);
        }
        return handled;
    }

    public ImageWatcher getImageWatcher() {
        return watcher;
    }

    public void release() {
        // After release, a later show attaches both views again, because attach checks for a null
        // parent.
        detach(watcher);
        if (otherView != null) {
            detach(otherView);
        }
    }

    private void attach() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The parent check lets show run many times without adding the same view twice, which
        // would throw IllegalStateException.
        if (watcher.getParent() == null) {
            content.addView(watcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (otherView != null && otherView.getParent() == null) {
            content.addView(otherView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
