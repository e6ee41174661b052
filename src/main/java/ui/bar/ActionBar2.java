/*
 * Action bar view that inflates a layout holding left, middle and right containers and a divider,
 * then lets callers insert child views into each container. Every container insertion goes through
 * addViewTo, which converts the child's layout params to LinearLayout params and fills in defaults
 * before adding it. Left and middle additions append at the end (index -1), while right additions
 * insert at index 0. addFullWidth instead hands the view, with match-parent params, to
 * ViewUtils.addTo with the bar itself as the target.
 */
package ui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ids.LayoutIds;
import app.ids.NotificationIds;
import app.device2.ColorUtils;
import app.device2.ViewUtils;

public class ActionBar2 extends FrameLayout {
    private ViewGroup leftContainer;
    private ViewGroup rightContainer;
    private ViewGroup middleContainer;
    private View divider;

    public ActionBar2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The container fields are set here; until initViews runs they are null and every add call
        // would fail.
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated views to the bar, so the findViewById
        // calls below can find them.
        LayoutInflater.from(getContext()).inflate(LayoutIds.base_actionbar_layout, this);
        leftContainer = (ViewGroup) findViewById(NotificationIds.actionbar_left_container);
        rightContainer = (ViewGroup) findViewById(NotificationIds.actionbar_right_container);
        middleContainer = (ViewGroup) findViewById(NotificationIds.actionbar_middle_container);
        divider = findViewById(NotificationIds.actionbar_divider);
    }



    public void addLeft(View view) {
        addLeftAt(view, -1);
    }

    public void addRight(View view) {
        // Index 0 puts each new right view ahead of the earlier ones in the container's child
        // order: adding A and then B gives B, A.
        addRightAt(view, 0);
    }

    public void addFullWidth(View view) {
        ViewUtils.addTo(view, this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected ViewGroup getLeftContainer() {
        return leftContainer;
    }

    protected ViewGroup getMiddleContainer() {
        return middleContainer;
    }

    protected ViewGroup getRightContainer() {
        return rightContainer;
    }

    public void setDividerColor(int color) {
        // The color passes through ColorUtils.ensureOpaque, and setting a color also makes the
        // divider visible.
        divider.setBackgroundColor( ColorUtils.ensureOpaque(color));
        setDividerVisible(true);
    }


    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void addLeftAt(View view, int position) {
        addViewTo(view, position, leftContainer);
    }

    public void addRightAt(View view, int position) {
        addViewTo(view, position, rightContainer);
    }

    /**
     * A width or height of 0 counts as unset: width becomes WRAP_CONTENT and height becomes
     * MATCH_PARENT. For example, params of 0 by 40 become WRAP_CONTENT by 40. Margins carry over
     * when the existing params are MarginLayoutParams.
     */
    protected void addViewTo(View view, int position, ViewGroup containers) {
        LinearLayout.LayoutParams layoutParam;
        if (view.getLayoutParams() != null) {
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                layoutParam = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) view.getLayoutParams());
            } else {
                layoutParam = new LinearLayout.LayoutParams(view.getLayoutParams());
            }
            if (layoutParam.width == 0) {
                layoutParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            if (layoutParam.height == 0) {
                layoutParam.height = LayoutParams.MATCH_PARENT;
            }
        } else {
            layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        view.setLayoutParams(layoutParam);
        // Position -1 appends; any other value is a child index in the target container.
        containers.addView(view, position);
    }

    public void addMiddle(View view) {
        addMiddleAt(view, -1);
    }

    public void addMiddleAt(View view, int position) {
        addViewTo(view, position, middleContainer);
    }
}
