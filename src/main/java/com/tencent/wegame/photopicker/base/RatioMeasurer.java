/*
 * Turns a width into a height using a height/width ratio, which is 1 unless the
 * SquareRelativeLayout heightWidthRatio attribute sets it. measure derives a height spec from a
 * width spec, and computeHeight uses the view's already measured width.
 */
package com.tencent.wegame.photopicker.base;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.wegame.photopicker.PhotoPickerStyleables;

public class RatioMeasurer {
    private final View view;
    private float ratio = 1f;
    /**
     * The same array is returned by every measure call, so callers must read it before the next
     * call.
     */
    private int[] measureResult;

    public RatioMeasurer(View view, AttributeSet attrs) {
        this.view = view;
        if (attrs != null) {
            // Attribute initialization

            TypedArray a = view.getContext().obtainStyledAttributes(attrs, PhotoPickerStyleables.SquareRelativeLayout);
            // A missing attribute falls back to 1, which gives a square.
            ratio = a.getFloat(PhotoPickerStyleables.SquareRelativeLayout_heightWidthRatio,
                    1f);
            a.recycle();
        }
        measureResult = new int[2];
    }

    public int[] measure(int widthMeasureSpec) {
        // For example, a width spec size of 300 with ratio 0.75 gives 225 after rounding.
        int computedHeight = Math.round(View.MeasureSpec.getSize(widthMeasureSpec) * ratio);

        measureResult[0] = widthMeasureSpec;

        // The height spec reuses the width's mode: an EXACTLY width yields an EXACTLY height, and
        // AT_MOST stays AT_MOST.
        int heightMode = View.MeasureSpec.getMode(widthMeasureSpec);
        measureResult[1] = View.MeasureSpec.makeMeasureSpec(computedHeight,heightMode);

        return measureResult;
    }

    public int computeHeight() {
        return Math.round(view.getMeasuredWidth() * ratio);
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
