/*
 * FrameLayout base that inflates a subclass-supplied layout as its content and lets the user drag
 * it within its parent. Both onInterceptTouchEvent and onTouchEvent feed handleDrag. handleDrag
 * records the touch point on DOWN, enters drag mode once movement exceeds 20 px, and moves the
 * view by the raw-coordinate delta, clamped to the parent's bounds. On UP it clears the drag
 * state. After a drag, UP is intercepted so children do not see a click; a short tap passes
 * through to them.
 */
package zennorio.ui.draggable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class DraggableLayout extends FrameLayout {

    protected  void onContentInflated(View contentView) {};
    protected int getLayoutId() { return 0; }

    private int parentHeight = 0;
    private int parentWidth = 0;
    private int lastX = 0;
    private int lastY = 0;

    private boolean touching = false;
    private boolean dragging = false;

    private boolean handleDrag(MotionEvent ev) {
        // Raw screen coordinates stay stable while the view moves; view-local coordinates would
        // shift with it.
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Stops ancestors such as scrolling containers from taking over the gesture.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                ViewGroup parent = (ViewGroup)this.getParent();
                if (parent != null) {
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;

            case MotionEvent.ACTION_UP:
                dragging = false;
                touching = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Parent size is captured on DOWN; a zero size (no parent, or not laid out yet)
                // disables movement.
                if (touching && parentHeight > 0 && parentWidth > 0) {
                    int dx = rawX - lastX;
                    int dy = rawY - lastY;

                    // lastX and lastY stay at the DOWN point until dragging starts, so this is the
                    // total distance from touch start; for example, dx=15 and dy=16 give
                    // sqrt(481), truncated to 21, which starts the drag.
                    int distance = (int) Math.sqrt(dx*dx + dy*dy);

                    if (distance > 20) {
                        this.dragging = true;
                    }

                    if (dragging) {
                        // The first drag move applies the whole offset accumulated since DOWN, so
                        // the view catches up with the finger in one step.
                        float x = this.getX() + dx;
                        float y = this.getY() + dy;

                        //检测悬浮球是否越界
                        if (x < 0) {
                            // Clamping keeps the view inside the parent: with a parent width of
                            // 1080 and a view width of 200, x stays within 0..880.
                            x = 0;
                        } else if (x > parentWidth - getWidth()) {
                            x = parentWidth - getWidth();
                        }

                        if (y < 0) {
                            y = 0;
                        } else if (y > parentHeight - getHeight()) {
                            y = parentHeight - getHeight();
                        }

                        //改变视图的坐标

                        this.setX(x);
                        this.setY(y);

                        // Updated only while dragging, so each later move applies just the delta
                        // since the previous move.
                        lastX = rawX;
                        lastY = rawY;
                    }
                }
                break;
        }
        return dragging;
    }

    public DraggableLayout(Context context) {
        this(context, null, 0);
    }

    public DraggableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the content and returns this layout, not the
        // inflated child.
        if (getLayoutId() != 0) {
            onContentInflated(LayoutInflater.from(context).inflate(getLayoutId(), this));
        }
        // A clickable view consumes DOWN in super.onTouchEvent, so the rest of the gesture keeps
        // arriving even when no child handles it.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // handleDrag can run twice for one event, for example a DOWN that no child takes;
        // repeating DOWN just resets the same values.
        handleDrag(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Saved before handleDrag clears it on UP, so it tells whether this gesture was a drag;
        // returning true then cancels the gesture for children and suppresses their click.
        boolean dragging = this.dragging;
        handleDrag(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // DOWN and MOVE are never intercepted, so children still get the gesture while
                // handleDrag moves the view.
                return false;
            case MotionEvent.ACTION_UP:
                return dragging;
            default:
                return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getChildAt(0);
        // Only the first child is laid out, at its measured size in the top-left corner.
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Measure child first
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
