/*
 * A RecyclerView that sizes its height to fit its content.
 */
package com.tencent.wegame.publish.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class WrapContentRecyclerview extends RecyclerView {
    public WrapContentRecyclerview(Context context,
                                   AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Let the height grow to fit all items instead of scrolling
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits in the 30 size bits of a
        // MeasureSpec. AT_MOST lets the view take only the height its items need.
        super.onMeasure(widthSpec, heightSpec);
    }
}
