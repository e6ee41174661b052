/*
 * A FrameLayout whose height follows its width multiplied by a height/width ratio kept in a
 * RatioHelper. The ratio comes from XML attributes or from setHeightWidthRatio. Every constructor
 * creates the helper. onMeasure has two paths: for a wrap_content width it measures normally and
 * then replaces the height, and otherwise it passes a height spec derived from the width into the
 * normal measurement.
 */
package com.tencent.wegame.mediapicker.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RatioFrameLayout extends FrameLayout {

    private RatioHelper helper;
    public RatioFrameLayout(Context context) {
        super(context);
        initHelper(null);
    }

    public RatioFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHelper(attrs);
    }

    public RatioFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatioFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHelper(attrs);
    }
    private void initHelper(AttributeSet attrs) {
        helper = new RatioHelper(this, attrs);
    }

    public float getHeightWidthRatio() {
        return helper.getRatio();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // Without layout params the method returns before any measurement is done.
        if (layoutParams == null)
            return;

        // With a wrap_content width, the width is known only after the children are measured, so
        // the height is recomputed from the measured width; a width of 300 with ratio 0.5 gives
        // 150.
        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), helper.getCalculatedHeight());
        } else {
            // Here the height spec is built before measuring, so the children are measured against
            // the ratio-based height.
            int[] measureSpecs = helper.measure(widthMeasureSpec);
            super.onMeasure(measureSpecs[0], measureSpecs[1]);
        }
    }

    public void setHeightWidthRatio(float ratio) {
        helper.setRatio(ratio);
        // A new ratio changes the measured size, so a fresh layout pass is needed for it to take
        // effect.
        requestLayout();
    }
}
