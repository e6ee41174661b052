/*
 * Shows one tab view per adapter page in a horizontally scrolling row and keeps the selected tab
 * in step with a bound ViewPager. setViewPager registers the strip as the pager's page-change
 * listener and builds the tabs. Each page selection then runs setCurrentItem, which marks the
 * matching tab selected, centers it with a posted scroll and clicks it. A tab click moves the
 * pager without animation and tells the TabSwitchListener. An outside listener set through
 * setOnPageChangeListener receives every pager event, and selections reach it only after the tabs
 * are updated; subclasses supply the tab views through createTabView.
 */
package com.tencent.wegame.widgets.viewpager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import com.tencent.wegame.resources4.AttrIds;

public abstract class TabStrip extends HorizontalScrollView implements PageIndicator {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;

    /**
     * onTabUnselected fires before the pager moves and onTabSelected fires after it, and both fire
     * only when the clicked index differs from the pager's current item. The pager is moved in
     * either case.
     */
    private final View.OnClickListener topItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof TabView) {
                TabView tabView = (TabView) v;
                int currentItem = viewPager.getCurrentItem();
                int newItem = tabView.getIndex();
                if (currentItem != newItem && null != tabSwitchListener) {
                    tabSwitchListener.onTabUnselected(currentItem, newItem);
                }
                viewPager.setCurrentItem(newItem, false);
                if (currentItem != newItem && null != tabSwitchListener) {
                    tabSwitchListener.onTabSelected(currentItem, newItem);
                }
            }
        }
    };

    /**
     * The constructor sets left and right to 0, because dpToPx of 0 dp is 0.5, which truncates to
     * 0; top and bottom stay 0.
     */
    private int leftMargin;
    private int rightMargin;
    private int topMargin;
    private int bottomMargin;

    /**
     * The TabContainer contains all the tabs.
     */
    protected final TabContainer tabContainer;

    private TabSwitchListener tabSwitchListener;
    /**
     * The pending centering scroll, which is null once it has run.
     */
    private Runnable scrollRunnable;
    /**
     * The last item passed to setCurrentItem or read from the pager; it is used again after a
     * width change and when the tabs are rebuilt.
     */
    private int currentItem;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        event.getAction();
        return super.dispatchTouchEvent(event);
    }

    public TabStrip(Context context) {
        this(context, null);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getItemSize() {
        int count = tabContainer.getChildCount();
        return count;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll cancelled on detach is still held in this field, so it is posted again once the
        // strip is back in a window.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact width, the tab container is stretched to the strip's width instead of
        // wrapping its tabs.
        final boolean lockedExpanded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // A width change moves the tab positions, so the selected tab is centered again.
        if (lockedExpanded && oldWidth != newWidth && viewPager != null) {
            setCurrentItem(currentItem);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tabs are updated before the outside listener hears about the selection.
        setCurrentItem(position);
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // setViewPager must have been called first.
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        currentItem = item;
        int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = tabContainer.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(item);
            }
            // Clicking the tab runs topItemClickListener, which moves the pager to this item. If
            // the pager is already there, the TabSwitchListener is not called.
            if (child instanceof TabView && ((TabView) child).index == item) {
                child.performClick();
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    public void setTabReselectedListener(TabSwitchListener listener) {
        this.tabSwitchListener = listener;
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Binding the same pager again is ignored, so the tabs are not rebuilt.
        if (this.viewPager == viewPager) {
            return;
        }

        if (this.viewPager != null) {
            this.viewPager.setOnPageChangeListener(null);
        }

        // populateTabs casts this adapter to PageSource, so the adapter must also implement that
        // interface.
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        currentItem = viewPager.getCurrentItem();

        populateTabs();
    }

    public TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);

        int margin = (int) dpToPx(context, 0);
        rightMargin = margin;
        leftMargin = rightMargin;

        setHorizontalScrollBarEnabled(false);

        // The container wraps its tabs in width, so the row scrolls horizontally when the tabs are
        // wider than the strip.
        tabContainer = new TabContainer(context, AttrIds.vpiTabPageIndicatorStyle);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract TabView createTabView(@NonNull Context context, int index, int count);

    /**
     * Scrolls the tab at the given index to the center of the screen.
     */
    private void scrollToTab(int index) {
        // The tab is picked now but measured only when the Runnable runs, after layout has given
        // it a position.
        final View tab = tabContainer.getChildAt(index);

        // Only the latest request scrolls; an earlier pending one is dropped.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }

        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Puts the tab's center at the strip's center. For a strip 1080 px wide and a tab
                // at left 900 that is 200 wide, this gives 900 - 440 = 460.
                final int scrollPos = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                scrollRunnable = null;
            }
        };

        post(scrollRunnable);
    }

    private void addTab(final int index, int count, TabPagerItem metaData) {
        TabView tabView = createTabView(getContext(), index, count);
        // A null tab view means this page gets no tab.
        if (tabView != null) {
            tabView.setFocusable(true);
            tabView.setOnClickListener(topItemClickListener);
            tabView.setPageMetaData(metaData);

            addTabView(tabView, index);

        }
    }

    private void addTabView(View tabView, int index) {
        // Tabs are added only once a pager with an adapter is bound.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        layoutParams.gravity = Gravity.CENTER;
        tabContainer.addView(tabView, index, layoutParams);
    }

    @Override
    public void populateTabs() {
        tabContainer.removeAllViews();

        final PageSource ps = (PageSource) viewPager.getAdapter();
        final int count = ((PagerAdapter) ps).getCount();

        for (int i = 0; i < count; i++) {
            final TabPagerItem metaData = ps.getPage(i);
            addTab(i, count, metaData);
        }

        // An index past the count is pulled back: currentItem 5 with 3 pages becomes 2.
        if (currentItem > count) {
            currentItem = count - 1;
        }
        setCurrentItem(currentItem);
        requestLayout();
    }

    private static float dpToPx(Context context, float dps) {
        // Adding 0.5 makes the later int cast round to the nearest pixel: 10 dp at density 2.625
        // is 26.25, plus 0.5 gives 26.75, which casts to 26.
        return dps * getDensity(context) + 0.5f;
    }

    private static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static abstract class TabView extends FrameLayout {

        /**
         * Fixed at creation. The click listener uses it as the page to show, and setCurrentItem
         * compares it with the selected item.
         */
        protected final int index;

        public TabView(Context context, int index, final int count) {
            super(context);
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
        }

        /**
         * Called once by addTab, right after creation, with the page at this tab's index.
         */
        public abstract void setPageMetaData(TabPagerItem metaData);
    }

    /**
     * from is the pager's item before the click, and index is the clicked tab's index.
     */
    public interface TabSwitchListener {
        void onTabUnselected(int from, int index);

        void onTabSelected(int from, int index);
    }
}
