/*
 * Callback a RefreshDelegate runs when its pull-down refresh starts.
 */
package com.tencent.wegame.framework.dslist;

public interface RefreshListener {
    void onRefresh();
}
