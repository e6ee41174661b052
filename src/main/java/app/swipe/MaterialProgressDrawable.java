/*
 * Thin subclass of the support library's CircularProgressDrawable for the swipe indicator.
 */
package app.swipe;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * The spinning arrow of the refresh indicator: the support library's circular progress drawable
 * under the name the indicator uses.
 */
class MaterialProgressDrawable extends CircularProgressDrawable {

    MaterialProgressDrawable(Context context, View parent) {
        super(context);
    }

    void showArrow(boolean show) {
        // Toggles the arrowhead drawn at the end of the progress arc; false shows the arc alone.
        setArrowEnabled(show);
    }
}
