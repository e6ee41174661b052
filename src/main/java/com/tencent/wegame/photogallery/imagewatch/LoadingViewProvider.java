/*
 * Supplies the viewer's loading indicator: a centered ProgressBar whose appearance is delayed by
 * 500 ms, so loads that finish sooner never show it, while hiding cancels any pending show.
 */
package com.tencent.wegame.photogallery.imagewatch;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.wegame.widgets.imagewatcher.callback.LoadingUIProvider;

public class LoadingViewProvider implements LoadingUIProvider {
    private Runnable showRunnable;
    private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    private final Handler handler = new Handler();

    @Override
    public View createLoadingView(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        layoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(layoutParams);
        return progressBar;
    }

    /**
     * Only one pending show is tracked: a new call cancels the previous call's pending display,
     * even if that was for a different view.
     */
    @Override
    public void showLoading(final View view) {
        if (showRunnable != null) {
            handler.removeCallbacks(showRunnable);
        }
        showRunnable = new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
            }
        };
        handler.postDelayed(showRunnable, 500);
    }

    @Override
    public void hideLoading(View view) {
        // Cancelling before hiding keeps a queued runnable from making the view visible again
        // after the load has already finished.
        if (showRunnable != null) {
            handler.removeCallbacks(showRunnable);
        }
        showRunnable = null;
        view.setVisibility(View.GONE);
    }
}
