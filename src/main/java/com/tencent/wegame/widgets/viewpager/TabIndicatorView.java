/*
 * A horizontally scrolling tab row. setViewPager registers the view as the pager's page listener
 * and builds one tab per adapter page, and populateTabs rebuilds the tabs. setCurrentItem keeps
 * the pager page, the stored index and each tab's selected flag in step. Page events are passed to
 * one optional outside listener after the tabs update. A pager must be bound before populateTabs
 * or setCurrentItem is called.
 */
package com.tencent.wegame.widgets.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of tabs, one per page of the bound pager (whose adapter is a PageSource). Subclasses make
 * the tab views in createItem; a tapped tab selects its page, and the selected tab follows the
 * pager.
 */
public abstract class TabIndicatorView extends HorizontalScrollView implements PageIndicator {

    /**
     * Holds only the tab views, in page order, so a child index equals its page index.
     */
    protected final LinearLayout mTabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private int currentItem;

    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Makes the view of one tab; the sizes are the tab's width and height (0 = wrap its content). */
    protected abstract TabItem createItem(Context context, int tabWidth, int tabHeight);

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again returns at once and does not rebuild the tabs; after the
        // adapter's pages change, call populateTabs.
        if (viewPager == view) {
            return;
        }
        // Checked before the old pager is unhooked, so a failed bind leaves the previous binding
        // in place.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        view.addOnPageChangeListener(this);
        populateTabs();
    }

    @Override
    public void populateTabs() {
        mTabLayout.removeAllViews();
        // The adapter must implement PageSource; any other adapter throws ClassCastException here.
        PageSource source = (PageSource) viewPager.getAdapter();
        int count = ((PagerAdapter) source).getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            // Sizes of 0 and 0 give tabs sized to their content.
            TabItem item = createItem(getContext(), 0, 0);
            item.setPageMetaData(source.getPage(i));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps without smooth scrolling; the pager's resulting onPageSelected then
                    // marks this tab as selected.
                    viewPager.setCurrentItem(index, false);
                }
            });
            mTabLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Clamps the remembered index when pages are removed: index 4 with the count dropping to 3
        // gives 2, and zero pages gives 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        setCurrentItem(currentItem);
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        currentItem = item;
        // Moves the pager only when its page differs, so the call that comes from onPageSelected
        // does not set the pager again.
        if (viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item, false);
        }
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            // An item outside 0..count-1 leaves every tab unselected.
            mTabLayout.getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tabs update before the outside listener runs, so that listener already sees the new
        // selection.
        setCurrentItem(position);
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    /** The view of one tab; it shows its page's title and its selected state. */
    public abstract static class TabItem extends FrameLayout {
        public TabItem(Context context, int tabWidth, int tabHeight) {
            super(context);
            // A positive width or height sets both minimums, so a tab given only a width of 100
            // gets a minimum height of 0.
            if (tabWidth > 0 || tabHeight > 0) {
                setMinimumWidth(tabWidth);
                setMinimumHeight(tabHeight);
            }
        }

        public abstract void setPageMetaData(TabPagerItem item);
    }
}
