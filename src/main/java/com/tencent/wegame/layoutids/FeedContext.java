/*
 * Holds the RecyclerView, its adapter and one pool of content views shared by every row of that
 * list. The constructor registers a listener on the RecyclerView. When the list is detached from
 * its window, the listener empties the pool and calls PerfTracker.reportAndClear.
 */
package com.tencent.wegame.layoutids;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.wegame.moment.cache.RecyclerPool;
import com.tencent.wegame.moment.grid.MomentLayoutConfig;
import com.tencent.wegame.moment.perf.PerfTracker;

import java.util.HashMap;

public abstract class FeedContext {

    public static final String TAG = "c";
    private RecyclerPool viewPool = new RecyclerPool();
    private View.OnAttachStateChangeListener attachListener;

    public FeedContext(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.Adapter adapter) {
        new HashMap<>();
        this.attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // release pooled views once the list leaves the window
                viewPool.clear();
                PerfTracker.reportAndClear();
            }
        };
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        // Must run after recyclerView is assigned, since registration reads that field.
        registerAttachListener();
    }

    private void registerAttachListener() {
        this.recyclerView.addOnAttachStateChangeListener(attachListener);
    }

    public RecyclerPool getViewPool() {
        return viewPool;
    }

    public RecyclerView recyclerView;
    /**
     * The constructor never sets this, so it stays null until assigned from outside.
     */
    public MomentLayoutConfig presenter;
    public RecyclerView.Adapter adapter;
}
