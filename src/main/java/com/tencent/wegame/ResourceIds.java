package com.tencent.wegame;

/**
 * Attribute arrays read with obtainStyledAttributes by views and rows that name them here. An
 * entry's position is the index its reader switches on.
 */
public final class ResourceIds {
    /** BasePreference reads 0 icon, 2 enabled, 3 layout, 4 title, 5 selectable, 6 key, 7 summary,
     * 8 order, 9 widgetLayout and 12 shouldDisableView (ids ascending). */
    public static final int[] Preference = {
            android.R.attr.icon, android.R.attr.persistent, android.R.attr.enabled,
            android.R.attr.layout, android.R.attr.title, android.R.attr.selectable,
            android.R.attr.key, android.R.attr.summary, android.R.attr.order,
            android.R.attr.widgetLayout, android.R.attr.dependency, android.R.attr.defaultValue,
            android.R.attr.shouldDisableView};

    /** HighLightView reads 0 mask colour and 1 highlight drawable. */
    public static final int[] HighLightView = R.styleable.HighLightView;

    /** FlowLayout reads 0 the spacing between lines and 1 the most lines it shows (ids ascending). */
    public static final int[] FlowLayout = {android.R.attr.verticalSpacing, android.R.attr.maxLines};

    /** BattleCircularProgressBar reads its progress colours, progress, wheel size, stroke width and gravity. */
    public static final int[] BattleCircularProgressBar = R.styleable.BattleCircularProgressBar;

    private ResourceIds() {
    }
}
