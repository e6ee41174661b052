/*
 * Keeps a height/width ratio for one view and converts a width into a height, either as a measure
 * spec or from the view's measured width. The ratio defaults to 1 and can be read from the
 * heightWidthRatio attribute of the SquareRelativeLayout styleable.
 */
package com.tencent.wegame.mediapicker.base;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.wegame.mediapicker.R;

public class RatioHelper {

    private float ratio;
    private final View view;
    /**
     * A single array reused by every measure call, so callers must read it before calling measure
     * again.
     */
    private int[] measureSpecs;

    public RatioHelper(View view, AttributeSet attrs) {
        this.view = view;
        ratio = 1.0f;
        if (attrs != null) {
            TypedArray styledAttributes = view.getContext().obtainStyledAttributes(attrs, R.styleable.SquareRelativeLayout);
            ratio = styledAttributes.getFloat(R.styleable.SquareRelativeLayout_heightWidthRatio, 1);
            // The TypedArray is recycled once the ratio is read, because the array is a shared
            // resource.
            styledAttributes.recycle();
        }
        measureSpecs = new int[2];
    }


    public int[] measure(int widthMeasureSpec) {
        int size = Math.round(View.MeasureSpec.getSize(widthMeasureSpec) * ratio);
        measureSpecs[0] = widthMeasureSpec;
        // The height spec copies the width's mode, so EXACTLY 400 with ratio 0.75 becomes EXACTLY
        // 300.
        measureSpecs[1] = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.getMode(widthMeasureSpec));
        return measureSpecs;
    }

    public int getCalculatedHeight() {
        return Math.round(view.getMeasuredWidth() * ratio);
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
