/*
 * RoundedDrawable subclass that keeps a uniform corner radius plus two flags and turns them into
 * per-corner radii. Every setter stores its value and reapplies all four corners, so the setters
 * may be called in any order. fromBitmap and fromDrawable wrap images, and a drawable that is
 * already wrapped is not wrapped again.
 */
package com.tencent.wegame.core.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.makeramen.roundedimageview.RoundedDrawable;

/**
 * The rounded drawable RoundedImageView wraps its image (and background) in: RoundedImageView's
 * library drawable, plus rounding of the top or the bottom corners only.
 */
public class AccessibilityAdapter extends RoundedDrawable {
    private float radius;
    private boolean onlyRoundTop;
    private boolean onlyRoundBottom;

    public AccessibilityAdapter(Bitmap bitmap) {
        super(bitmap);
    }

    public static AccessibilityAdapter fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new AccessibilityAdapter(bitmap);
    }

    /**
     * Each layer of a LayerDrawable is wrapped in place; a drawable that cannot be drawn to a
     * bitmap is returned as it is.
     */
    public static Drawable fromDrawable(Drawable drawable) {
        if (drawable == null || drawable instanceof AccessibilityAdapter) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            for (int i = 0; i < ld.getNumberOfLayers(); i++) {
                // Each layer is replaced by its id and wrapped recursively, so nested
                // LayerDrawables are handled too and the same LayerDrawable object is returned.
                ld.setDrawableByLayerId(ld.getId(i), fromDrawable(ld.getDrawable(i)));
            }
            return ld;
        }
        Bitmap bitmap = drawableToBitmap(drawable);
        return bitmap == null ? drawable : new AccessibilityAdapter(bitmap);
    }

    @Override
    public RoundedDrawable setCornerRadius(float radius) {
        this.radius = radius;
        return applyCorners();
    }

    public AccessibilityAdapter setOnlyRoundTop(boolean onlyRoundTop) {
        this.onlyRoundTop = onlyRoundTop;
        applyCorners();
        return this;
    }

    public AccessibilityAdapter setOnlyRoundBottom(boolean onlyRoundBottom) {
        this.onlyRoundBottom = onlyRoundBottom;
        applyCorners();
        return this;
    }

    private RoundedDrawable applyCorners() {
        // Example: radius 12 with only onlyRoundTop set gives 12, 12, 0, 0. With both flags set,
        // or neither, all four corners get 12.
        float top = onlyRoundBottom && !onlyRoundTop ? 0 : radius;
        float bottom = onlyRoundTop && !onlyRoundBottom ? 0 : radius;
        // top-left, top-right, bottom-right, bottom-left
        return super.setCornerRadius(top, top, bottom, bottom);
    }
}
