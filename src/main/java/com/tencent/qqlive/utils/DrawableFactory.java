/*
 * Makes a GradientDrawable filled with one solid color and the same corner radius, in pixels, on
 * all four corners.
 */
package com.tencent.qqlive.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds simple shape drawables.
 */
public class DrawableFactory {

    public static Drawable createRoundedDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
