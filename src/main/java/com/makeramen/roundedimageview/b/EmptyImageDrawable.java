/*
 * draw fills the bounds with the paint and then lays out the mutated icon again on every call, so
 * it follows any change of bounds. Alpha goes to both the background and the icon, a colour filter
 * only to the background.
 */
package com.makeramen.roundedimageview.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Placeholder of an image that is not loaded (yet): the background colour filling the bounds,
 * optionally with rounded corners, and the icon centred on it at its own size (shrunk to fit).
 */
public class EmptyImageDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable icon;
    private final float radius;
    private final RectF rect = new RectF();

    public EmptyImageDrawable(Context context, int backgroundColorRes, int iconRes) {
        this(context, backgroundColorRes, iconRes, 0, EmptyImageOptions.Corners.ALL);
    }

    public EmptyImageDrawable(Context context, int backgroundColorRes, int iconRes, int cornerRadius, EmptyImageOptions.Corners corners) {
        paint.setColor(ContextCompat.getColor(context, backgroundColorRes));
        Drawable d = ContextCompat.getDrawable(context, iconRes);
        // mutate keeps alpha changes on this icon from reaching other drawables loaded from the
        // same resource.
        icon = d == null ? null : d.mutate();
        radius = cornerRadius;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        rect.set(b);
        // A radius of 0, which the short constructor passes, draws a plain rectangle.
        if (radius > 0) {
            canvas.drawRoundRect(rect, radius, radius, paint);
        } else {
            canvas.drawRect(rect, paint);
        }
        if (icon == null) {
            return;
        }
        // An icon without an intrinsic size (reported as -1) gets a third of the bounds.
        int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : b.width() / 3;
        int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : b.height() / 3;
        // Never above 1, so icons shrink to fit but are never enlarged, and max(1, …) avoids
        // dividing by zero. Example: a 120x120 icon in 100x60 bounds scales by 0.5 to 60x60 and is
        // placed at left 20, top 0 relative to the bounds.
        float scale = Math.min(1f, Math.min(b.width() / (float) Math.max(1, w), b.height() / (float) Math.max(1, h)));
        w = (int) (w * scale);
        h = (int) (h * scale);
        int left = b.left + (b.width() - w) / 2;
        int top = b.top + (b.height() - h) / 2;
        icon.setBounds(left, top, left + w, top + h);
        icon.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        if (icon != null) {
            icon.setAlpha(alpha);
        }
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because rounded corners and the icon can leave pixels partly
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
