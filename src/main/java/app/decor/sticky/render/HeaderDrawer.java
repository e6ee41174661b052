/*
 * Each call saves the canvas, clips only when the list clips to padding, translates to the offset,
 * draws and then restores, so neither clip nor shift leaks into later drawing.
 */
package app.decor.sticky.render;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.decor.sticky.layout.OrientationProvider;
import app.decor.sticky.measure.MarginCalculator;

/**
 * Draws a header at its offset, clipped to the list's padding when the list clips to padding.
 */
public class HeaderDrawer {
    private final OrientationProvider orientationProvider;
    private final MarginCalculator marginCalculator = new MarginCalculator();
    private final Rect margins = new Rect();

    public HeaderDrawer(OrientationProvider orientationProvider) {
        this.orientationProvider = orientationProvider;
    }

    public void drawHeader(RecyclerView parent, Canvas canvas, View header, Rect offset) {
        canvas.save();
        if (parent.getLayoutManager().getClipToPadding()) {
            marginCalculator.getMargins(margins, header);
            boolean vertical = orientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL;
            // The clip excludes the list's padding and, in a vertical list, the header's right
            // margin (the bottom margin in a horizontal one): width 1080, right padding 16 and
            // right margin 8 give a right edge of 1056.
            canvas.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight() - (vertical ? margins.right : 0),
                    parent.getHeight() - parent.getPaddingBottom() - (vertical ? 0 : margins.bottom));
        }
        // offset is where the header's top-left corner lands on the canvas.
        canvas.translate(offset.left, offset.top);
        header.draw(canvas);
        canvas.restore();
    }
}
