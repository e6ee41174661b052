/*
 * Builds a LinearLayout with the three standard view constructors, each passing straight to the
 * superclass. Its touch dispatch returns exactly the boolean the superclass returns, so touch
 * handling is the same as a plain LinearLayout.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(super.dispatchTouchEvent(ev)){
            return true;
        }
        return false;
    }
}
