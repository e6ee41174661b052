/*
 * Lets a view hand its pull-down refresh to a host view.
 */
package com.tencent.wegame.framework.dslist;

public interface RefreshDelegate {
    void addRefreshListener(RefreshListener refreshListener);

    void finishRefresh();

    void setRefreshEnabled2(boolean refreshEnabled);

    void autoRefresh();
}
