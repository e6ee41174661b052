/*
 * Scrolls itself vertically to bring a header in from above (negative scrollY) or a footer from
 * below (positive scrollY), acting as both parent and child in nested scrolling. Before the child
 * scrolls, onNestedPreScroll lets the visible side's manager take back retracting movement;
 * afterwards, leftover movement goes to the manager of the side being revealed; when the gesture
 * stops, springBack lets that side settle or turn. The two TranslateManagers hold the per-side
 * logic and call back into scrollByOffset, smoothScrollTo, fling and turnWidget, while this class
 * keeps the enabled and turned flags, the Scroller and the listener lists. Both managers must be
 * set before widgets are added, a side is disabled or nested scrolling begins, since those paths
 * call them without null checks.
 */
package app.swipe;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import app.log2.Logger;
import app.swipe.TranslateManager.WidgetState;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout that scrolls itself to reveal a header or footer widget on nested scrolls.
 */
public class SwipeLayout extends FrameLayout implements NestedScrollingParent, NestedScrollingChild {
    private static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("BidiSwipe", "BidiSwipeLayout");
    private NestedScrollingParentHelper parentHelper;
    private NestedScrollingChildHelper childHelper;

    private boolean headerEnabled;
    private boolean footerEnabled;
    private boolean headerTurned;
    private boolean footerTurned;

    /**
     * Pixel span each side is pulled before it can turn; 60dp from the system display density by
     * default, e.g. 180 at density 3, and the transformDistance attribute overrides it.
     */
    private int transformDistance;
    private TranslateManager footerTranslateManager;
    private TranslateManager headerTranslateManager;

    private SwipeWidget headerWidget;
    private SwipeWidget footerWidget;
    private Scroller scroller;
    /**
     * Set only by smoothScrollTo, so computeScroll reports finished smooth scrolls but not the end
     * of a fling.
     */
    private boolean smoothScrolling;

    /**
     * LinearTranslateManager adds its listener here in onAttached, one per side.
     */
    private List<ScrollFinishedListener> scrollFinishedListeners = new ArrayList<>();

    /**
     * Turned events go first to the single slot set by setOnWidgetTurnedListener, then to this
     * list from last to first.
     */
    private List<WidgetTurnedListener> widgetTurnedListeners;
    private WidgetTurnedListener widgetTurnedListener;

    /**
     * Reused on every nested pre-scroll and scroll, so no array is allocated per event.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] nestedScrollOffset = new int[2];

    public SwipeLayout(Context context) {
        super(context);
        init(null, 0, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        parentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        super.setEnabled(false);

        // Enabling needs no manager, since only disabling calls one, so this works before the
        // managers are set.
        setHeaderWidgetEnabled(true);
        setFooterWidgetEnabled(true);

        removeAllViews();
        scroller = new Scroller(getContext());

        transformDistance = (int) (Resources.getSystem().getDisplayMetrics().density * 60);

        if (attrs != null) {
            // Load attributes
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, StyleableIds.SwipeLayout, defStyleAttr, defStyleRes);

            try {
                transformDistance = a.getDimensionPixelSize(StyleableIds.SwipeLayout_transformDistance, transformDistance);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Velocity of zero or less goes to the header manager and positive velocity to the footer;
     * each acts only when its widget is turned.
     */
    private boolean handleFling(int velocityY) {
        if (!isPositive(velocityY)) {
            return headerTranslateManager.flingOut(velocityY);
        }

        return footerTranslateManager.flingOut(velocityY);
    }

    /**
     * Leftover movement goes to the side it would reveal: negative dy to the header, which scrolls
     * negative, and positive dy to the footer.
     */
    private int translateScroll(int consumeScroll) {
        if (consumeScroll == 0) {
            return 0;
        }

        if (!isPositive(consumeScroll)) {
            return headerTranslateManager.dealWithParentScroll(consumeScroll);
        }

        return footerTranslateManager.dealWithParentScroll(consumeScroll);
    }

    /**
     * The reverse of translateScroll: positive dy retracts a showing header and negative dy a
     * showing footer before the child scrolls.
     */
    private int consumePreScroll(int dy) {
        if (dy == 0) {
            return 0;
        }

        if (isPositive(dy)) {
            return headerTranslateManager.preConsumeScroll(dy);
        }

        return footerTranslateManager.preConsumeScroll(dy);
    }

    private boolean isAnyWidgetEnabled() {
        return headerEnabled || footerEnabled;
    }

    private void notifyTurnedOff() {
        if (widgetTurnedListener != null) {
            widgetTurnedListener.onTurnedOff();
        }
        if (widgetTurnedListeners != null) {
            for (int i = widgetTurnedListeners.size() - 1; i >= 0; i--) {
                widgetTurnedListeners.get(i).onTurnedOff();
            }
        }
    }

    private void notifyTurnedOn() {
        if (widgetTurnedListener != null) {
            widgetTurnedListener.onTurnedOn();
        }
        if (widgetTurnedListeners != null) {
            for (int i = widgetTurnedListeners.size() - 1; i >= 0; i--) {
                widgetTurnedListeners.get(i).onTurnedOn();
            }
        }
    }

    private void notifyScrollFinished() {
        for (ScrollFinishedListener listener : scrollFinishedListeners) {
            listener.onScrollFinished();
        }
    }

    private void springBack() {
        // Scroll of zero or less goes to the header manager; each manager returns early when its
        // side is not showing.
        if (!isPositive(getScrollY())) {
            headerTranslateManager.springBack();
        } else {
            footerTranslateManager.springBack();
        }
    }

    protected boolean canTurn(int type) {
        // Precedence pairs each type test with its own side's enabled flag.
        return type == WidgetState.HEADER && isHeaderEnabled() || type == WidgetState.FOOTER && isFooterEnabled();
    }

    /**
     * WidgetState.setTurned calls this when a widget turns on with animation; it sets this side's
     * turned flag and notifies the turned listeners.
     */
    void turnWidget(int type) {
        if (type == WidgetState.HEADER) {
            headerTurned = true;
            notifyTurnedOn();
        } else {
            footerTurned = true;
            notifyTurnedOff();
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame applies its position and invalidates to schedule the
        // next; the first frame after it ends fires the scroll-finished listeners once and clears
        // smoothScrolling.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        } else if (smoothScrolling) {
            LOG.debug("computeScrollOffset: already finished");
            notifyScrollFinished();
            smoothScrolling = false;
        }
    }

    void scrollByOffset(int byDy) {
        // Relative move with no clamping; callers decide the range.
        scrollToPosition(byDy + getScrollY());
    }

    /*
     * Following methods delegate to {@link NestedScrollingChildHelper}
     *
     */

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    void scrollToPosition(int targetScrollY) {
        LOG.verbose("scrollTo: " + targetScrollY + ", currentScroll=" + getScrollY());
        scrollTo(0, targetScrollY);
    }

    void smoothScrollTo(int targetScrollY) {
        LOG.debug("smoothScrollTo: scrollTo=" + targetScrollY + ", currentScroll=" + getScrollY());

        smoothScrolling = true;
        // The Scroller gets the distance from the current scroll, e.g. from -250 to -180 it
        // animates by 70; invalidate starts the computeScroll frames.
        int smoothDy = targetScrollY - getScrollY();
        scroller.startScroll(0, getScrollY(), 0, smoothDy);
        invalidate();
    }

    public boolean isFooterTurned() {
        return footerTurned;
    }

    public SwipeWidget getFooterWidget() {
        return footerWidget;
    }

    public SwipeWidget getHeaderWidget() {
        return headerWidget;
    }

    public SwipeWidget getWidget(int type) {
        return type == WidgetState.HEADER ? headerWidget : footerWidget;
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    public int getTransformDistance() {
        return transformDistance;
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    /*
     * Callbacks of {@link NestedScrollingParent}
     *
     */

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        LOG.verbose("onNestedFling: velocityY=" + velocityY + ", consumed=" + consumed);
        boolean finished = handleFling((int) velocityY);
        // The fling is offered to this layout's managers and then to the nested parent whatever
        // the first result was; either one handling it reports true.
        boolean dispatchFinished = dispatchNestedFling(velocityX, velocityY, consumed);
        return finished || dispatchFinished;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        LOG.verbose("onNestedPreFling: velocityY=" + velocityY);
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Determines if the vertical scroll movement being consumed or not.
     * <p>
     * Eat the movement if this view moves itself according total moving.
     * </p>
     *
     * @param dy       Vertical scroll movement that was caught nested parent.
     * @param consumed Overwritten & array of int which contains at 1 index the amount of movement consumed.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        LOG.verbose("onNestedPreScroll:  dy=" + dy);
        // This layout's share is computed first; the parent is offered only what is left and its
        // share is added on top. Example: scroll -30 and dy 50 give 30 here and offer 20 upward.
        consumed[1] = consumePreScroll(dy);

        // Now let our nested parent consume the leftovers
        final int[] parentConsumed = scrollConsumed;
        if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], parentConsumed, null)) {
            consumed[0] += parentConsumed[0];
            consumed[1] += parentConsumed[1];
        }
    }

    /**
     * Determines if the vertical scroll movement being consumed.
     * <p>
     * Eat the consume movement & the left will be eat by this layout moving.
     * </p>
     *
     * @param dyConsumed   Vertical scroll amount consumed by the child view and nested.
     * @param dyUnconsumed Vertical scroll distance in pixels that has not been consumed by the nested view. Translate this distance nested layout and self-consume.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        LOG.verbose("onNestedScroll: dyConsumed=" + dyConsumed + ", dyUnconsumed=" + dyUnconsumed);

        // Now let our nested parent do its scroll
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, nestedScrollOffset);

        // Dispatch up any remaining unused nested scroll
        int dy = nestedScrollOffset[1] + dyUnconsumed;
        // The parent scrolls first; its window offset plus the child's leftover is the amount this
        // layout applies.
        translateScroll(dy);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        LOG.debug("onNestedScrollAccepted: ");
        // Accepting records the axes, then this layout starts its own nested scroll upward on the
        // vertical axis only.
        parentHelper.onNestedScrollAccepted(child, target, axes);
        // Dispatch up to the nested parent
        startNestedScroll(axes & View.SCROLL_AXIS_VERTICAL);
    }

    /**
     * Accepts vertical nested scrolls while any widget is enabled.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        LOG.debug("onStartNestedScroll: ");
        return isAnyWidgetEnabled() && (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(View target) {
        LOG.debug("onStopNestedScroll: ");
        // Settling runs before the helpers end the scroll, using the position the gesture left.
        springBack();
        parentHelper.onStopNestedScroll(target);
        // Dispatch up to the nested parent
        stopNestedScroll();
    }

    public void setFooterTranslateManager(TranslateManager footerTranslateManager) {
        this.footerTranslateManager = footerTranslateManager;
        // attach gives the manager this layout and its side; it must come before setFooterWidget
        // asks it for layout params.
        footerTranslateManager.attach(this, WidgetState.FOOTER);
    }

    public void setFooterWidget(SwipeWidget footerWidget) {
        // The old widget's view is removed first; a non-null replacement is added with the
        // manager's layout params and re-enables this side.
        if (this.footerWidget != null) {
            removeView(asView(this.footerWidget));
        }
        this.footerWidget = footerWidget;
        if (this.footerWidget != null) {
            addView(asView(this.footerWidget), footerTranslateManager.createLayoutParams());
            setFooterWidgetEnabled(true);
        }
    }

    public void setFooterWidgetEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
        // Disabling turns the side off through its manager without animation, which scrolls back
        // to zero if needed.
        if (!footerEnabled) {
            footerTranslateManager.setTurned(false);
        }
    }

    public void setFooterWidgetTurned(boolean footerTurned) {
        // Ignored while disabled or without a widget; otherwise the flag is stored even when the
        // manager sees no change.
        if (isFooterEnabled() && footerWidget != null) {
            // The stored footerTurned flag takes the requested value.
            this.footerTurned = footerTurned;
            this.footerTranslateManager.setTurned(footerTurned);
        }
    }

    public void setHeaderTranslateManager(TranslateManager headerTranslateManager) {
        this.headerTranslateManager = headerTranslateManager;
        headerTranslateManager.attach(this, WidgetState.HEADER);
    }

    public void setHeaderWidget(SwipeWidget headerWidget) {
        if (this.headerWidget != null) {
            removeView(asView(this.headerWidget));
        }
        this.headerWidget = headerWidget;
        if (this.headerWidget != null) {
            addView(asView(this.headerWidget), headerTranslateManager.createLayoutParams());
            setHeaderWidgetEnabled(true);
        }
    }

    public void setHeaderWidgetEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
        if (!headerEnabled) {
            headerTranslateManager.setTurned(false);
        }
    }

    public void setHeaderWidgetTurned(boolean headerTurned) {
        setHeaderTurned(headerTurned, false);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    public void setOnWidgetTurnedListener(WidgetTurnedListener listener) {
        this.widgetTurnedListener = listener;
    }

    public void setTransformDistance(int transformDistance) {
        this.transformDistance = transformDistance;
    }

    /**
     * Begin a nestable scroll operation along the given axes.
     * <p>
     * <p>All of dispatch calls implementations just delegate to childHelper.
     * </p>
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    /**
     * Stop a nested scroll in progress.
     * <p>
     * <p>All of dispatch calls implementations just delegate to childHelper.
     * </p>
     */
    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    /**
     * Removes one occurrence; a null listener or a list never created is ignored.
     */
    public void removeWidgetTurnedListener(WidgetTurnedListener listener) {
        if (listener == null) {
            return;
        }
        if (widgetTurnedListeners != null) {
            widgetTurnedListeners.remove(listener);
        }
    }

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    public boolean isHeaderTurned() {
        return headerTurned;
    }

    public boolean isHeaderEnabled() {
        return headerEnabled;
    }

    private static View asView(Object widget) {
        if (widget instanceof View) {
            return (View) widget;
        }
        return null;
    }

    void fling(int velocityY, int minY, int maxY) {
        LOG.debug("fling: velocityY=" + velocityY);
        // Flings from the current scroll along y only, bounded by minY and maxY.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, minY, maxY);
        invalidate();
    }

    /**
     * Null is ignored and the list is created on first use; adding the same listener twice
     * registers it twice.
     */
    public void addWidgetTurnedListener(WidgetTurnedListener headerBackListener) {
        if (headerBackListener == null) {
            return;
        }
        if (widgetTurnedListeners == null) {
            widgetTurnedListeners = new ArrayList<>();
        }
        widgetTurnedListeners.add(headerBackListener);
    }

    void addScrollFinishedListener(ScrollFinishedListener listener) {
        scrollFinishedListeners.add(listener);
    }

    public void setHeaderTurned(boolean headerTurned, boolean animated) {
        // Same guard as the footer setter; the animated flag decides whether turning on reaches
        // turnWidget and the listeners.
        if (isHeaderEnabled() && headerWidget != null) {
            // Like the footer setter, headerTurned takes the requested value; the manager gets the
            // same value.
            this.headerTurned = headerTurned;
            this.headerTranslateManager.setTurnedAnimated(headerTurned, animated);
        }
    }

    public static boolean isPositive(int consumeScroll) {
        // Zero is not positive, which sends zero scroll and zero velocity to the header side.
        return consumeScroll > 0;
    }

    public interface WidgetTurnedListener {
        void onTurnedOn();

        void onTurnedOff();
    }

    public interface ScrollFinishedListener {
        void onScrollFinished();
    }
}
