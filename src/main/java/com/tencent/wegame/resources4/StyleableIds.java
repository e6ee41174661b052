/*
 * LockableViewPager is the array passed to obtainStyledAttributes; _mode and _locked are indices
 * into the TypedArray it returns and are valid only with that array.
 */
package com.tencent.wegame.resources4;

/**
 * The styleable attributes of the lockable view pager, from R.styleable.
 */
public final class StyleableIds {
    public static final int[] LockableViewPager = com.tencent.wegame.R.styleable.LockableViewPager;
    public static final int LockableViewPager_mode = com.tencent.wegame.R.styleable.LockableViewPager_mode;
    public static final int LockableViewPager_locked = com.tencent.wegame.R.styleable.LockableViewPager_locked;
}
