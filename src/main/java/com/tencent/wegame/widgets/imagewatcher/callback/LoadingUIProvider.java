/*
 * The watcher creates one loading view per page, calls showLoading when a load starts, and calls
 * hideLoading on success or failure.
 */
package com.tencent.wegame.widgets.imagewatcher.callback;

import android.content.Context;
import android.view.View;

/**
 * Supplies the view shown over a page while its picture loads.
 */
public interface LoadingUIProvider {
    View createLoadingView(Context context);

    void showLoading(View view);

    void hideLoading(View view);
}
