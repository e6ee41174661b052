/*
 * Both watcher transitions arrive through onStateChanged, with the page index and its uri; the uri
 * is null when the index falls outside the data.
 */
package com.tencent.wegame.widgets.imagewatcher.callback;

import android.net.Uri;
import android.widget.ImageView;

import com.tencent.wegame.widgets.imagewatcher.ImageWatcher;

/**
 * Hears the watcher open and close; status is ImageWatcher.STATE_ENTER_DISPLAYING or
 * ImageWatcher.STATE_EXIT_HIDING.
 */
public interface OnStateChangedListener {
    void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView imageView, int position, Uri uri, float animatedValue, int status);

    void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int status);
}
