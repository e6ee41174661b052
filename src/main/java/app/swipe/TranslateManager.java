/*
 * Base for the per-side strategies SwipeLayout calls during nested scrolling: attach binds one
 * manager to the layout and a side and creates its WidgetState, and the abstract hooks receive
 * pre-scroll, leftover scroll, stop, fling and turn requests. The helpers forward movement back to
 * the layout, so a manager works only after attach. WidgetState is an inner class that reaches the
 * layout through its outer manager to find the side's widget, enabled flag and turned state.
 */
package app.swipe;

import android.widget.FrameLayout;

public abstract class TranslateManager {

    private SwipeLayout swipeLayout;
    private WidgetState widgetState;

    /**
     * Replaces any earlier layout and state, resetting turned and pendingReturn; onAttached runs
     * last so subclasses see both set.
     */
    void attach(SwipeLayout swipeLayout, int widgetType) {
        this.swipeLayout = swipeLayout;
        this.widgetState = new WidgetState(widgetType);
        onAttached();
    }

    protected void onAttached() {

    }

    public SwipeLayout getSwipeLayout() {
        return swipeLayout;
    }



    /**
     * @param dy parent scroll movement this is consumed and leftover.
     * @return the movement this widgetState was consumed. This View may be pushed or back. Other than {@link #preConsumeScroll(int)}
     */
    protected abstract int dealWithParentScroll(int dy);

    /**
     * @param dy scroll movement finger pulled
     * @return pre-consumed scroll movement
     */
    protected abstract int preConsumeScroll(int dy);

    protected abstract void springBack();

    protected abstract void setTurnedAnimated(boolean turned, boolean animated);

    protected abstract FrameLayout.LayoutParams createLayoutParams();

    /**
     * @param velocityY finger fling
     * @return whether the fling was handled
     */
    protected abstract boolean flingOut(int velocityY);

    /**
     * Non-animated shorthand, used by SwipeLayout's enable and footer-turn setters.
     */
    protected void setTurned(boolean turned) {
        setTurnedAnimated(turned, false);
    }

    public static int sign(int dy) {
        // Math.signum on an int gives -1, 0 or 1, so a product of signs tests same or opposite
        // sides, with 0 counting as neither.
        return (int) Math.signum(dy);
    }

    public static int absolute(int v) {
        return Math.abs(v);
    }

    protected int getDistance() {
        return getSwipeLayout().getTransformDistance();
    }

    protected void scrollByOffset(int offset) {
        getSwipeLayout().scrollByOffset(offset);
    }

    protected void smoothScrollTo(int position) {
        getSwipeLayout().smoothScrollTo(position);
    }

    protected WidgetState getWidgetState() {
        return widgetState;
    }

    protected void fling(int velocityY, int minY, int maxY) {
        getSwipeLayout().fling(velocityY, minY, maxY);
    }
    
    /*
     * Internal classes
     *
     */

    public class WidgetState {
        /**
         * Header is 1 and footer -1, the opposite of the scroll sign that reveals each, so type
         * times scroll sign is negative while that side shows.
         */
        public static final int NEGATIVE = -1;
        public static final int POSITIVE = 1;

        public static final int HEADER = POSITIVE;
        public static final int FOOTER = NEGATIVE;
        public final int type;
        private boolean turned;
        /**
         * Set by springBack when the scroll settles back to the distance, so the turn completes
         * once the animation ends.
         */
        private boolean pendingReturn;

        private WidgetState(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public boolean isHeader() {
            return type == HEADER;
        }

        public boolean isTurned() {
            return turned;
        }

        public boolean hasWidget() {
            return getWidget() != null;
        }

        public boolean isReady() {
            // Ready needs both a widget and the side enabled; applyToWidget skips moves otherwise.
            return hasWidget() && canTurn();
        }

        public boolean canTurn() {
            return getSwipeLayout().canTurn(getType());
        }

        public SwipeWidget getWidget() {
            return getSwipeLayout().getWidget(getType());
        }

        public String getTypeName() {
            return isHeader() ? "header" : "footer";
        }

        public void pull(float rate, float overRate) {
            // Assumes a widget is present; applyToWidget checks isReady before calling this.
            getWidget().pull(rate, overRate);
        }

        public boolean isPendingReturn() {
            return pendingReturn;
        }

        public void setPendingReturn(boolean pendingReturn) {
            this.pendingReturn = pendingReturn;
        }

        public void setTurned(boolean turned, boolean animated) {
            // Repeated values do nothing, so start and stop run once per change. Turning on starts
            // the widget and, only when animated, tells the layout through turnWidget; turning off
            // just stops the widget.
            if (this.turned == turned) {
                return;
            }
            this.turned = turned;
            if (turned) {
                getWidget().start();
                if (animated) {
                    getSwipeLayout().turnWidget(getType());
                }
            } else {
                getWidget().stop();
            }
        }
    }
}
