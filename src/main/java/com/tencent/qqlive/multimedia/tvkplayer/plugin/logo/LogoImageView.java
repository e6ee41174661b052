/*
 * An image view that also holds the bitmap last given to setBitmap, so callers can read back the
 * logo it displays.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin.logo;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;

public class LogoImageView extends AppCompatImageView {

    public LogoImageView(Context context) {
        super(context);
    }

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
