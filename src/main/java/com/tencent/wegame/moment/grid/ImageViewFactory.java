/*
 * Creates a center-cropped ImageView wired to the given click listener, so each grid image fills
 * its cell and any overflow is cropped.
 */
package com.tencent.wegame.moment.grid;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public final class ImageViewFactory {
    public static ImageView create(Context context, View.OnClickListener clickListener) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(clickListener);

        return imageView;
    }
}
