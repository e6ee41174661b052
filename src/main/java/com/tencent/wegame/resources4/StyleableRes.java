/*
 * Mirrors the BannerRecyclerView styleable from com.tencent.wegame.R, with each value copied when
 * the class is initialised. Pass BannerRecyclerView to obtainStyledAttributes. Each
 * BannerRecyclerView_ field is an index into the TypedArray that comes back, not a resource id,
 * and only has meaning with that same array.
 */
package com.tencent.wegame.resources4;

/**
 * The styleable attributes of the banner view, from R.styleable.
 */
public final class StyleableRes {
    /**
     * Holds the same array object as R, not a copy, so writing to its elements would change R's
     * array too.
     */
    public static final int[] BannerRecyclerView = com.tencent.wegame.R.styleable.BannerRecyclerView;
    public static final int BannerRecyclerView_brv_auto_play = com.tencent.wegame.R.styleable.BannerRecyclerView_brv_auto_play;
    public static final int BannerRecyclerView_brv_page_duration = com.tencent.wegame.R.styleable.BannerRecyclerView_brv_page_duration;
    public static final int BannerRecyclerView_brv_ic_gap = com.tencent.wegame.R.styleable.BannerRecyclerView_brv_ic_gap;
    public static final int BannerRecyclerView_brv_ic_gravity = com.tencent.wegame.R.styleable.BannerRecyclerView_brv_ic_gravity;
    public static final int BannerRecyclerView_brv_ic_margin_left = com.tencent.wegame.R.styleable.BannerRecyclerView_brv_ic_margin_left;
    public static final int BannerRecyclerView_brv_ic_margin_top = com.tencent.wegame.R.styleable.BannerRecyclerView_brv_ic_margin_top;
    public static final int BannerRecyclerView_brv_ic_margin_right = com.tencent.wegame.R.styleable.BannerRecyclerView_brv_ic_margin_right;
    public static final int BannerRecyclerView_brv_ic_margin_bottom = com.tencent.wegame.R.styleable.BannerRecyclerView_brv_ic_margin_bottom;
    public static final int BannerRecyclerView_brv_ic_focus = com.tencent.wegame.R.styleable.BannerRecyclerView_brv_ic_focus;
    public static final int BannerRecyclerView_brv_ic_unfocus = com.tencent.wegame.R.styleable.BannerRecyclerView_brv_ic_unfocus;
}
