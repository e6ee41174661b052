/*
 * A FrameLayout whose height follows its width multiplied by a height/width ratio. The ratio comes
 * from the heightWidthRatio attribute or from setHeightWidthRatio, and is held by a RatioMeasurer.
 * Every constructor creates that measurer, so onMeasure always has one.
 */
package com.tencent.wegame.photopicker.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RatioFrameLayout extends FrameLayout {

    private RatioMeasurer measurer;

    public RatioFrameLayout(Context context) {
        super(context);
        initMeasurer(null);
    }

    public RatioFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initMeasurer(attrs);
    }

    public RatioFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMeasurer(attrs);
    }

    @TargetApi(21)
    public RatioFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initMeasurer(attrs);
    }

    private void initMeasurer(AttributeSet attrs) {
        measurer = new RatioMeasurer(this, attrs);
    }

    public float getHeightWidthRatio() {
        return measurer.getRatio();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();

        // With no layout params the ratio is not applied and normal measurement runs.
        if (params == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // For a wrap_content width, the width is known only after super has measured the children,
        // so only the height is replaced afterwards, e.g. a measured width of 200 px at ratio 1.5
        // gives 300; the children keep the sizes from that first pass.
        if (params.width == LayoutParams.WRAP_CONTENT) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), measurer.computeHeight());
        } else {
            // Otherwise a height spec is derived from the width spec before measuring, so the
            // children are measured against the ratio height.
            int[] measureResult = measurer.measure(widthMeasureSpec);
            super.onMeasure(measureResult[0], measureResult[1]);
        }
    }

    /**
     * 设置宽高比
     */
    public void setHeightWidthRatio(float ratio) {
        measurer.setRatio(ratio);

        // Triggers onMeasure again so the new ratio takes effect.
        requestLayout();
    }
}
