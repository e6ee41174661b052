/*
 * Base delegate with no-op onRefreshState and onLoadFinished, so subclasses need to implement only
 * createAdapter.
 */
package com.tencent.wegame.dslist;

public abstract class EmptyListDelegate implements ListDelegate {
    @Override
    public void onRefreshState(boolean refresh, boolean history) {
    }

    @Override
    public void onLoadFinished(boolean refresh, boolean history, int code, String msg, DataLoader.LoadResult result) {
    }
}
