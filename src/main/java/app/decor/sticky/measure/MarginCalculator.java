/*
 * The caller passes the Rect to fill, so one Rect can be reused across calls.
 */
package app.decor.sticky.measure;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fills a Rect with a view's layout margins (all 0 without margin layout params).
 */
public class MarginCalculator {

    public void getMargins(Rect margins, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            // For example, a left margin of 8 with the rest 0 gives the Rect (8, 0, 0, 0).
            margins.set(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin, marginParams.bottomMargin);
        } else {
            margins.set(0, 0, 0, 0);
        }
    }
}
