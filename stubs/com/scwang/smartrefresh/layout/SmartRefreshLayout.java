// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.SmartRefreshLayout):
// a vertical layout with a header above and a footer below its content; pulling the content down past the
// header's height refreshes, pulling it up at the end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator headerCreator;

    protected RefreshState mState = RefreshState.None;

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnMultiPurposeListener listener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private final int touchSlop;
    private float downY;
    private int dragDirection;
    private int offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) {
            removeView((View) header);
        }
        header = refreshHeader;
        addView((View) refreshHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter refreshFooter) {
        if (footer != null) {
            removeView((View) footer);
        }
        footer = refreshFooter;
        addView((View) refreshFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener multiPurposeListener) {
        listener = multiPurposeListener;
        return this;
    }

    public boolean autoRefresh() {
        if (mState != RefreshState.None || !enableRefresh) {
            return false;
        }
        // Opens the header at once with no animation, unlike the library's autoRefresh, which
        // animates the header open before calling onRefresh.
        startRefresh();
        return true;
    }

    /**
     * finishRefresh; it keeps the name h because WGSmartRefreshRecyclerView, a subclass, has its own
     * void finishRefresh() (from RefreshRecyclerView), which this method's real name would clash with.
     */
    public SmartRefreshLayout h() {
        if (mState == RefreshState.Refreshing) {
            int delay = header != null ? header.onFinish(this, true) : 0;
            if (listener != null && header != null) {
                listener.onHeaderFinish(header, true);
            }
            setState(RefreshState.RefreshFinish);
            postDelayed(this::reset, delay);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            int delay = footer != null ? footer.onFinish(this, true) : 0;
            setState(RefreshState.LoadFinish);
            postDelayed(this::reset, delay);
        }
        return this;
    }

    private void startRefresh() {
        int height = headerHeight();
        setState(RefreshState.Refreshing);
        setOffset(height);
        if (header != null) {
            header.onStartAnimator(this, height, height * 2);
            if (listener != null) {
                listener.onHeaderStartAnimator(header, height, height * 2);
            }
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        int height = footer != null ? ((View) footer).getMeasuredHeight() : 0;
        setState(RefreshState.Loading);
        setOffset(-height);
        if (footer != null) {
            footer.onStartAnimator(this, height, height * 2);
        }
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    private void reset() {
        setOffset(0);
        setState(RefreshState.None);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (header != null) {
            header.onStateChanged(this, old, state);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, state);
        }
    }

    private int headerHeight() {
        return header != null ? ((View) header).getMeasuredHeight() : 0;
    }

    /**
     * Jumps straight to the new offset by relayout, whereas the library animates its header and
     * footer open and closed.
     */
    private void setOffset(int value) {
        offset = value;
        requestLayout();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    /** The scrolling view inside the content (e.g. a RecyclerView in an inflated layout), else the content. */
    private static View scrollTarget(View view) {
        if (view instanceof ViewGroup && !view.canScrollVertically(1) && !view.canScrollVertically(-1)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = scrollTarget(group.getChildAt(i));
                if (found.canScrollVertically(1) || found.canScrollVertically(-1)) {
                    return found;
                }
            }
        }
        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (header == null && headerCreator != null) {
            setRefreshHeader(headerCreator.createRefreshHeader(getContext(), this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean edge = child == header || child == footer;
            int heightSpec = edge ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED) : heightMeasureSpec;
            measureChild(child, widthMeasureSpec, heightSpec);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            if (child == header) {
                child.layout(0, offset - childHeight, width, offset);
            } else if (child == footer) {
                child.layout(0, height + offset, width, height + offset + childHeight);
            } else {
                child.layout(0, offset, width, offset + childHeight);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDirection = 0;
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || mState != RefreshState.None) {
            return false;
        }
        View target = content() == null ? null : scrollTarget(content());
        float dy = ev.getY() - downY;
        if (dy > touchSlop && enableRefresh && header != null && (target == null || !target.canScrollVertically(-1))) {
            dragDirection = 1;
        } else if (dy < -touchSlop && enableLoadMore && footer != null && (target == null || !target.canScrollVertically(1))) {
            dragDirection = -1;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragDirection == 0) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        int dy = (int) ((event.getY() - downY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragDirection > 0) {
                    int height = headerHeight();
                    setOffset(Math.max(0, dy));
                    setState(offset >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    if (listener != null) {
                        listener.onHeaderMoving(header, true, height == 0 ? 1f : offset / (float) height, offset, height, height * 2);
                    }
                } else {
                    int height = ((View) footer).getMeasuredHeight();
                    setOffset(Math.min(0, dy));
                    setState(-offset >= height ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    if (listener != null) {
                        listener.onFooterMoving(footer, true, height == 0 ? 1f : -offset / (float) height, -offset, height, height * 2);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == RefreshState.ReleaseToRefresh) {
                    setState(RefreshState.RefreshReleased);
                    if (listener != null) {
                        listener.onHeaderReleased(header, headerHeight(), headerHeight() * 2);
                    }
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad || (dragDirection < 0 && enableAutoLoadMore)) {
                    setState(RefreshState.LoadReleased);
                    startLoadMore();
                } else {
                    setState(dragDirection > 0 ? RefreshState.PullDownCanceled : RefreshState.PullUpCanceled);
                    reset();
                }
                dragDirection = 0;
                return true;
            default:
                return true;
        }
    }
}
