/*
 * A vertical LinearLayout between a feed RecyclerView and an outer nested-scrolling parent that
 * shrinks a horizontal game strip when the feed scrolls with positive dy and grows it back when
 * the feed is at its top and scrolls with negative dy. It is both a nested-scroll parent and a
 * child: it offers pre-scroll deltas outward, consumes part of them by scrolling itself between 0
 * and heightRange, and sets the strip height to expandHeight minus scrollY. Each resize computes
 * offsetRate, from 0 when collapsed to 1 when expanded, which scales icons and margins, fades
 * labels and is passed to listeners. The view must be attached so initViews can load dimensions,
 * and setRecyclerView must be called before any resizing happens.
 */
package com.tencent.wegame.main.feeds;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.log2.Logger;

public class HomeNestScrollView extends LinearLayout implements NestedScrollingParent2,
        NestedScrollingChild2 {

    private Logger.TaggedLogger logger = new Logger.TaggedLogger("HomeNestScrollView");

    /**
     * Feed list set by setRecyclerView; pre-scroll handling does nothing while it is null.
     */
    private RecyclerView recyclerView;
    private HorizontalRecyclerView gameRecycler;
    private ViewGroup gameContainer;
    private ScrollAlphaListener bgAnimationListener;
    private OffsetListener offsetListener;

    private GameAreaAdapter adapter;
    private NestedScrollingChildHelper nestedHelper;

    /**
     * Both flags are reset at the start of each pre-scroll, and if either is set, this view
     * consumes the delta.
     */
    private boolean isCollapsing = false;
    private boolean isScrollingDown = false;

    /**
     * Fraction of each pre-scroll delta that this view consumes and scrolls by, so the strip moves
     * slower than the finger.
     */
    private float scrollFactor = 0.6F;
    private int expandHeight;
    private int collapseHeight;
    private int imageExpandSize;
    private int imageCollapseSize;
    private int imageExpandTopMargin;
    private int imageCollapseTopMargin;
    /**
     * Pixels of self-scroll between fully expanded (scrollY 0) and fully collapsed (scrollY equal
     * to heightRange).
     */
    private int heightRange;
    /**
     * Starts at 1 to match the container's initial expanded height.
     */
    private float offsetRate = 1F;

    public HomeNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initViews();
    }

    /**
     * Runs on every attach and sets the container back to full height without resetting scrollY,
     * and it replaces the nested-scrolling helper each time.
     */
    private void initViews() {
        gameRecycler = findViewById(FeedViewIds.game_recycler_view);
        gameContainer = findViewById(FeedViewIds.game_container);

        Resources res = getResources();
        expandHeight = res.getDimensionPixelSize(FeedsDimenIds.recommend_container_expand);
        collapseHeight = res.getDimensionPixelSize(FeedsDimenIds.recommend_container_collapse);

        imageExpandSize = res.getDimensionPixelSize(FeedsDimenIds.recommend_image_expand);
        imageCollapseSize = res.getDimensionPixelSize(FeedsDimenIds.recommend_image_collapse);

        imageExpandTopMargin = res.getDimensionPixelSize(FeedsDimenIds.recommend_image_expand_mt);
        imageCollapseTopMargin = res.getDimensionPixelSize(FeedsDimenIds.recommend_image_collapse_mt);

        heightRange = expandHeight - collapseHeight;

        nestedHelper = new NestedScrollingChildHelper(this);
        nestedHelper.setNestedScrollingEnabled(true);

        ViewGroup.LayoutParams layoutParams = gameContainer.getLayoutParams();
        layoutParams.height = expandHeight;
        gameContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adds the collapse range to the offered height so the content can scroll up by
        // heightRange and still fill the view. For example, with expand 300, collapse 100 and 1000
        // px offered, the spec becomes 1200 with the same mode.
        int measureHeight = expandHeight - collapseHeight;
        int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(
                measureHeight + MeasureSpec.getSize(heightMeasureSpec),
                MeasureSpec.getMode(heightMeasureSpec));

        super.onMeasure(widthMeasureSpec, heightMeasureSpec2);
    }

    /**
     * 嵌套滑动预处理：
     * <p>
     * 手指向上滑动时先分发给父控件，父控件未消耗时收起游戏容器；
     * <p>
     * 手指向下滑动且列表已在顶部时展开游戏容器，否则分发给父控件。
     */
    @Override
    public void onNestedPreScroll(@NonNull View target,
                                  int dx,
                                  int dy,
                                  @Nullable int[] consumed,
                                  int type) {
        logger.debug("onNestedPreScroll");

        if (recyclerView == null) {
            return;
        }

        isScrollingDown = false;
        isCollapsing = false;

        // For positive dy the parent is offered the delta first, and this view shrinks the strip
        // only if the parent reports that it consumed nothing.
        if (dy > 0) {// 向上滑动
            boolean consumedChildren = dispatchNestedPreScroll(dx, dy, consumed, null,
                    type);
            if (!consumedChildren) {
                // Shrinking continues only while scrollY is below heightRange. If heightRange is
                // 200, scrollY is 150 and dy is 80, dy is cut to 50 so the scroll stops at the
                // bottom.
                isScrollingDown = getScrollY() < heightRange;
                // 处理下滑到scrollview底部，dy越界（向下滑动的值过大，让scrollview一部分在屏幕下）
                if (isScrollingDown && (getScrollY() + dy) > heightRange) {
                    // 等于0，不消耗dy| 或则消耗一部分，让滑动停留在底部
                    //noinspection SuspiciousNameCombination
                    dy = Math.abs(Math.min(0, getScrollY() - heightRange));
                }
            }
        } else if (dy < 0) { // 向下滑动
            // For negative dy, the strip grows only when this view is scrolled and item 0 of the
            // feed is fully visible; otherwise the delta goes to the parent. For example, with
            // scrollY 20, dy -50 is cut to -20.
            isCollapsing = getScrollY() > 0 && isRecyclerAtTop();// 跟随recyclerView的状态（判断滑动到顶部停止滑动）
            if (isCollapsing) {
                // 处理上滑到scrollview顶部，dy越界（向上滑动的值过大，让scrollview一部分在屏幕上）
                if ((getScrollY() + dy) < 0) {
                    // 等于0，不消耗dy| 或则消耗一部分，让滑动停留在顶部
                    //noinspection SuspiciousNameCombination
                    dy = Math.min(0, 0 - getScrollY());
                }
            } else {
                dispatchNestedPreScroll(dx, dy, consumed, null, type);
            }
        }

        if (isCollapsing || isScrollingDown) {
            // Scales dy by scrollFactor but keeps at least one pixel of movement. For example, dy
            // 1 gives 0.6, which is raised to 1 so the int cast does not drop it to 0, and dy 50
            // gives 30.
            float delta = dy * scrollFactor;
            if (delta != 0) {
                if (delta > 0) {
                    delta = Math.max(delta, 1);
                } else {
                    delta = Math.min(delta, -1);
                }
            }
            // The amount reported as consumed lets the child scroll only the remainder.
            consumed[1] = (int) delta;

            scrollBy(0, consumed[1]);
            // Height follows the scroll position; for example, expand 300 and scrollY 120 give
            // 180.
            setGameViewHeight(expandHeight - getScrollY());
        }
    }


    @Override
    public void onNestedScroll(@NonNull final View target,
                               final int dxConsumed,
                               final int dyConsumed,
                               final int dxUnconsumed,
                               final int dyUnconsumed,
                               final int type) {

        logger.debug("onNestedScroll, dxConsumed = " + dxConsumed + ", dyConsumed = " + dyConsumed + ", dxUnconsumed = " + dxUnconsumed + ", dyUnconsumed = " + dyUnconsumed + ", type = " + type);
        // Consumed and unconsumed distances are forwarded outward unchanged, and this view
        // consumes nothing after the child scrolls.
        dispatchNestedScroll(dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed, null, type);
    }


    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Accepts any axis and type once the game list has an adapter, which must be a
        // GameAreaAdapter and is cached on the first success.
        if (gameRecycler == null) {
            return false;
        }
        if (adapter == null) {
            adapter = (GameAreaAdapter) gameRecycler.getAdapter();
        }
        return adapter != null;

    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        logger.debug("onNestedScrollAccepted, axes = " + axes + ", type = " + type);
        // Opens a matching nested scroll toward this view's own parent so later dispatch calls can
        // reach it.
        startNestedScroll(axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        logger.debug("onStopNestedScroll, type = " + type);
        stopNestedScroll(type);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return nestedHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        nestedHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        // The type argument is ignored by this call.
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, @Nullable int[] offsetInWindow,
                                        int type) {

        boolean resutlt = nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
        logger.debug("dispatchNestedScroll, dxConsumed = " + dxConsumed + ", dyConsumed = " + dyConsumed + ", dxUnconsumed = " + dxUnconsumed + ", dyUnconsumed = " + dyUnconsumed + ", type = " + type);
        return resutlt;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed,
                                           @Nullable int[] offsetInWindow, int type) {
        boolean result = nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
        logger.debug("dispatchNestedPreScroll, consumed = [x=" + consumed[0] + ", y=" + consumed[1] + "]");
        return result;
    }

    /**
     * Clamps height to the range collapseHeight to expandHeight and derives offsetRate from it.
     * For example, with collapse 100 and heightRange 200, a height of 200 gives (200 - 100) / 200
     * = 0.5. It then resizes the game list, notifies offsetListener and applies the same values to
     * the items.
     */
    private void setGameViewHeight(int height) {

        if (height > expandHeight) {
            height = expandHeight;
        }

        if (height < collapseHeight) {
            height = collapseHeight;
        }

        int compute = height;

        offsetRate = ((compute - collapseHeight) * (1.0F)) / heightRange;

        ViewGroup.LayoutParams layoutParams = gameRecycler.getLayoutParams();
        layoutParams.height = (int) compute;
        gameRecycler.setLayoutParams(layoutParams);

        if (offsetListener != null) {
            offsetListener.onGameViewHeightChanged((int) compute);
        }

        applyOffset((int) compute, offsetRate);
    }

    /**
     * True only when item 0 is fully visible, and it needs a LinearLayoutManager. An empty list
     * returns NO_POSITION (-1), so it counts as not at top.
     */
    private boolean isRecyclerAtTop() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        final int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        return firstCompletelyVisibleItemPosition == 0;
    }

    private void applyOffset(int heightFinal, float offsetRate) {

        // Linear interpolation between the two states; for example, a 40 px collapsed icon, an 80
        // px expanded icon and rate 0.5 give 60.
        int imageSize = (int) (imageCollapseSize + (imageExpandSize - imageCollapseSize) * offsetRate);
        int imageTopMargin = (int) (imageCollapseTopMargin + (imageExpandTopMargin - imageCollapseTopMargin) * offsetRate);

        int i;
        int count = gameRecycler.getChildCount();
        // Only children currently attached to the list are resized here, and labels fade to fully
        // transparent at rate 0.
        for (i = 0; i < count; i++) {
            View itemView = gameRecycler.getChildAt(i);
            View iconIv = itemView.findViewById(FeedViewIds.game_icon);
            View nameTv = itemView.findViewById(FeedViewIds.game_name);
            View typeTv = itemView.findViewById(FeedViewIds.game_type);

            ViewGroup.LayoutParams itemViewParams = itemView.getLayoutParams();
            itemViewParams.width = imageSize;
            itemViewParams.height = heightFinal;
            itemView.setLayoutParams(itemViewParams);

            ViewGroup.MarginLayoutParams imageTvParams = (ViewGroup.MarginLayoutParams) iconIv.getLayoutParams();
            imageTvParams.width = imageSize;
            imageTvParams.height = imageSize;
            imageTvParams.topMargin = imageTopMargin;
            iconIv.setLayoutParams(imageTvParams);

            nameTv.setAlpha(offsetRate);
            typeTv.setAlpha(offsetRate);
        }

        // The more-games tile is looked up in gameContainer rather than among the list children
        // and is sized with the same values.
        View gameItemContainer = gameContainer.findViewById(FeedViewIds.recommend_game_item_container);
        View moreGameIconIv = gameContainer.findViewById(FeedViewIds.recommend_more_game_icon);
        View moreGameNameTv = gameContainer.findViewById(FeedViewIds.recommend_more_game_name);

        ViewGroup.LayoutParams gameItemParams = gameItemContainer.getLayoutParams();
        gameItemParams.height = heightFinal;
        gameItemContainer.setLayoutParams(gameItemParams);

        ViewGroup.MarginLayoutParams MoreGameIconIvParams = (ViewGroup.MarginLayoutParams) moreGameIconIv.getLayoutParams();
        MoreGameIconIvParams.width = imageSize;
        MoreGameIconIvParams.height = imageSize;
        MoreGameIconIvParams.topMargin = imageTopMargin;
        moreGameIconIv.setLayoutParams(MoreGameIconIvParams);

        moreGameNameTv.setAlpha(offsetRate);

        // The adapter receives the computed values only when the list has at least one child.
        if (count > 0) {
            if (adapter != null) {
                adapter.setItemLayout(imageSize, heightFinal, imageTopMargin, offsetRate);
            }
        }

        if (bgAnimationListener != null) {
            bgAnimationListener.onAlphaChanged(offsetRate);
        }

    }

    public void setBgAnimationListener(ScrollAlphaListener bgAnimationListener) {
        this.bgAnimationListener = bgAnimationListener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Last computed rate, which stays 1 until the first resize.
     */
    public float getOffsetRate() {
        return offsetRate;
    }

    public void setNestScrollViewInterface(OffsetListener gameViewHeightListener) {
        this.offsetListener = gameViewHeightListener;
    }

    /**
     * Receives the clamped list height after each resize.
     */
    interface OffsetListener {
        void onGameViewHeightChanged(int height);
    }
}
