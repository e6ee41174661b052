package com.tencent.wegame.widgets.viewpager;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show a visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	
	/** Bind the {@link ViewPager} to this title strip.*/
	public void setViewPager(ViewPager view);

	/**
	 * Rebuilds the tabs from the adapter of the bound {@link ViewPager}.
	 */
	public void populateTabs();
	
	/** Set the current view to the given position.*/
	public void setCurrentItem(int item);

	/**
	 * Set a {@link ViewPager.OnPageChangeListener} for notifications when the
	 * selected view changes
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
