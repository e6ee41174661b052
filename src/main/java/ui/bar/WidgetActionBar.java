/*
 * Action bar that turns widgets into views. Each add method has the widget create its view with
 * the bar's context, places that view through the matching ActionBar2 add method, and returns it
 * with its own type.
 */
package ui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WidgetActionBar extends ActionBar2 {
    public WidgetActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public <V extends View> V addLeftWidget(BaseWidget<V> widget) {
        V view = widget.createView(getContext());
        addLeft(view);
        return view;
    }

    public <V extends View> V addMiddleWidget(BaseWidget<V> widget) {
        V view = widget.createView(getContext());
        addMiddle(view);
        return view;
    }


    public <V extends View> V addRightWidget(BaseWidget<V> widget) {
        V view = widget.createView(getContext());
        addRight(view);
        return view;
    }
}
