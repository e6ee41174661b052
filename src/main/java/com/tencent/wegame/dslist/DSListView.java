/*
 * Contract for a refreshable list view. The host toggles refresh and load-more, sets the adapter,
 * and hears pull-down and load-more through RefreshListener, then calls finishRefresh or
 * finishLoadMore when a load ends.
 */
package com.tencent.wegame.dslist;

import android.support.v7.widget.RecyclerView;
import app.adapter.data.ObjectAdapter;

public interface DSListView {

    void setRefreshEnabled3(boolean enabled);
    void startRefresh();
    void setLoadMoreEnabled(boolean enabled);
    void finishLoadMore();
    void finishRefresh();
    void setDSAdapter(ObjectAdapter adapter);
    RecyclerView getRecyclerView();
    void setDSRefreshListener(RefreshListener listener);

    public static interface RefreshListener {
        void onRefresh();
        void onLoadMore();
    }
}
