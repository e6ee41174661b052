package com.tencent.wegame;

/**
 * Attribute arrays read with obtainStyledAttributes by views and rows that name them here. An
 * entry's position is the index its reader switches on.
 */
public final class ResourceIds {
    /** BasePreference reads 1 selectable, 3 key, 4 order, 6 icon, 7 layout, 8 title, 9 enabled,
     * 10 shouldDisableView, 11 summary and 12 widgetLayout. */
    public static final int[] Preference = {
            android.R.attr.persistent, android.R.attr.selectable, android.R.attr.dependency,
            android.R.attr.key, android.R.attr.order, android.R.attr.defaultValue,
            android.R.attr.icon, android.R.attr.layout, android.R.attr.title,
            android.R.attr.enabled, android.R.attr.shouldDisableView, android.R.attr.summary,
            android.R.attr.widgetLayout};

    /** HighLightView reads 0 mask colour and 1 highlight drawable. */
    public static final int[] HighLightView = R.styleable.HighLightView;

    /** FlowLayout reads 0 the spacing between lines and 1 the most lines it shows (ids ascending). */
    public static final int[] FlowLayout = {android.R.attr.verticalSpacing, android.R.attr.maxLines};

    /** BattleCircularProgressBar reads its progress colours, progress, wheel size, stroke width and gravity. */
    public static final int[] BattleCircularProgressBar = R.styleable.BattleCircularProgressBar;

    private ResourceIds() {
    }
}
