/*
 * Static helpers that place images inside a danmaku's box. One draws a Drawable at an offset with
 * an alpha; the other computes the centred, aspect-preserving target rect for a Bitmap.
 */
package danmaku.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Drawing helpers for the image parts of a danmaku.
 */
public final class DrawUtils {

    private DrawUtils() {
    }

    /**
     * Draws the drawable with the given alpha (0..255) into the box at (left, top) of the given
     * width and height; a drawable not loaded yet (null) draws nothing.
     */
    public static void drawDrawable(Canvas canvas, Drawable drawable, int alpha, float left, float top, float width, float height) {
        // A box with zero or negative width or height also draws nothing.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        // Saving and then restoring to this count undoes the translate, so later draws on the same
        // canvas are not shifted.
        int saved = canvas.save();
        canvas.translate(left, top);
        // The bounds start at 0,0 because the canvas is already translated; the size is rounded to
        // whole pixels.
        drawable.setBounds(0, 0, Math.round(width), Math.round(height));
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
        canvas.restoreToCount(saved);
    }

    /**
     * The rect inside a box of width x height that shows the whole bitmap, centred, at its own
     * aspect ratio.
     */
    public static RectF fitCenter(Bitmap bitmap, float width, float height) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            // A null or empty bitmap gives an empty rect at the origin.
            return new RectF();
        }
        // The smaller ratio keeps the whole bitmap inside the box. For example, a 200x100 bitmap
        // in a 100x100 box scales by 0.5 to 100x50, with left 0 and top 25.
        float scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (width - w) / 2f;
        float top = (height - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }
}
