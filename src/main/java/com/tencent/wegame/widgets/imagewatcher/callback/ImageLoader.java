/*
 * The watcher calls this contract once per page it creates. The callbacks report start, success or
 * failure, and each drawable passed in goes onto that page's ImageView.
 */
package com.tencent.wegame.widgets.imagewatcher.callback;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Loads the picture behind a uri for the watcher and reports back through the callback.
 */
public interface ImageLoader {
    void load(Context context, Uri uri, LoadCallback callback);

    interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }
}
