/*
 * Measures text for danmaku layout, either with a caller's Paint or with one shared anti-aliased
 * Paint whose size is reset on every call. calculateMaxLines takes a row height from getTextHeight
 * plus the configured line spacing and divides the screen height by it.
 */
package danmaku.util;

import android.graphics.Paint;

import danmaku.core.DisplayConfig;

/**
 * Text metrics used to lay out danmaku rows.
 */
public class DensityUtils {

    /**
     * Shared across callers, so every use that changes its text size holds its lock until the
     * measurement has been read.
     */
    private static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Height of one line of text of the given size in pixels.
     */
    public static float getTextHeight(float textSize) {
        synchronized (PAINT) {
            PAINT.setTextSize(textSize);
            Paint.FontMetrics metrics = PAINT.getFontMetrics();
            // Descent lies below the baseline and ascent above it (negative), so their difference
            // is the full line height.
            return metrics.descent - metrics.ascent;
        }
    }

    /**
     * Height of one line of text drawn with the given paint.
     */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    public static float getTextWidth(Paint paint, String text) {
        // A null text is measured as empty and gives width 0.
        return paint.measureText(text == null ? "" : text);
    }

    public static float measureText(float textSize, String text) {
        synchronized (PAINT) {
            PAINT.setTextSize(textSize);
            return PAINT.measureText(text == null ? "" : text);
        }
    }

    /**
     * How many rows of the configured text size and spacing fit into the screen height.
     */
    public static double calculateMaxLines(DisplayConfig config) {
        float row = getTextHeight(config.getTextSize()) + config.getLineSpacing();
        // A row height of zero or less falls back to the configured maxLines instead of dividing
        // by it. For example, screen height 1080 with rows of 30 plus spacing 6 gives 30.0; the
        // result may be fractional.
        return row <= 0 ? config.getMaxLines() : config.getScreenHeight() / (double) row;
    }
}
