/*
 * Drives one side of a SwipeLayout, header or footer as fixed by attach, by scrolling the layout
 * itself. dealWithParentScroll damps and applies leftover movement that pulls this side into view,
 * and preConsumeScroll takes back movement that retracts the visible widget before the child
 * scrolls. applyToWidget moves the layout and, until the widget is turned, reports pull progress
 * to it. When the gesture stops, springBack settles at the turn distance, returns to zero or turns
 * the widget; settling past the distance sets pendingReturn, and the listener registered in
 * onAttached finishes that turn once the animation ends. fractionalRemainder carries truncated
 * damping fractions from one move to the next.
 */
package app.swipe;

import android.view.Gravity;
import android.widget.FrameLayout;

import app.log2.Logger;

import java.security.InvalidParameterException;

public class LinearTranslateManager extends TranslateManager {
    private static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("BidiSwipe", "LinearTranslateManager");

    /**
     * Share of the transform distance used by createLayoutParams to place the widget; the
     * constructor always overwrites this default.
     */
    private float distanceRatio = 0.5f;
    /**
     * Sub-pixel part dropped when applyAcceleration truncates to int; it is added to the next
     * damped delta and cleared in springBack.
     */
    private double fractionalRemainder;

    private SwipeLayout.ScrollFinishedListener scrollFinishedListener = new SwipeLayout.ScrollFinishedListener() {
        @Override
        public void onScrollFinished() {
            // Both managers receive every finished smooth scroll; only the one whose side is
            // showing (type times scroll sign negative) acts, completing a turn that springBack
            // deferred.
            if (getWidgetState().getType() * getScrollSign() < 0) {
                reapplyTurn();
            }
        }
    };

    public LinearTranslateManager(float distanceRatio) {
        this.distanceRatio = distanceRatio;
    }

    /**
     * True when adding dy carries the scroll across zero, e.g. scroll 20 and dy -50 give signs 1
     * and -1; false at scroll zero because its sign is 0.
     */
    private boolean isParentOverPush(int dy) {
        return sign(getCurrentScroll()) * sign(getCurrentScroll() + dy) < 0;
    }

    /**
     * True when dy moves toward revealing this side: negative dy for the header (type 1), positive
     * for the footer (type -1).
     */
    private boolean isWidgetDelta(int dy) {
        return sign(dy) * getWidgetState().getType() < 0;
    }

    /**
     * True when scroll plus dy ends on the other side of zero from the current scroll; false at
     * scroll zero.
     */
    private boolean isReturningWidget(int dy) {
        return sign(getCurrentScroll() + dy) * getScrollSign() < 0;
    }

    /**
     * True while this side is showing: the header uses negative scroll and the footer positive, so
     * the product is negative; false at zero.
     */
    private boolean isWidgetOpposing() {
        return getWidgetState().getType() * getScrollSign() < 0;
    }

    /**
     * Places the widget outside the layout edge so that scrolling by the transform distance
     * reveals it. Example: distance 180 and ratio 0.5 give show 90, hidden 90 and a margin of -(90
     * + 45) = -135, on the top edge for the header and the bottom edge for the footer.
     */
    @Override
    protected FrameLayout.LayoutParams createLayoutParams() {
        int widgetShow = (int) (getDistance() * distanceRatio);
        int widgetHidden = getDistance() - widgetShow;
        int widgetHeight = widgetShow + widgetHidden / 2;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        if (getWidgetState().isHeader()) {
            params.topMargin = -widgetHeight;
            params.gravity |= Gravity.TOP;
        } else {
            params.bottomMargin = -widgetHeight;
            params.gravity |= Gravity.BOTTOM;
        }
        return params;
    }

    /**
     * @param dy parent scroll movement this is consumed and leftover.
     * @return the movement this widgetState was consumed. This View may be pushed or back. Other than {@link #preConsumeScroll(int)}
     */
    protected int dealWithParentScroll(int dy) {
        // Movement that would cross zero is applied raw, with no damping, readiness check or
        // progress update, so the layout moves straight onto the other side.
        if (isParentOverPush(dy)) {
            LOG.warn("deal with parent over push in: delta=" + dy + ", currScroll=" + getCurrentScroll());
            scrollByOffset(dy);
            return dy;
        }
        // Movement that pulls this side further out is damped by adjustDelta before being applied,
        // but the raw dy is what gets reported as consumed.
        if (isWidgetDelta(dy)) {
            int adjustDy = adjustDelta(dy, false);
            LOG.verbose("apply translation: delta=" + dy + ", adjustedDelta=" + adjustDy);
            applyToWidget(adjustDy);
            return dy;
        }
        // Movement in the retracting direction is left to preConsumeScroll, so nothing is reported
        // consumed here.
        return 0;
    }

    /**
     * attach calls this after storing the layout, which addScrollFinishedListener needs.
     */
    protected void onAttached() {
        super.onAttached();
        getSwipeLayout().addScrollFinishedListener(scrollFinishedListener);
    }

    /**
     * @param dy scroll movement finger pulled
     * @return pre-consumed scroll movement
     */
    protected int preConsumeScroll(int dy) {
        // Nothing is taken unless this side is showing; when it is, the whole dy goes to
        // retracting it.
        if (!isWidgetOpposing()) {
            return 0;
        }
        int consumedDy = dy;
        // Clamps at zero so the retraction never overshoots onto the other side: scroll -30 with
        // dy 50 consumes 30 and leaves 20 to be offered on.
        if (isReturningWidget(dy)) {
            consumedDy = -getCurrentScroll();
        }
        LOG.verbose("preDealWithWidget: delta=" + dy + ", consumedDelta=" + consumedDy
                + ", currScroll=" + getCurrentScroll() + ", widget=" + getWidgetState().getTypeName());
        applyToWidget(consumedDy);
        return consumedDy;
    }

    /**
     * Called when a nested scroll stops. Past the distance it animates back to exactly the
     * distance on the same side (-250 goes to -180 for distance 180) and sets pendingReturn so the
     * finished-scroll listener turns the widget afterwards. Inside the distance it clears
     * pendingReturn and returns to zero unless already turned. Exactly at the distance it turns
     * the widget at once, with animation.
     */
    protected void springBack() {
        LOG.verbose("spring back: currScroll=" + getCurrentScroll() + ", sign=" + getWidgetState().getTypeName());
        fractionalRemainder = 0; // clear last remainder

        // At zero scroll, or with the other side showing, there is nothing to settle.
        if (!isWidgetOpposing()) {
            return;
        }
        if (isBeyondTurnDistance()) {
            getWidgetState().setPendingReturn(true);
            smoothScrollTo(getDistance() * getScrollSign());
        } else if (isWithinTurnDistance()) {
            getWidgetState().setPendingReturn(false);
            if (!getWidgetState().isTurned()) {
                smoothScrollTo(0);
            }
        } else {
            getWidgetState().setTurned(true, true);
        }
    }

    protected int getCurrentScroll() {
        return getSwipeLayout().getScrollY();
    }

    protected int getScrollSign() {
        return sign(getCurrentScroll());
    }

    /**
     * Does nothing when the side has no widget or is disabled, so neither the layout nor the
     * widget moves.
     */
    private void applyToWidget(int dy) {
        if (!getWidgetState().isReady()) { // ignore not ready
            return;
        }
        scrollByOffset(dy);

        if (!getWidgetState().isTurned()) {
            int scroll = getCurrentScroll();

            // Progress is |scroll + dy| over the distance, with the scroll read after the move; it
            // is clamped to 1 and the excess passed as overProgress, e.g. distance 100 and a sum
            // of -130 give progress 1 and overProgress 0.3.
            float progress =  (float) absolute(scroll + dy) / getDistance();
            float fixProgress = Math.min(1f, progress);
            float overProgress = progress - fixProgress;

            LOG.verbose("apply Widget Transform: widget=" + getWidgetState().getTypeName() + ", progress=" + fixProgress
                    + ", overProgress=" + overProgress);

            getWidgetState().pull(fixProgress, overProgress);
        }
    }

    /**
     * Both comparisons are strict, so a scroll exactly at the distance is neither within nor
     * beyond and falls to springBack's direct-turn branch.
     */
    private boolean isWithinTurnDistance() {
        return Math.abs(getCurrentScroll()) < getDistance();
    }

    private boolean isBeyondTurnDistance() {
        return Math.abs(getCurrentScroll()) > getDistance();
    }

    /**
     * Completes a turn deferred by springBack; it is a no-op without pendingReturn, and clearing
     * the flag makes it fire once.
     */
    protected void reapplyTurn() {
        if (getWidgetState().isPendingReturn()) {
            getWidgetState().setPendingReturn(false);
            getWidgetState().setTurned(true, true);
        }
    }

    /**
     * Turns the widget on, which starts it and, when animated, notifies the layout; then animates
     * the layout to the full distance on this side so the widget stays shown.
     */
    private void turnOnWidget(boolean animated) {
        LOG.info("preform turn on widget: " + getWidgetState().getTypeName());
        getWidgetState().setTurned(true, animated);
        // Always try to scroll to over turned distance
        int targetY = -getDistance() * getWidgetState().getType(); // header ==> negative, footer ==> positive
        if (targetY != getCurrentScroll()) {
            smoothScrollTo(targetY);
        }
    }

    /**
     * Turns the widget off, which stops it, then animates the layout back to zero when it is
     * scrolled.
     */
    private void turnOffWidget(boolean animated) {
        LOG.info("preform turn off widget: " + getWidgetState().getTypeName());
        getWidgetState().setTurned(false, animated);

        if (getCurrentScroll() != 0) { // always spring back
            smoothScrollTo(0);
        }
    }

    /**
     * Scales a delta by the acceleration once the widget is pulled beyond the turn distance.
     *
     * @param dy delta sent to parent
     * @return the adjusted delta
     */
    private int adjustDelta(int dy, boolean consumeHeadAgain) {
        // dealWithParentScroll passes false, so the early return below is skipped there and every
        // delta is damped.
        int expectScroll = dy + getCurrentScroll();

        if (consumeHeadAgain && absolute(expectScroll) < getDistance()) {
            LOG.info("haven't reached turnedDis, ignore adjust");
            return dy;
        }

        // The magnitude is damped and the sign restored: dy -20 at scroll 0 stays -20, while at
        // scroll -180 with distance 180 it becomes -1 and 0.68 is carried.
        int sign = sign(dy);
        int headerExpectDis = absolute(expectScroll);
        int headerInNormalDis = Math.min(getDistance(), headerExpectDis);
        int over0OrTurnDis = absolute(dy) - headerInNormalDis;
        int absDy = applyAcceleration(absolute(dy), over0OrTurnDis);
        int signedDy = absDy * sign;

        return signedDy;
    }

    /**
     * Damps the delta the further the layout is scrolled; the fractional part is kept for the next call.
     */
    protected int applyAcceleration(int dy, int over0OrTurnDis) {

        // Damping depends on the absolute scroll before this move; the fraction left over from the
        // previous call is added before truncating.
        double dsDy = fractionalRemainder + computeAcceleration(
                dy,
                absolute(getCurrentScroll()),
                getDistance(),
                1.1,
                26);
        // From adjustDelta the delta is a magnitude, so the cast floors and the remainder stays in
        // [0, 1).
        int absDy = (int) dsDy;
        fractionalRemainder = dsDy - absDy;
        return absDy;
    }

    private double computeAcceleration(double dy, int currentScroll, int widgetDistance, double accelerationFactor, int originalDistanceFactor) {
        // A factor of 1 or less makes 1/factor at least 1, and a non-positive distance factor
        // makes the exponent non-positive; neither would damp, so both are rejected.
        if (accelerationFactor <= 1 || originalDistanceFactor <= 0) {
            throw new InvalidParameterException("must: accelerFactor>1 && originalFactor>0, current: a=" + accelerationFactor + ", o="+ originalDistanceFactor);
        }

        double accFactorPerPixel = 1 / accelerationFactor;
        // With 1.1 and 26, one full distance of scroll scales movement by (1/1.1)^26, about
        // 1/11.9, and half the distance by about 0.29.
        double accFactor = Math.pow(accFactorPerPixel, (double) originalDistanceFactor * currentScroll / widgetDistance);
        double accedDy = dy * accFactor;

        return accedDy;
    }

    @Override
    protected void setTurnedAnimated(boolean turned, boolean animated) {
        // Compares with the widget state rather than the layout's turned flag, so a repeated
        // request changes nothing.
        if (getWidgetState().isTurned() == turned) {
            LOG.info("ignore ask not changed turn, turned=" + turned);
            return;
        }
        if (turned) {
            turnOnWidget(animated);
        } else {
            turnOffWidget(animated);
        }
    }


    @Override
    protected boolean flingOut(int velocityY) {
        LOG.verbose("flingOutTurnedWidget: velocity=" + velocityY + ", sign=" + getWidgetState().getTypeName());
        // Only a turned widget takes the fling, run on the layout's scroller within one distance
        // either side of zero; otherwise false is returned.
        if (getWidgetState().isTurned()) {
            fling(velocityY, -getDistance(), getDistance());
            return true;
        }

        return false;
    }

}
