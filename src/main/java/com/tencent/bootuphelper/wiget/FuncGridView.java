/*
 * Grid view sized to show every row when it is placed inside a scrolling parent.
 */
package com.tencent.bootuphelper.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The launcher's button grid. It stands in the page's ScrollView, which measures a plain GridView
 * with no height limit and so one row; this one takes the height of all its rows.
 */
public class FuncGridView extends GridView {

    public FuncGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large bound makes GridView measure the height of all rows
        // instead of one; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0x1FFFFFFF, MeasureSpec.AT_MOST));
    }
}
