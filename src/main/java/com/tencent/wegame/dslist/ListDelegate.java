/*
 * Contract for a part of the list. createAdapter builds its item from the DSListFragment and
 * ExtraSource, and the two callbacks report when a refresh starts and each load's code, message
 * and result.
 */
package com.tencent.wegame.dslist;

import android.support.annotation.NonNull;
import app.adapter.core.AdapterItem;
import app.adapter.core.ExtraSource;

public interface ListDelegate {
    AdapterItem createAdapter(@NonNull DSListFragment fragment, @NonNull ExtraSource extraSource);
    void onRefreshState(boolean refresh, boolean history);
    void onLoadFinished(boolean refresh, boolean history, int code, String msg, DataLoader.LoadResult result);
}
