/*
 * Builds a horizontal tab bar and keeps the selected tab in one index shared by touch handling,
 * setSelection and the listener. setItems or addItem appends each TabItem to the items list and
 * adds the matching child view at the same position, so item index and child index stay equal. A
 * tap on a child calls setSelection with that child's index. setSelection updates each child's
 * selected state and then reports the change to the listener. dispatchDraw paints the divider
 * after the children.
 */
package com.tencent.gpframework.tabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equally wide tabs, one view per item built by the ItemViewProvider. Touching a tab or
 * calling setSelection selects it: the old tab is unselected, the new one selected (a tab touched
 * again is reselected), each reported to the listener. The divider is a line along the top edge.
 */
public class TabBarView extends LinearLayout {

    /**
     * Holds only the icon and title a provider may show; the bar itself never reads them.
     */
    public static class TabItem {
        private Drawable icon;
        private String title;

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Called once per added item with its position, which is also the index passed to the listener
     * later.
     */
    public interface ItemViewProvider {
        View createItemView(int index, TabItem item);
    }

    /**
     * On a change, onTabUnselected for the old tab (if any) always comes before onTabSelected for
     * the new one.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int index, TabItem item);

        void onTabReselected(int index, TabItem item);

        void onTabUnselected(int index, TabItem item);
    }

    private final List<TabItem> items = new ArrayList<>();
    private final Paint dividerPaint = new Paint();
    private ItemViewProvider itemViewProvider;
    private OnTabSelectedListener listener;
    /**
     * -1 means no tab is selected; it is the start value and the value after setItems.
     */
    private int selection = -1;

    public TabBarView(Context context) {
        this(context, null);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // Colour 0 is fully transparent, so no divider shows until setDividerColor is called.
        dividerPaint.setColor(0);
        dividerPaint.setStrokeWidth(1);
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setItemViewProvider(ItemViewProvider provider) {
        this.itemViewProvider = provider;
    }

    public void setOnItemClickListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** Replaces all items; null clears the bar. */
    public void setItems(List<TabItem> newItems) {
        // Items, child views and selection are cleared together so indices from the old list never
        // reach the new one, and no listener callback is made for the dropped selection.
        items.clear();
        removeAllViews();
        selection = -1;
        if (newItems != null) {
            for (TabItem item : newItems) {
                addItem(item);
            }
        }
    }

    public void addItem(TabItem item) {
        // The index is captured when the item is added, so each tab's click handler keeps
        // selecting that position.
        final int index = items.size();
        items.add(item);
        // Without a provider, an empty View still takes the slot, so children stay aligned with
        // items.
        View view = itemViewProvider != null ? itemViewProvider.createItemView(index, item) : new View(getContext());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(index);
            }
        });
        // Zero width with weight 1 splits the bar's width equally among all tabs.
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Returns the live list, not a copy; adding to it creates no tab view or click handler.
     */
    public List<TabItem> getItems() {
        return items;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int index) {
        // Out-of-range indices, including -1, are ignored, so only setItems clears the selection.
        if (index < 0 || index >= items.size()) {
            return;
        }
        // Touching the current tab again only reports a reselect; child states stay as they are.
        if (index == selection) {
            if (listener != null) listener.onTabReselected(index, items.get(index));
            return;
        }
        int old = selection;
        selection = index;
        // Every child is updated, so exactly one is selected; for example, going from 1 to 2
        // clears child 1 and selects child 2, then reports unselected(1) and selected(2).
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (listener != null) {
            if (old >= 0) listener.onTabUnselected(old, items.get(old));
            listener.onTabSelected(index, items.get(index));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The line is drawn after the children so it sits on top of them, along y = 0 across the
        // full width.
        super.dispatchDraw(canvas);
        canvas.drawLine(0, 0, getWidth(), 0, dividerPaint);
    }
}
