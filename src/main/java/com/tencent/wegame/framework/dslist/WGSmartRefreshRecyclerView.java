/*
 * Wraps a RecyclerView in a pull-to-refresh layout that uses LoadingHeader and LoadingFooter, and
 * adapts it to RefreshRecyclerView. setRefreshListener installs one SmartRefreshLayout
 * multi-purpose listener. It sends refresh and load-more to the given listener, header movement to
 * refreshMovingListener, and each handled event on to the listeners list. The remaining methods
 * map the interface's enable, finish and refreshing calls onto the base layout.
 */
package com.tencent.wegame.framework.dslist;

import com.tencent.wegame.layoutids.ViewIds;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.adapter.data.ObjectAdapter;
import app.refresh.header.RefreshLayout;
import com.tencent.wegame.feeds.label.RefreshRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

public class WGSmartRefreshRecyclerView extends RefreshLayout implements RefreshRecyclerView {

    private RecyclerView recyclerView;

    /** Where the content may be pulled to refresh or load more (the feed lists set it). */
    public app.refresh.layout.api.listener.RefreshScrollBoundary canScrollListener;

    /**
     * Optional; receives offset and header height while the header moves, skipped while null.
     */
    private RefreshRecyclerView.RefreshMovingListener refreshMovingListener;

    /**
     * Extra listeners that get each forwarded event after the main handler for it.
     */
    private List<OnMultiPurposeListener> listeners = new ArrayList<>();

    public WGSmartRefreshRecyclerView(Context context) {
        super(context);
        initView();
    }

    public WGSmartRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WGSmartRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Header and footer are installed before the content is inflated; the RecyclerView is then
     * found by id in that layout.
     */
    private void initView() {
        setRefreshHeader(new LoadingHeader(getContext()));
        setRefreshFooter(new LoadingFooter(getContext()));

        ViewGroup.inflate(getContext(), LayoutIds.layout_wg_refreshable_recycler_view, this);
        recyclerView = (RecyclerView) findViewById(ViewIds._recycler_view_);
    }


    @Override
    public void showLoading() {
        h();
    }

    @Override
    public void hideLoading() {
        // Ends only the load-more state; refresh is left as it is.
        finishLoadMore();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void setAdapter(ObjectAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setRefreshListener(RefreshRecyclerView.RefreshListener refreshListener) {
        // Each callback runs the given listener or refreshMovingListener first, then every entry
        // of listeners in order; a null refreshListener fails at the first refresh or load-more.
        setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                refreshListener.onRefresh();
                for (OnMultiPurposeListener listener:listeners){
                    listener.onRefresh(refreshLayout);
                }
            }

            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                refreshListener.onLoadMore();
                for (OnMultiPurposeListener listener:listeners){
                    listener.onLoadMore(refreshLayout);
                }
            }

            // Only offset and header height reach refreshMovingListener; drag state and percentage
            // go to the extra listeners alone.
            @Override
            public void onHeaderMoving(RefreshHeader headerComp, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                if(refreshMovingListener!=null){
                    refreshMovingListener.onRefreshMoved(offset,headerHeight);
                }
                for (OnMultiPurposeListener listener:listeners){
                    listener.onHeaderMoving(headerComp,isDragging,percent,offset,headerHeight,maxDragHeight);
                }
            }

            @Override
            public void onHeaderReleased(RefreshHeader headerComp, int offset, int headerHeight) {
                for (OnMultiPurposeListener listener:listeners){
                    listener.onHeaderReleased(headerComp,offset,headerHeight);
                }
            }

            @Override
            public void onFooterMoving(RefreshFooter footerComp, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                for (OnMultiPurposeListener listener:listeners){
                    listener.onFooterMoving(footerComp,isDragging,percent,offset,footerHeight,maxDragHeight);
                }
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader headerComp, int offset, int headerHeight) {
                for (OnMultiPurposeListener listener:listeners){
                    listener.onHeaderStartAnimator(headerComp,offset,headerHeight);
                }
            }

            // Callbacks not overridden here keep SimpleMultiPurposeListener's defaults and are not
            // passed to the extra listeners.
            @Override
            public void onHeaderFinish(RefreshHeader headerComp, boolean success) {
                for (OnMultiPurposeListener listener:listeners){
                    listener.onHeaderFinish(headerComp,success);
                }
            }

        });
    }

    @Override
    public void setRefreshMovingListener(RefreshRecyclerView.RefreshMovingListener refreshMovingListener) {
        this.refreshMovingListener = refreshMovingListener;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        setEnableRefresh(refreshEnabled);
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        setEnableLoadMore(loadMoreEnabled);
    }

    /**
     * Both this and setRefreshing2 go through setRefreshing, so finishing equals
     * setRefreshing2(false).
     */
    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    @Override
    public void setRefreshing2(boolean refreshing) {
        setRefreshing(refreshing);
    }
}
