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

    /** mState */
    protected RefreshState B0 = RefreshState.None;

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

    /** setEnableRefresh */
    public SmartRefreshLayout e(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /** setEnableLoadMore */
    public SmartRefreshLayout f(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** setEnableAutoLoadMore */
    public SmartRefreshLayout d(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** setRefreshHeader */
    public SmartRefreshLayout a(RefreshHeader refreshHeader) {
        if (header != null) {
            removeView((View) header);
        }
        header = refreshHeader;
        addView((View) refreshHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    /** setRefreshFooter */
    public SmartRefreshLayout a(RefreshFooter refreshFooter) {
        if (footer != null) {
            removeView((View) footer);
        }
        footer = refreshFooter;
        addView((View) refreshFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    /** setOnMultiPurposeListener */
    public SmartRefreshLayout a(OnMultiPurposeListener multiPurposeListener) {
        listener = multiPurposeListener;
        return this;
    }

    /** autoRefresh */
    public boolean f() {
        if (B0 != RefreshState.None || !enableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    /** finishRefresh */
    public SmartRefreshLayout h() {
        if (B0 == RefreshState.Refreshing) {
            int delay = header != null ? header.a(this, true) : 0;
            if (listener != null && header != null) {
                listener.a(header, true);
            }
            setState(RefreshState.RefreshFinish);
            postDelayed(this::reset, delay);
        }
        return this;
    }

    /** finishLoadMore */
    public SmartRefreshLayout g() {
        if (B0 == RefreshState.Loading) {
            int delay = footer != null ? footer.a(this, true) : 0;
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
            header.b(this, height, height * 2);
            if (listener != null) {
                listener.a(header, height, height * 2);
            }
        }
        if (listener != null) {
            listener.a(this);
        }
    }

    private void startLoadMore() {
        int height = footer != null ? ((View) footer).getMeasuredHeight() : 0;
        setState(RefreshState.Loading);
        setOffset(-height);
        if (footer != null) {
            footer.b(this, height, height * 2);
        }
        if (listener != null) {
            listener.b(this);
        }
    }

    private void reset() {
        setOffset(0);
        setState(RefreshState.None);
    }

    private void setState(RefreshState state) {
        RefreshState old = B0;
        if (old == state) {
            return;
        }
        B0 = state;
        if (header != null) {
            header.a(this, old, state);
        }
        if (footer != null) {
            footer.a(this, old, state);
        }
    }

    private int headerHeight() {
        return header != null ? ((View) header).getMeasuredHeight() : 0;
    }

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
            a(headerCreator.a(getContext(), this));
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
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || B0 != RefreshState.None) {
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
                        listener.a(header, true, height == 0 ? 1f : offset / (float) height, offset, height, height * 2);
                    }
                } else {
                    int height = ((View) footer).getMeasuredHeight();
                    setOffset(Math.min(0, dy));
                    setState(-offset >= height ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    if (listener != null) {
                        listener.a(footer, true, height == 0 ? 1f : -offset / (float) height, -offset, height, height * 2);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (B0 == RefreshState.ReleaseToRefresh) {
                    setState(RefreshState.RefreshReleased);
                    if (listener != null) {
                        listener.b(header, headerHeight(), headerHeight() * 2);
                    }
                    startRefresh();
                } else if (B0 == RefreshState.ReleaseToLoad || (dragDirection < 0 && enableAutoLoadMore)) {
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
