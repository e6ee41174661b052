/*
 * Hosts a RecyclerView inflated into a WGRefreshLayout and exposes it as a DSListView, optionally
 * moving all refresh and load-more handling to a WGRefreshLayout found by refresh_host_view_id.
 * refreshLayout points at whichever layout is in use: setters record their flags and forward to
 * it, and setDSRefreshListener registers on it. On attach the listener and both flags go to the
 * host and this view switches itself off; on detach the listener leaves the host and refreshLayout
 * returns to this view.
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

/**
 *
 * 委托给指定ID 的自身或上层布局刷新的 recycler view
 * 声明的布局需要继承自WGRefreshLayout，并将ID 赋值给 refresh_host_view_id
 * 如果找不到该布局，则使用内部默认的WGRefreshLayout 承接
 */
public class WGRefreshableRecyclerView extends WGRefreshLayout implements DSListView, PlayerMarker {
    private RecyclerView recyclerView;

    private int refreshHostId = View.NO_ID;

    /**
     * Single listener built by setDSRefreshListener; attach and detach move it between layouts.
     */
    private RefreshLayout.RefreshListener refreshListener;

    public WGRefreshableRecyclerView(Context context) {
        super(context);
        initView(context, null);
    }

    public WGRefreshableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public WGRefreshableRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Kept so the state can be copied onto a host found at attach time.
     */
    protected boolean refreshEnabled = false;
    protected boolean loadEnabled = false;

    public WGRefreshableRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private boolean touchConsumed = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchConsumed = super.dispatchTouchEvent(ev);
        return touchConsumed;
    }

    @Override
    public void setDSAdapter(ObjectAdapter dsAdapter) {
        recyclerView.setAdapter(dsAdapter);
    }

    @Override
    public void setDSRefreshListener(DSListView.RefreshListener dsRefreshListener) {
        // Pull-down start forwards to the list's onLoadMore; a finished refresh forwards to
        // onRefresh while load-more is enabled, otherwise stops loading and turns load-more off.
        // Registering after attach puts it straight on the host.
        refreshLayout.addRefreshListener(refreshListener = new RefreshLayout.RefreshListener() {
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
                dsRefreshListener.onLoadMore();
            }
        });
    }

    @Override
    public void setRefreshEnabled3(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        refreshLayout.setRefreshEnabled(refreshEnabled);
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

    @Override
    public void finishRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void startRefresh() {
        refreshLayout.setRefreshTurned(true, true);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Every refresh and load-more call goes through this field, which is this view unless a host
     * was found.
     */
    private WGRefreshLayout refreshLayout = this;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (refreshHostId != NO_ID) {
            View wgRefreshLayout = findAncestorById(this, refreshHostId);
            // A match that is not a WGRefreshLayout, or no match, leaves refreshLayout at this
            // view.
            if (wgRefreshLayout instanceof WGRefreshLayout) {
                refreshLayout = (WGRefreshLayout) wgRefreshLayout;

                // The id may name this view itself, and then nothing moves. Otherwise the host
                // gets the listener and flags before this view drops them; the unqualified calls
                // act on this view, not on refreshLayout.
                if (refreshLayout != this) {
                    refreshLayout.addRefreshListener(refreshListener);
                    refreshLayout.setRefreshEnabled(refreshEnabled);
                    refreshLayout.setLoadEnabled(loadEnabled);
                    removeRefreshListener(refreshListener);
                    setRefreshEnabled(false);
                    setLoadEnabled(false);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is taken off the host, which keeps the flags it received, and this view
        // stays disabled; attaching again registers the listener on the host once more.
        if (refreshLayout != this) {
            refreshLayout.removeRefreshListener(refreshListener);
        }
        refreshLayout = this;
    }

    private void initView(Context context, AttributeSet attrs) {
        FrameLayout.inflate(getContext(), LayoutIds.layout_wg_refreshable_recycler_view, this);
        recyclerView = (RecyclerView) findViewById(ViewIds._recycler_view_);

        // Views created without attributes keep NO_ID and never use a host.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.WGRefreshableRecyclerView);

            refreshHostId = typedArray.getResourceId(StyleableIds.WGRefreshableRecyclerView_refresh_host_view_id, NO_ID);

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


}
