/*
 * Page indicator for a ViewPager that draws one bitmap per page in a centered row, using the
 * selected bitmap for the current page. setupWithViewPager registers it as the pager's listener
 * and fixes pageCount and totalWidth. onMeasure turns totalWidth into the view width, onDraw lays
 * the bitmaps out from it, and page callbacks update selectedPosition and forward to an optional
 * PageChangeListener. Positions are taken modulo pageCount, so a pager reporting positions past
 * the last page still maps onto the dots.
 */
package com.tencent.wegame.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.wegame.core.ColorRes2;
import com.tencent.wegame.core.DrawableIds;
import com.tencent.wegame.core.StyleableRes;

public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {
    private int pageCount;//页数
    private int selectedPosition;//当前选中位置
    private int contentWidth;
    private int totalWidth;

    /**
     * These dp sizes are converted with the view's context during field initialization; padding
     * times two is the slot width per dot and the radius times two is the view height. At density
     * 2 they become 5, 12 and 15 px.
     */
    private int indicatorPadding = dpToPx(getContext(), 2.5f);
    private int indicatorSpacing = dpToPx(getContext(), 6);
    private int indicatorRadius = dpToPx(getContext(), 7.5f);

      private Bitmap selectBitmap;
      private Bitmap unselectBitmap;


    private PageChangeListener pageChangeListener;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, StyleableRes.CircleIndicator);
        // Both bitmaps can be set by XML attributes and fall back to the default circle drawables.
        int selectID = mTypedArray.getResourceId(StyleableRes.CircleIndicator_selectDrawable, DrawableIds.circle_select);
        int unselectID = mTypedArray.getResourceId(StyleableRes.CircleIndicator_unSelectDrawable, DrawableIds.circle_unselect);
        mTypedArray.recycle();

        selectBitmap = BitmapFactory.decodeResource(getResources(), selectID);
        unselectBitmap = BitmapFactory.decodeResource(getResources(), unselectID);
    }

    private int measureSize(int measureSpec, int contentSize) {
        int measureMode = MeasureSpec.getMode(measureSpec);
        int measureSize = MeasureSpec.getSize(measureSpec);
        // AT_MOST caps the content width at the parent's limit, EXACTLY takes the given size, and
        // UNSPECIFIED keeps the content width.
        if (measureMode == MeasureSpec.AT_MOST) {
            contentSize = Math.min(contentSize, measureSize);
        } else if (measureMode == MeasureSpec.EXACTLY) {
            contentSize = measureSize;
        }
        return contentSize;
    }

    public int getSelectedPos() {
        return selectedPosition;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();

        // Starting x centers the row: with the sizes above and 3 pages, totalWidth is 54 and each
        // dot advances 12 + 10 = 22 px, so in a 100 px view the dots start at 23, 45 and 67.
        int beginX = (contentWidth - totalWidth) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        int pageSelectedPos = 0;
        for (int i = 0; i < pageCount; i++) {
            // pageSelectedPos always equals i; with pageCount zero the loop never runs, so the
            // modulo is never evaluated.
            if (selectedPosition % pageCount == pageSelectedPos) {
                paint.setColor(getResources().getColor(ColorRes2.C3));
                canvas.drawBitmap(selectBitmap, beginX, 0, paint);
                beginX = beginX + indicatorSpacing + (indicatorPadding * 2);
            } else {
                paint.setColor(getResources().getColor(ColorRes2.C3));
                canvas.drawBitmap(unselectBitmap, beginX, 0, paint);
                beginX = beginX + indicatorSpacing + (indicatorPadding * 2);
            }
            pageSelectedPos++;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentWidth = measureSize(widthMeasureSpec, totalWidth);
        // When the width comes out as 0, the size from View's default measurement is kept.
        if (contentWidth == 0)
            return;
        setMeasuredDimension(contentWidth, indicatorRadius * 2);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraws on scroll happen only while a listener is set.
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            postInvalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;

        if (pageChangeListener != null) {
            // The listener receives the position reduced modulo pageCount, while selectedPosition
            // keeps the raw value.
            pageChangeListener.onPageSelected(position % pageCount);
        }
        postInvalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
            postInvalidate();


        }
    }

    /**
     * 设置页面改变监听器
     */
    public void setOnPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setSelectBitmapResID(int resID) {

        selectBitmap = BitmapFactory.decodeResource(getResources(), resID);
    }

    public void setSelectedPos(int pos) {
        this.selectedPosition = pos;
        invalidate();
    }

    public void setUnSelectBitmapResId(int resID) {

        unselectBitmap = BitmapFactory.decodeResource(getResources(), resID);
    }

    /**
     * dp换成PX值
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void setupWithViewPager(ViewPager viewPager, int pageCount) {
        // Uses the single-listener setter, which replaces a listener set earlier through the same
        // method.
        viewPager.setOnPageChangeListener(this);
        this.pageCount = pageCount;
        // n slots of width 2 * padding plus n - 1 gaps; the result feeds onMeasure.
        totalWidth = indicatorSpacing * (this.pageCount - 1) + ((indicatorPadding * 2) * this.pageCount);
        invalidate();
    }

    /**
     * 页面改变监听器
     */
    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
