/*
 * Called on a long press on a page's picture, with that ImageView, its uri and the page index.
 */
package com.tencent.wegame.widgets.imagewatcher.callback;

import android.net.Uri;
import android.widget.ImageView;

public interface OnPictureLongPressListener {
    void onPictureLongPress(ImageView iv, Uri uri, int position);
}
