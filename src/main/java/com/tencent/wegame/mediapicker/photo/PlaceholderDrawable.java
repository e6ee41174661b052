/*
 * Drawable that only fills a slot: draw always throws NullPointerException, so it must not be used
 * anywhere it gets drawn; alpha and color filter are ignored, and it reports itself as
 * transparent.
 */
package com.tencent.wegame.mediapicker.photo;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 占坑 Drawable
 */
public class PlaceholderDrawable extends Drawable {
    @Override
    public void draw(@NonNull Canvas canvas) {
        throw new NullPointerException("This Placeholder Drawable should not be draw!");
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
