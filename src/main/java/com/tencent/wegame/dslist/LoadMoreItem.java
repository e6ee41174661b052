/*
 * Adapter item base that holds the load-more footer's state for subclasses. setError, setNoMore
 * and reset each write all four fields, so no value lingers from an earlier state.
 */
package com.tencent.wegame.dslist;

import android.content.Context;
import android.support.annotation.NonNull;
import app.adapter.core.AdapterItem;

public abstract class LoadMoreItem extends AdapterItem {

    protected boolean noMoreState = false;
    protected boolean loadingState = false;
    protected String message;
    protected Runnable retryTask = null;

    public LoadMoreItem(Context context) {
        super(context);
    }

    /**
     * Clears noMoreState and keeps the message and retry task for the subclass to offer.
     */
    public void setError(int code, @NonNull String message, @NonNull Runnable retryTask) {
        this.noMoreState = false;
        this.loadingState = true;
        this.message = message;
        this.retryTask = retryTask;
    }

    public void setNoMore() {
        this.noMoreState = true;
        this.loadingState = false;
        this.message = null;
        this.retryTask = null;
    }

    public void reset() {
        this.noMoreState = false;
        this.loadingState = false;
        this.message = null;
        this.retryTask = null;
    }
}
