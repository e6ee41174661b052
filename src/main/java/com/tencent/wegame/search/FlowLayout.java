/*
 * Lays children out in rows, filling each row left to right and moving to the next row when a
 * child would not fit the width, with optional spacing between rows and a limit on rows counted
 * for height. onMeasure measures children and adds up row heights, and onLayout repeats the fit
 * test on its final width, sets each child's bounds inside its margins and stores the number of
 * children per row in lineCounts.
 */
package com.tencent.wegame.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.wegame.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    private int lineSpacing = 0;
    /**
     * Row limit for height: after this many rows onMeasure stops starting new ones.
     */
    private int maxLine = Integer.MAX_VALUE;
    /**
     * Children per row from the most recent onLayout; emptied and rebuilt on each pass.
     */
    List<Integer> lineCounts;
    public FlowLayout(Context context) {
        this(context, null);
    }

    /**
     * Params are wrapped as MarginLayoutParams so children added in code carry margin fields.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int startX = getPaddingLeft();
        int startY = getPaddingTop();
        int topMargin = 0;
        int rightMargin = 0;
        int realLeft = 0;
        int realTop = 0;
        int realRight = 0;
        int realBottom = 0;

        int parentWidth = r - l;

        // Row width starts with the left and right padding, so a child fits only while padding
        // plus all widths and horizontal margins in the row stay within r - l.
        int lineViewsTotalWidth = getPaddingLeft() + getPaddingRight();
        int lineViewsTotalHeight = 0;
        int lineViewsSize = 0;
        lineCounts.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != GONE) {
                int viewWidth = view.getMeasuredWidth();
                int viewHeight = view.getMeasuredHeight();
                LayoutParams params = view.getLayoutParams();
                // 设定偏移量
                if (params instanceof MarginLayoutParams) {
                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) params;
                    // These hold summed margins: rightMargin is left plus right, topMargin is top
                    // plus bottom.
                    rightMargin = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
                    topMargin = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
                    realLeft = startX + marginLayoutParams.leftMargin;
                    realTop = startY + marginLayoutParams.topMargin;
                    realRight = viewWidth + startX + marginLayoutParams.leftMargin;
                    realBottom = viewHeight + startY + marginLayoutParams.topMargin;
                } else {
                    rightMargin = 0;
                    topMargin = 0;
                    realLeft = startX;
                    realTop = startY;
                    realRight = viewWidth + startX;
                    realBottom = viewHeight + startY;
                }

                // Example: r - l of 250, no padding, children 80 wide with no margins: the row
                // width goes 0, 80, 160, 240, and the fourth child gives 240 + 80 = 320 > 250, so
                // it moves to a new row.
                if (lineViewsTotalWidth  + rightMargin + viewWidth > parentWidth) {
                    lineCounts.add(lineViewsSize);
                    startX = getPaddingLeft();
                    // The next row top is the previous top plus its tallest child with vertical
                    // margins plus lineSpacing, and this child's bounds are rebuilt from it.
                    startY += lineSpacing + lineViewsTotalHeight;
                    lineViewsTotalWidth = getPaddingLeft() + getPaddingRight();
                    lineViewsTotalHeight = 0;
                    lineViewsSize = 0;
                    if (params instanceof MarginLayoutParams) {
                        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) params;
                        realLeft = startX + marginLayoutParams.leftMargin;
                        realTop = startY + marginLayoutParams.topMargin;
                        realRight = viewWidth + startX + marginLayoutParams.leftMargin;
                        realBottom = viewHeight + startY + marginLayoutParams.topMargin;
                    } else {
                        realLeft = startX;
                        realTop = startY;
                        realRight = viewWidth + startX;
                        realBottom = viewHeight + startY;
                    }
                }
                view.layout(realLeft, realTop, realRight, realBottom);
                lineViewsSize++;
                lineViewsTotalWidth += rightMargin + viewWidth;
                // Row height keeps the tallest child including vertical margins.
                lineViewsTotalHeight = (lineViewsTotalHeight < viewHeight + topMargin) ? viewHeight + topMargin : lineViewsTotalHeight;
                startX += rightMargin + viewWidth;
            }
        }
        // The row being filled when the loop ends is added here, so even with no visible children
        // lineCounts holds one 0.
        lineCounts.add(lineViewsSize);
    }

    /**
     * Measured width is always the spec size; paddingTop is reused as the current row top, rising
     * by each finished row's height and lineSpacing.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int lineWidth = paddingLeft + paddingRight;
        int lineHeight = 0;
        int lineViewCount = 1;
        int canUseWidth = paddingLeft + paddingRight;

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                LayoutParams params = view.getLayoutParams();
                int widthMargin = 0, heightMargin = 0;
                if (params instanceof MarginLayoutParams) {
                    this.measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, paddingTop);
                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) params;
                    widthMargin = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
                    heightMargin = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
                } else {
                    this.measureChild(view, widthMeasureSpec, heightMeasureSpec);
                }

                int viewWidth = view.getMeasuredWidth();
                int viewHeight = view.getMeasuredHeight();
                int viewTotalWidth = widthMargin + viewWidth;
                int viewTotalHeight = heightMargin + viewHeight;
                // After lineViewCount, which starts at 1, reaches maxLine, no new row is begun:
                // remaining children widen the last row and can only raise its height.
                if (lineWidth + viewTotalWidth > parentWidth && lineViewCount < maxLine) {
                    lineViewCount++;
                    lineWidth = canUseWidth;
                    paddingTop = paddingTop + lineHeight + lineSpacing;
                    lineHeight = 0;
                }
                lineHeight = viewTotalHeight > lineHeight ? viewTotalHeight : lineHeight;
                lineWidth += viewTotalWidth;
            }
        }

        // Example: paddings 10, lineSpacing 0, width 200, two 150x30 children: 20 + 150 fits, 170
        // + 150 = 320 wraps, the row top becomes 10 + 30 = 40 and the height 40 + 30 + 10 = 80.
        // With an EXACTLY height spec the given size is used.
        setMeasuredDimension(parentWidth, modeHeight == MeasureSpec.EXACTLY ? parentHeight : paddingTop + lineHeight + paddingBottom);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        List<Integer> lineViews = new ArrayList<>();
        // lineCounts is created here, before any onLayout clears it; the shorter constructors
        // chain into this one.
        lineCounts = new ArrayList<>();
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.FlowLayout);
        // Reads styleable index 0 as lineSpacing in pixels and index 1 as maxLine, defaulting to
        // no spacing and no row limit.
        lineSpacing = array.getDimensionPixelSize(0, 0);
        maxLine = array.getInt(1, Integer.MAX_VALUE);
        // Recycled after reading; the TypedArray must not be used again.
        array.recycle();
    }
}
