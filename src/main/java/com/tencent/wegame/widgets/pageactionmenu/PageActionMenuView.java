/*
 * A horizontal bar built in code: the back button on the left, a weighted empty view filling the
 * middle, and the share button on the right, hidden until c() is called. b() resets the bar to
 * visible with only the back button showing. The share button's click handler comes from
 * setShareListener.
 */
package com.tencent.wegame.widgets.pageactionmenu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.wegame.R;

/**
 * Floating menu of a full-page (no action bar) web page: a back button that closes the page's
 * activity and a share button shown once the page offers something to share.
 */
public class PageActionMenuView extends LinearLayout {
    private final ImageView backView;
    private final ImageView shareView;

    public PageActionMenuView(Context context) {
        this(context, null);
    }

    public PageActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backView = addButton(R.drawable.actionbar_back_black);
        backView.setOnClickListener(v -> {
            // Finishes only when the view's context is itself an Activity; a wrapper around an
            // activity is not unwrapped, so in that case the tap does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        View space = new View(context);
        // A zero size with weight 1 takes all the leftover width, which pushes the share button to
        // the right edge.
        addView(space, new LayoutParams(0, 0, 1));
        shareView = addButton(R.drawable.actionbar_more_black);
        shareView.setVisibility(GONE);
    }

    private ImageView addButton(int drawableRes) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(drawableRes);
        // Converts 10 dp to pixels; at density 3.0 this gives 30 px on each side.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Resets the menu for a (re)loaded page: back button only. */
    public void b() {
        setVisibility(VISIBLE);
        backView.setVisibility(VISIBLE);
        shareView.setVisibility(GONE);
    }

    /** Shows the share button. */
    public void c() {
        shareView.setVisibility(VISIBLE);
    }

    public void setShareListener(View.OnClickListener listener) {
        shareView.setOnClickListener(listener);
    }
}
