/*
 * Opens a full-screen image viewer for an activity, either from a list of URL strings or animated
 * out of thumbnail views already on screen. The constructor builds one ImageWatcherHelper and
 * configures it with PreviewImageLoader for fetching, LoadingViewProvider for the spinner, an
 * error image and logging listeners. It also registers a lifecycle observer so the helper is
 * released when the activity is destroyed. show attaches a PhotoGalleryView as the helper's extra
 * view and page-change listener. showImages and showImagesWithViews turn strings into Uris,
 * install a UriDataProvider and open the viewer. The static size helpers compare the usable and
 * real display sizes.
 */
package com.tencent.wegame.photogallery.imagewatch;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.wegame.photogallery.DrawableResources;
import com.tencent.wegame.photogallery.GameRecyclerHandler;
import com.tencent.wegame.photogallery.LikeCommentActions;
import com.tencent.wegame.photogallery.PhotoGalleryView;
import com.tencent.wegame.widgets.imagewatcher.ImageWatcher;
import com.tencent.wegame.widgets.imagewatcher.ImageWatcherHelper;
import com.tencent.wegame.widgets.imagewatcher.callback.OnPictureLongPressListener;
import com.tencent.wegame.widgets.imagewatcher.callback.OnStateChangedListener;
import com.tencent.wegame.widgets.imagewatcher.data.UriDataProvider;
import com.tencent.wegame.widgets.imagewatcher.model.ImageWatchOptions;

import app.log2.Logger;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcherController {
    private PhotoGalleryView previewLayout;
    private Logger.TaggedLogger log = new Logger.TaggedLogger("ImageWatcherController");
    private FragmentActivity activity;
    private ImageWatcherHelper imageWatcherHelper;

    /**
     * Bound to the activity's lifecycle so release runs on ON_DESTROY without callers having to
     * remember it; release in turn unregisters this same observer.
     */
    private LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            release();
        }
    };

    public ImageWatcherController(FragmentActivity activity) {
        this.activity = activity;
        this.activity.getLifecycle().addObserver(lifecycleObserver);
        // The helper is set up completely here, before any show call, so every viewer this
        // controller opens shares the same loader, error image, loading view and listeners.
        ImageWatcherHelper iwHelper = ImageWatcherHelper.create(activity, new PreviewImageLoader());
        iwHelper.setTranslucentStatus(0);
        iwHelper.setErrorImageRes(DrawableResources.dark_empty_icon);
        iwHelper.setOnPictureLongPressListener(new OnPictureLongPressListener() {
            @Override
            public void onPictureLongPress(ImageView iv, Uri uri, int position) {
                log.info("long press");
            }
        });
        iwHelper.addOnStateChangedListener(new OnStateChangedListener() {
            @Override
            public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView imageView, int position, Uri uri, float animatedValue, int status) {
                log.debug("onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + status + "]");
            }

            @Override
            public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int status) {
                log.debug("onStateChanged [" + position + "][" + uri + "]");
            }
        });
        iwHelper.setLoadingUIProvider(new LoadingViewProvider());
        imageWatcherHelper = iwHelper;
    }

    /**
     * Drops the activity reference together with the helper; a later release call then finds
     * activity null and skips removeObserver.
     */
    private void releaseHelper() {
        if (imageWatcherHelper != null) {
            imageWatcherHelper.release();
            activity = null;
        }
    }

    /**
     * Builds a fresh PhotoGalleryView, sized with the spare display area, on each call and plugs
     * it into the helper both as the extra view and as a page-change listener so it can follow the
     * shown position.
     */
    public void show(GameRecyclerHandler recyclerHandler, LikeCommentActions listener) {
        previewLayout = new PhotoGalleryView(activity, getSpareSize(activity));
        previewLayout.setGameRecyclerHandler(recyclerHandler);
        previewLayout.setCommentViewListener(listener);
        previewLayout.setImageWatcherHelper(imageWatcherHelper);
        imageWatcherHelper.setOtherView((View) previewLayout);
        imageWatcherHelper.addOnPageChangeListener((ViewPager.OnPageChangeListener) previewLayout);
    }

    /**
     * getSize gives the area available to the app, which can be smaller than the full display that
     * getRealSize reports below.
     */
    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point point = new Point();
        display.getSize(point);
        return point;
    }

    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point point = new Point();
        display.getRealSize(point);
        return point;
    }

    /**
     * Returns the strip of the real display outside the usable size: a width difference is checked
     * first, then a height difference, otherwise (0, 0). Example: usable 1080x1794 and real
     * 1080x1920 give equal x and a smaller y, so the result is (1080, 126).
     */
    public static Point getSpareSize(Context context) {
        Point size = getScreenSize(context);
        Point realSize = getRealScreenSize(context);

        if (size.x < realSize.x) {
            return new Point(realSize.x - size.x, size.y);
        } else if (size.y < realSize.y) {
            return new Point(size.x, realSize.y - size.y);
        }
        return new Point();
    }

    /**
     * Each string is parsed as-is; current goes straight to the helper as the start index, so it
     * has to lie inside the list, which PreviewImagesHandler checks before calling.
     */
    public void showImages(int current, List<String> urls) {
        List<Uri> uris = new ArrayList<>();
        for (String url : urls) {
            uris.add(Uri.parse(url));
        }
        // The provider is set from the same Uri list that is shown, so pages and data line up by
        // index.
        imageWatcherHelper.setDataProvider(new UriDataProvider(uris));
        imageWatcherHelper.show(uris, current);
    }

    /**
     * Unregisters before releaseHelper, because releaseHelper nulls activity and this step could
     * no longer reach the lifecycle afterwards.
     */
    public void release() {
        if (activity != null) {
            activity.getLifecycle().removeObserver(lifecycleObserver);
        }
        releaseHelper();
    }

    /**
     * Snapshots each thumbnail's size, screen position and current drawable at call time so the
     * viewer can animate from where the thumbnail sits; keys are read as 0 through size()-1, so
     * viewer position i pairs with the view stored under key i.
     */
    public void showImagesWithViews(int current, SparseArray<ImageView> thumbViewsMap, List<String> toUrls) {
        SparseArray<ImageWatchOptions> srcThumbViews = new SparseArray<>();
        for (int i = 0; i < thumbViewsMap.size(); i++) {
            ImageView imageView = thumbViewsMap.get(i);
            // A null view still gets a null entry at its index so the following indices keep their
            // positions.
            if (imageView == null) {
                srcThumbViews.append(i, null);
                continue;
            }
            int[] location = new int[2];
            imageView.getLocationOnScreen(location);
            ImageWatchOptions item = new ImageWatchOptions();
            item.setWidth(imageView.getWidth());
            item.setHeight(imageView.getHeight());
            item.setX(location[0]);
            item.setY(location[1]);
            item.setDrawable(imageView.getDrawable());
            srcThumbViews.put(i, item);
        }
        List<Uri> urls = new ArrayList<>();
        for (String url : toUrls) {
            urls.add(Uri.parse(url));
        }
        showImagesAt(current, urls, srcThumbViews);
    }

    /**
     * Installs the provider before showWithThumbs, so the pages and the thumbnail options share
     * one index order.
     */
    public void showImagesAt(int current, List<Uri> url, SparseArray<ImageWatchOptions> srcThumbViews) {
        imageWatcherHelper.setDataProvider(new UriDataProvider(url));
        imageWatcherHelper.showWithThumbs(current, srcThumbViews, url);
    }
}
