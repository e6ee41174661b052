/*
 * Image view with an oval background drawable, sized as a fixed square.
 */
package app.swipe;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.ImageView;

/**
 * An image view drawn on a filled circle of the given diameter.
 */
class CircleView extends ImageView {

    private final int diameter;

    CircleView(Context context, int color, float diameter) {
        super(context);
        // The float diameter is truncated, so 40.7 becomes 40 pixels.
        this.diameter = (int) diameter;
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        setBackground(circle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored: the view is always diameter by diameter, so the
        // oval background draws as a circle.
        setMeasuredDimension(diameter, diameter);
    }
}
