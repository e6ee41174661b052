/*
 * Draws a row of page indicator icons over a BannerRecyclerView after its items have been drawn.
 * There is one icon per real page, and the current page uses the focused drawable. The adapter
 * must be BannerRecyclerView.WrapperAdapter, which supplies the real page count and maps the first
 * visible looping position back to a real page index. Appearance comes from a BannerIndicator
 * built from the same XML attributes as the view. The row's size is computed, placed by gravity
 * and margins within the view's bounds, and then drawn icon by icon from left to right.
 */
package com.tencent.wegame.widgets.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;

public class BannerIndicatorDecoration extends RecyclerView.ItemDecoration {

    private final BannerIndicator indicator;

    public BannerIndicatorDecoration(Context context, @Nullable AttributeSet attrs) {
        this.indicator = new BannerIndicator(context, attrs);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDrawOver runs after the children are drawn, so the icons sit on top of the banner
        // pages.
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter _adapter = parent.getAdapter();
        if(_adapter == null) {
            return;
        }

        if(!(_adapter instanceof BannerRecyclerView.WrapperAdapter)) {
            // Any other adapter type is rejected, because the real count and the position mapping
            // exist only on the wrapper.
            throw new IllegalStateException(String.format("adapter=%s is not instance of BannerRecyclerView.WrapperAdapter", _adapter));
        }
        BannerRecyclerView.WrapperAdapter adapter = (BannerRecyclerView.WrapperAdapter)_adapter;
        int itemCount = adapter.getRealItemCount();
        if(itemCount <= 1) {//no need to show indicator
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // Uses the first, possibly partly visible item, so focus moves to the next icon only after
        // the previous page has fully left the view.
        int currentPage = layoutManager.findFirstVisibleItemPosition();
        if(currentPage == RecyclerView.NO_POSITION) {
            return;
        }

        // Maps the looping position to a page index; for example, adapter position 7 with 3 real
        // pages becomes 1.
        currentPage = adapter.toRealPosition(currentPage);

        int unfocusDrawableIconWidth = indicator.unfocusDrawable.getIntrinsicWidth();
        // All pages but one use the unfocused width, one uses the focused width, and there is a
        // gap between each pair. For example, 4 pages, 10px unfocused, 20px focused and a 6px gap
        // give 30 + 18 + 20 = 68.
        int indicatorPlaceWidth = unfocusDrawableIconWidth * (itemCount - 1)
                + indicator.iconGap * (itemCount - 1)
                + indicator.focusDrawable.getIntrinsicWidth();
        // The row is as tall as the taller icon; each icon is then centred vertically inside it in
        // the loop below.
        int indicatorPlaceHeight = Math.max(indicator.unfocusDrawable.getIntrinsicHeight(),
                indicator.focusDrawable.getIntrinsicHeight());
        // These offsets are fixed at 0, so the row is positioned against the view's edges
        // regardless of its padding.
        int displayPlacePaddingLeft = 0;
        int displayPlacePaddingTop = 0;
        int displayPlaceWidth = parent.getWidth();
        int displayPlaceHeight = parent.getHeight();
        // Layout direction 0 is left-to-right, so START and END resolve to LEFT and RIGHT; the
        // vertical part is taken from the raw gravity.
        int absoluteGravity = Gravity.getAbsoluteGravity(indicator.gravity, 0);
        int verticalGravity = indicator.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontalGravity = absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK;

        float indicatorX;
        switch (horizontalGravity) {
            case Gravity.CENTER_HORIZONTAL:
                // Centres the row, then shifts it by the margin difference. A 1080px view and a
                // 68px row with equal 16px margins give (1080 - 68) / 2 = 506.
                indicatorX = displayPlacePaddingLeft +
                        (float) (displayPlaceWidth - displayPlacePaddingLeft - indicatorPlaceWidth)
                                / 2 + indicator.marginLeft - indicator.marginRight;
                break;
            case Gravity.RIGHT:
                // Right-aligned: 1080 - 68 - 16 = 996 for the same row.
                indicatorX = displayPlaceWidth - indicatorPlaceWidth - indicator.marginRight;
                break;
            default:
                // LEFT and any horizontal value not handled above fall back to the left edge plus
                // marginLeft.
                indicatorX = displayPlacePaddingLeft + indicator.marginLeft;
                break;
        }
        float indicatorY;
        switch (verticalGravity) {
            case Gravity.CENTER_VERTICAL:
                indicatorY = displayPlacePaddingTop +
                        (float) (displayPlaceHeight - displayPlacePaddingTop - indicatorPlaceHeight)
                                / 2 + indicator.marginTop - indicator.marginBottom;
                break;
            case Gravity.BOTTOM:
                // The row's bottom edge sits marginBottom above the view's bottom.
                indicatorY = displayPlaceHeight - indicatorPlaceHeight - indicator.marginBottom;
                break;
            default:
                indicatorY = displayPlacePaddingTop + indicator.marginTop;
                break;
        }

        for (int k = 0; k < itemCount; k++) {
            // save and restore undo each icon's translation, so every translate starts from the
            // untranslated canvas.
            c.save();
            Drawable drawable = k == currentPage ? indicator.focusDrawable : indicator.unfocusDrawable;
            // Icons shorter than the row are offset by half the height difference; for example,
            // 10px in a 20px row drops by 5.
            c.translate(indicatorX, indicatorY + (indicatorPlaceHeight - drawable.getIntrinsicHeight()) / 2.0F);
            drawable.draw(c);
            // Advances by the width of the icon just drawn, so a wider focused icon pushes all
            // later icons to the right.
            indicatorX += drawable.getIntrinsicWidth() + indicator.iconGap;
            c.restore();
        }

    }
}
