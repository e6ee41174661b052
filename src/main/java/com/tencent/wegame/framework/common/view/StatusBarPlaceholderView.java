/*
 * Empty view whose height is forced to the status bar height from UiUtils, so it reserves that
 * space in a layout. Its width is measured as usual.
 */
package com.tencent.wegame.framework.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.wegame.framework.common.url.UiUtils;

public class StatusBarPlaceholderView extends View {


    public StatusBarPlaceholderView(Context context) {
        super(context);
    }

    public StatusBarPlaceholderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarPlaceholderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored and replaced by an EXACTLY spec. The float height is
        // cast to int, so any fraction is dropped.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) UiUtils.getStatusBarHeight(getContext()), MeasureSpec.EXACTLY));
    }
}
