/*
 * Re-exports two styleable arrays and their attribute indices as public constants of this package.
 */
package com.tencent.wegame.framework.dslist;

/**
 * The styleable attributes of this package's list views, from R.styleable.
 */
public final class StyleableIds {
    /**
     * Each array goes to obtainStyledAttributes; the index constants after it pick values out of
     * the TypedArray that returns and only fit their own array.
     */
    public static final int[] WGRefreshableRecyclerView = R.styleable.WGRefreshableRecyclerView;
    public static final int WGRefreshableRecyclerView_refresh_host_view_id = R.styleable.WGRefreshableRecyclerView_refresh_host_view_id;
    public static final int[] WGRefreshDelegateRecyclerView = R.styleable.WGRefreshDelegateRecyclerView;
    public static final int WGRefreshDelegateRecyclerView_pull_down_refresh_host = R.styleable.WGRefreshDelegateRecyclerView_pull_down_refresh_host;
    public static final int WGRefreshDelegateRecyclerView_use_first_up_refresh_view = R.styleable.WGRefreshDelegateRecyclerView_use_first_up_refresh_view;
}
