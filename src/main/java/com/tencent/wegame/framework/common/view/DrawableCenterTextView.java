/*
 * Shifts a TextView's drawing so that a left compound drawable and its text are centred together
 * as one block. With no left drawable, the view draws as a normal TextView.
 */
package com.tencent.wegame.framework.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 使图标和文字作为整体居中显示
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] compoundDrawables = getCompoundDrawables();
        if (null != compoundDrawables) {
            // Index 0 of getCompoundDrawables is the left drawable, and it is the only one taken
            // into account.
            Drawable drawable = compoundDrawables[0];
            if (null != drawable) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawable.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Moves the origin right by half the width left over, and super.onDraw then draws
                // from there. For example, view 300, text 100, icon 40 and padding 10 give
                // (300-150)/2 = 75.
                canvas.translate(( getWidth() - bodyWidth ) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
