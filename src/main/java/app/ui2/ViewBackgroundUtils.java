/*
 * Static one-line wrappers over View, TextView and ImageView setters, several of them under
 * different names for the same effect.
 */
package app.ui2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Static setters for a view's background, text colour and image, as the Kotlin callers use them
 * (view property writes such as {@code view.backgroundColor = c}).
 */
public final class ViewBackgroundUtils {

    private ViewBackgroundUtils() {
    }

    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    public static void setBackgroundResource(View view, int resId) {
        // A resId of 0 removes the background.
        view.setBackgroundResource(resId);
    }

    /** Sets the alpha (0..255) of the view's current background; a view without one is left as is. */
    public static void setBackgroundAlpha(View view, int alpha) {
        Drawable background = view.getBackground();
        if (background != null) {
            // mutate gives this view its own drawable state, so the alpha change doesn't spread to
            // other views sharing the same resource; 128 is about half opaque.
            background.mutate().setAlpha(alpha);
        }
    }

    public static void setTextColor(TextView view, int color) {
        view.setTextColor(color);
    }

    /** Text colour of a counter or label. */
    public static void setColor(TextView view, int color) {
        // Same call as setTextColor.
        view.setTextColor(color);
    }

    /** Colour of a follow button's label, paired with its background colour (as setTextColor). */
    public static void setBorderColor(TextView view, int color) {
        // Only the text colour changes; no border is drawn here.
        view.setTextColor(color);
    }

    public static void setImageResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public static void setIcon(ImageView view, int resId) {
        // setIcon and setResource both match setImageResource; all three replace the view's image,
        // not its background.
        view.setImageResource(resId);
    }

    public static void setResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }
}
