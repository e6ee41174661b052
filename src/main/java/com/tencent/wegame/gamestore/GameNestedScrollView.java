/*
 * A NestedScrollView that takes nested scrolls and flings from its child until its own scroll
 * offset reaches the limit set by a ScrollHelper.ScrollCallback. It also tells that callback about
 * the scroll direction and about reaching the top or bottom. With no callback set, it never takes
 * over the child's scrolling.
 */
package com.tencent.wegame.gamestore;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

import app.log2.Logger;

public class GameNestedScrollView extends NestedScrollView {

    private Logger.TaggedLogger LOG = new Logger.TaggedLogger("GameStoreFragment", "GameNestedScrollView");
    private ScrollHelper.ScrollCallback scrollCallback;

    public GameNestedScrollView(Context context) {
        super(context);
    }

    public GameNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Below the limit it flings itself and returns true, so the child does not fling.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (scrollCallback == null) return false;

        if (getScrollY() < scrollCallback.getScrollLimit()) {
            fling((int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);

        if (scrollCallback == null) return;

        // Below the limit it consumes the whole gesture and moves itself by dy. For example, with
        // a limit of 300, scrollY 100 and dy 50, it scrolls to 150 and the child gets nothing.
        if (getScrollY() < scrollCallback.getScrollLimit()) {
            consumed[0] = dx;
            consumed[1] = dy;
            scrollBy(0, dy);
        }
    }



    /**
     * Replaces any earlier listener. The bottom is reached when scrollY equals the child's height
     * minus this view's height, for example 2000 minus 800 gives 1200. One change can fire both a
     * direction event and an end event.
     */
    public void setScrollCallback(final ScrollHelper.ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
        setOnScrollChangeListener((OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > oldScrollY) {
                this.scrollCallback.onScrollDown();
            }

            if (scrollY < oldScrollY) {
                this.scrollCallback.onScrollUp();
            }

            if (scrollY == 0) {
                this.scrollCallback.onScrollToTop();
            }

            if (scrollY == (v.getChildAt(0).getHeight() - v.getHeight())) {
                this.scrollCallback.onScrollToBottom();
            }
        });
    }

}
