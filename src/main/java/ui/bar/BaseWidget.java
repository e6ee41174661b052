/*
 * Holds view settings (click listener, layout params, background resource, id) and builds a view
 * from them. createView calls the subclass's newView, passes the result to applyAttributes, and
 * keeps it so later setters can update it directly. Subclasses override applyAttributes, call
 * super first, then apply their own settings.
 */
package ui.bar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseWidget<V extends View> {
    private View.OnClickListener clickListener;
    private ViewGroup.LayoutParams layoutParams;
    private int backgroundRes;
    private int viewId;
    private V view;

    public BaseWidget() {
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public V getView() {
        return view;
    }

    public int getViewId() {
        return viewId;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    protected void applyAttributes(V view) {
        // Only positive ids are applied; 0 or a negative value leaves the view's id unchanged.
        if (getViewId() > 0) {
            view.setId(getViewId());
        }

        if (getLayoutParams() != null) {
            view.setLayoutParams(getLayoutParams());
        }

        if (getClickListener() != null) {
            // The view is made clickable explicitly so the listener fires even for view types that
            // are not clickable by default.
            view.setClickable(true);
            view.setOnClickListener(getClickListener());
        }

        // A resource of 0 means no background.
        if (getBackgroundRes() != 0) {
            view.setBackgroundResource(getBackgroundRes());
        }
    }

    public final V createView(Context context) {
        view = newView(context);
        applyAttributes(view);
        return view;
    }

    protected abstract V newView(Context context);
}
