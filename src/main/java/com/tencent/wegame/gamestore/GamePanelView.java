/*
 * A vertical layout with exactly two children. The top child can be tapped or dragged to stretch
 * down over the whole panel and dragged back up to its collapsed size, and the second child sits
 * below it. A ViewDragHelper moves the views; each position change stores panelOffset and requests
 * a layout, and onLayout resizes the top child so its bottom edge lands there. onLayout also turns
 * that size into a progress value from 0 to 1 for the StateListener and calls reset or hide at the
 * two ends. collapsedOffset is read from the second child at the first layout after creation or
 * setCompact, and closePanel slides back to it.
 */
package com.tencent.wegame.gamestore;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.log2.Logger;
import app.device2.DensityUtils;

public class GamePanelView extends LinearLayout {
    private static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("GameStoreFragment", "GamePanelView");

    private enum PullState {
        UNKNOWN,
        PULL_UP,
        PULL_UP_COMPLETE,
        PULL_DOWN,
        PULL_DOWN_COMPLETE
    }

    /**
     * The y position where the top view should end and the bottom view begin; a drag of the top
     * view can't push it past this view's height.
     */
    private int panelOffset = 0;
    /**
     * The bottom view's top when collapsed; both the close target and the zero point of the
     * progress ratio.
     */
    private int collapsedOffset = 0;

    /**
     * Set when the layout changes so the next onLayout reads collapsedOffset again.
     */
    private boolean needsReset = true;

    /**
     * Drag moves set PULL_DOWN or PULL_UP, and onLayout sets the COMPLETE states at the ends;
     * onViewReleased acts only on the first two.
     */
    private PullState pullState = PullState.UNKNOWN;
    private ViewDragHelper dragHelper;

    private View topView;
    private View bottomView;
    private StateListener pullDownController;


    /**
     * The last progress ratio given to the listener; if a layout gives the same ratio, every
     * listener call is skipped.
     */
    private float lastOffset;

    private void initDragHelper() {
        // 因为我们是竖向拖动，所以不能设置为LinearLaoyut.HORIZONTAL
        setOrientation(LinearLayout.VERTICAL);
        dragHelper = ViewDragHelper.create(this, 1.0f, new PanelDragCallback());
    }

    /**
     * Moves the smoothSlideViewTo animation one frame at a time; without this, openPanel and
     * closePanel would not move anything.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (dragHelper.continueSettling(true)) {
            // 如果需要继续执行滚动， 则刷新view
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Throws unless there are exactly two children; tapping the top view opens the panel.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 2) {
            throw new RuntimeException("GamePanelView only need two View for child!");
        }

        topView = getChildAt(0);
        topView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openPanel();
            }
        });

        bottomView = getChildAt(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // mTopView禁用的时候放弃拦截交由子控件处理触摸事件
        boolean disallowIntercept = topView.isEnabled();
        // The non-short-circuit & always calls shouldInterceptTouchEvent, so the drag helper sees
        // every event even while interception is turned off.
        return dragHelper.shouldInterceptTouchEvent(ev) & disallowIntercept;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if ( needsReset) {
            // The first layout takes both offsets from where LinearLayout placed the bottom view.
            collapsedOffset = panelOffset = bottomView.getTop();
            needsReset = false;
        }
        // Example: a top view 300 tall with panelOffset 400 gives offset -100, so the new height
        // is 400. If the height is wrap_content or match_parent (negative), the measured height is
        // used as the base.
        int offset = topView.getHeight() - panelOffset;
        ViewGroup.LayoutParams params = topView.getLayoutParams();
        params.height = (params.height < 0 && offset != 0 ? topView.getHeight() : params.height) - offset;
        topView.setLayoutParams(params);

        LOG.debug(" onLayout > offset = " + offset + "，mTopViewHeight = " + params.height + "， mTopView.getTop() = " + topView.getTop());

        // Lays out the top view now so its bottom edge matches panelOffset in this pass.
        topView.layout(topView.getLeft(), topView.getTop(), topView.getRight(), panelOffset);

        // Example: collapsedOffset 300, panel height 1300 and top view height 800 give 500/1000 =
        // 0.5. A top view shorter than the collapsed size gives a negative value, which is sent as
        // 0.
        float newRatio = (float) (topView.getHeight() - collapsedOffset) / (getHeight() - collapsedOffset);
        if (newRatio == lastOffset) return;

        if (pullDownController != null ) {
            if (newRatio == 0) {
                pullState = PullState.PULL_UP_COMPLETE;
                pullDownController.reset();
            } else if (newRatio == 1) {
                pullState = PullState.PULL_DOWN_COMPLETE;
                pullDownController.hide();
            } else {
                pullDownController.show();
            }

            if (newRatio >= 0) {
                pullDownController.setProgress(newRatio);
            } else {
                pullDownController.setProgress(0f);
            }

            lastOffset = newRatio;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returns true so this view keeps receiving the rest of the gesture.
        return true;
    }

    public void setPullDownViewController(StateListener pullDownController) {
        this.pullDownController = pullDownController;
    }

    private class PanelDragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return topView == child;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            LOG.debug(" clampViewPositionVertical >> mTopView = " + topView.getHeight() + ", top = " + top + ", getHeight() = " + getHeight());
            // Once the top view is taller than the panel, it can't be dragged further down.
            if (top > 0 && topView.getHeight() > getHeight()) {
                return 0;
            }

            return top;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // After a downward drag the panel always opens. After an upward drag it closes only if
            // more than a quarter of the panel is left uncovered; for example, with a panel 1200
            // tall, a top view of 800 leaves 400, which is more than 300, so it closes.
            if ( pullState == PullState.PULL_DOWN)  {
                openPanel();
            } else if ( pullState == PullState.PULL_UP) {
                if ( getHeight() - topView.getHeight() > getHeight()/4) {
                    closePanel();
                } else {
                    openPanel();
                }
            }
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return topView == child ? topView.getHeight() : 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            if ( top > 0) {
                pullState = PullState.PULL_DOWN;
            } else {
                pullState = PullState.PULL_UP;
            }

            if (changedView == topView) {
                // A drag of the top view puts the split at that view's bottom edge, capped at this
                // view's height.
                panelOffset = top + topView.getHeight();
                if (panelOffset > getHeight()) {
                    panelOffset = getHeight();
                }
            } else if (changedView == bottomView) {
                // Reached while openPanel or closePanel slides the bottom view; its top becomes
                // the split.
                panelOffset = top;
            }
            // 每次滚动完毕后
            requestLayout();
        }
    }

    /**
     * Slides the bottom view to this view's bottom edge; computeScroll drives the animation, and
     * each step resizes the top view through onLayout.
     */
    public void openPanel() {
        dragHelper.smoothSlideViewTo(bottomView, bottomView.getLeft(), getHeight());
        postInvalidate();
    }

    public void closePanel() {
        dragHelper.smoothSlideViewTo(bottomView, bottomView.getLeft(), collapsedOffset);
        postInvalidate();
    }

    public GamePanelView(final Context context) {
        this(context, null);
    }

    public GamePanelView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamePanelView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    /**
     * 切换顶部视图高度：紧凑时为固定高度，否则为wrap_content
     */
    public void setCompact(boolean isCompact) {
        // 每次切换，都需要重新计算mPanelOffset的位置
        needsReset = true;
        // 118dp is the fixed compact height; the new size takes effect on the next layout, which
        // also re-reads collapsedOffset.
        if (isCompact) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(getContext(), 118);
            topView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            topView.setLayoutParams(layoutParams);
        }
    }
}
