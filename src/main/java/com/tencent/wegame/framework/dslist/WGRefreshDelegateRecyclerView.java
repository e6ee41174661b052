/*
 * Hosts a RecyclerView inflated into a WGRefreshLayout and exposes it as a DSListView, optionally
 * handing pull-down refresh to another RefreshDelegate found at attach time. Load-more and the
 * finished callback stay on this view's own layout. Pull-down enable, start, finish and the
 * pull-down listener go to activeDelegate. onAttachedToWindow picks the delegate and moves the
 * listener and enable flag, listenerHost records where the listener sits, and onDetachedFromWindow
 * points activeDelegate back at this view.
 */
package com.tencent.wegame.framework.dslist;

import com.tencent.wegame.layoutids.ViewIds;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.adapter.data.ObjectAdapter;
import app.swipe.RefreshLayout;
import com.tencent.wegame.core.view.WGRefreshLayout;
import com.tencent.wegame.dslist.DSListView;
import com.tencent.wegame.videoplayer.listener.PlayerMarker;

import java.util.HashMap;
import java.util.Map;

/**
 * 委托刷新的 recycler view
 * 1，声明 pull_down_refresh_host 时，委托给该ID 对应的自身或上层布局刷新，该布局需要实现 RefreshDelegate
 * 2，未声明 pull_down_refresh_host 且 use_first_up_refresh_view=true 时，查找最近的上层 RefreshDelegate 委托给该布局刷新
 * 如果以上均找不到 RefreshDelegate，则使用内部默认的WGRefreshLayout 承接
 */
public class WGRefreshDelegateRecyclerView extends WGRefreshLayout implements DSListView, PlayerMarker, RefreshDelegate {
    private RecyclerView recyclerView;

    private com.tencent.wegame.framework.dslist.RefreshListener refreshListener;

    /**
     * Maps each dslist listener to the wrapper built for it so removal unregisters that same
     * wrapper; adding a listener again keeps only the newer wrapper in the map.
     */
    private Map<com.tencent.wegame.framework.dslist.RefreshListener, RefreshLayout.RefreshListener> listenerMap = new HashMap<>();

    public WGRefreshDelegateRecyclerView(Context context) {
        super(context);
        initView(context, null);
    }

    public WGRefreshDelegateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public WGRefreshDelegateRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Requested pull-down state, kept so a delegate found on a later attach can receive it.
     */
    protected boolean refreshEnabled = false;
    /**
     * Read by the finished callback to choose between forwarding and turning load-more off.
     */
    protected boolean loadEnabled = false;

    public WGRefreshDelegateRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private boolean touchConsumed = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchConsumed = super.dispatchTouchEvent(ev);
        return touchConsumed;
    }

    /**
     * From pull_down_refresh_host; when set it takes precedence over use_first_up_refresh_view.
     */
    private int pullDownRefreshHostId = View.NO_ID;
    private boolean useFirstUpRefreshView = false;

    @Override
    public void setDSAdapter(ObjectAdapter dsAdapter) {
        recyclerView.setAdapter(dsAdapter);
    }

    @Override
    public void setDSRefreshListener(DSListView.RefreshListener dsRefreshListener) {
        // The pull-down callback goes to the current delegate and forwards to the list's
        // onLoadMore; listenerHost notes that delegate so a later attach knows whether to move it.
        activeDelegate.addRefreshListener(refreshListener = new com.tencent.wegame.framework.dslist.RefreshListener() {
            @Override
            public void onRefresh() {
                dsRefreshListener.onLoadMore();
            }
        });
        listenerHost = activeDelegate;
        // Registered on this view's own layout: while load-more is enabled, finishing forwards to
        // the list's onRefresh, otherwise it stops the loading state and turns load-more off.
        refreshLayout.addRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefreshFinished() {
                if (loadEnabled) dsRefreshListener.onRefresh();
                else {
                    finishLoadMore();
                    setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onRefresh() {

            }
        });
    }

    @Override
    public void setRefreshEnabled2(boolean refreshEnabled) {
        // Switches this view's own pull-down, which is what another view delegating to this one
        // reaches; setRefreshEnabled3 is the list-facing switch.
        setRefreshEnabled(refreshEnabled);
    }

    @Override
    public void addRefreshListener(final com.tencent.wegame.framework.dslist.RefreshListener refreshListener) {
        if(refreshListener==null){
            return;
        }
        // Only the refresh start is forwarded; the finished event is dropped.
        RefreshLayout.RefreshListener tempListener = new RefreshLayout.RefreshListener() {
            @Override
            public void onRefreshFinished() {

            }

            @Override
            public void onRefresh() {
                refreshListener.onRefresh();
            }
        };
        listenerMap.put(refreshListener,tempListener);
        addRefreshListener(tempListener);
    }

    public void removeRefreshListener(final com.tencent.wegame.framework.dslist.RefreshListener refreshListener) {
        if(refreshListener==null){
            return;
        }
        RefreshLayout.RefreshListener refreshListener2 = listenerMap.remove(refreshListener);
        if (refreshListener2 != null) {
            removeRefreshListener(refreshListener2);
        }
    }

    @Override
    public void setRefreshEnabled3(boolean refreshEnabled) {
        // Stored before forwarding so a delegate found on a later attach gets the same state.
        this.refreshEnabled = refreshEnabled;
        activeDelegate.setRefreshEnabled2(refreshEnabled);
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        loadEnabled = loadMoreEnabled;
        refreshLayout.setLoadEnabled(loadMoreEnabled);
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.setLoading(false);
    }

    public void hideEmpty() {
        activeDelegate.finishRefresh();
    }

    @Override
    public void finishRefresh() {
        // When delegated, the delegate finishes the refresh; otherwise this view's own indicator
        // is stopped.
        if (activeDelegate != this) hideEmpty(); else setRefreshing(false);
    }

    @Override
    public void autoRefresh() {
        // Starts this view's own refresh; startRefresh is the list-facing entry that goes through
        // the active delegate.
        setRefreshTurned(true, true);
    }

    @Override
    public void startRefresh() {
        activeDelegate.autoRefresh();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private RefreshDelegate activeDelegate = this;
    private WGRefreshLayout refreshLayout = this;

    /**
     * The delegate that currently holds refreshListener.
     */
    private RefreshDelegate listenerHost = this;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        View delegate = null;

        // The id search checks this view first, so its own id keeps refresh here; the
        // nearest-delegate search skips this view and returns the closest RefreshDelegate
        // ancestor.
        if (pullDownRefreshHostId != NO_ID) {
            delegate = findAncestorById(this, pullDownRefreshHostId);
        } else if (useFirstUpRefreshView) {
            delegate = (View) findAncestorDelegate(this, false);
        }

        // A match that is not a RefreshDelegate, or no match, leaves activeDelegate unchanged.
        if (delegate instanceof RefreshDelegate) {
            activeDelegate = (RefreshDelegate) delegate;

            // Pull-down refresh moves to the delegate: it is turned off here and the listener is
            // moved across once per delegate. If setDSRefreshListener has not run yet, the null
            // listener is ignored by both calls.
            if (activeDelegate != this) {
                setRefreshEnabled2(false);
                boolean moveListener = listenerHost != activeDelegate;
                if (moveListener) removeRefreshListener(refreshListener);
                activeDelegate.setRefreshEnabled2(refreshEnabled);
                if (moveListener) {
                    activeDelegate.addRefreshListener(refreshListener);
                    listenerHost = activeDelegate;
                }
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // listenerHost is kept, so reattaching under the same delegate does not register the
        // listener twice; this view's own pull-down stays off.
        activeDelegate = this;
    }

    private void initView(Context context, AttributeSet attrs) {
        FrameLayout.inflate(getContext(), LayoutIds.layout_wg_refreshable_recycler_view, this);
        recyclerView = (RecyclerView) findViewById(ViewIds._recycler_view_);

        // Views created without attributes keep NO_ID and false, so they never delegate.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.WGRefreshDelegateRecyclerView);

            pullDownRefreshHostId = typedArray.getResourceId(StyleableIds.WGRefreshDelegateRecyclerView_pull_down_refresh_host, NO_ID);

            useFirstUpRefreshView = typedArray.getBoolean(StyleableIds.WGRefreshDelegateRecyclerView_use_first_up_refresh_view, false);

            typedArray.recycle();
        }
    }

    /**
     * Walks up from the view itself until the id matches or the parent is not a View, which yields
     * null.
     */
    private View findAncestorById(View view, int targetAncestorId) {
        if (view.getId() == targetAncestorId) {
            return view;
        }
        ViewParent parent = view.getParent();

        if (!(parent instanceof View)) return null;

        return findAncestorById((View) parent, targetAncestorId);
    }

    /**
     * The first call passes includeSelf false so the starting view is skipped even though it
     * implements RefreshDelegate.
     */
    private RefreshDelegate findAncestorDelegate(View view, boolean includeSelf) {
        if (view instanceof RefreshDelegate && includeSelf) return ((RefreshDelegate) view);

        ViewParent parent = view.getParent();

        if (!(parent instanceof View)) return null;

        return findAncestorDelegate(((View) parent), true);
    }


}
