/*
 * Declares what a pull-to-refresh and load-more list view must offer: setters for an ObjectAdapter
 * and two listeners, calls that switch refresh, load-more and loading states, and a getter for its
 * RecyclerView.
 */
package com.tencent.wegame.feeds.label;

import android.support.v7.widget.RecyclerView;

import app.adapter.data.ObjectAdapter;

/**
 * 类说明：下拉刷新/上拉加载recyclerview
 *
 */
public interface RefreshRecyclerView {

    void setRefreshing2(boolean refreshing);

    void finishRefresh();

    void setLoadMoreEnabled(boolean enable);

    void showLoading();

    void hideLoading();

    RecyclerView getRecyclerView();

    void setAdapter(ObjectAdapter adapter);

    void setRefreshListener(RefreshListener refreshListener);

    void setRefreshMovingListener(RefreshMovingListener refreshMovingListener);

    interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Receives the movement as two ints; the interface fixes no unit or sign for dx and dy.
     */
    interface RefreshMovingListener {
        void onRefreshMoved(int dx, int dy);
    }
}
