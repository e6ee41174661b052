/*
 * Base for presenters that load a list one request at a time. load() ignores calls while a fetch
 * is pending. Each subclass fetchData must end in deliverResult or deliverError, which clear the
 * flag before invoking the callback.
 */
package com.tencent.wegame.minepage.standings;

import java.util.List;

public abstract class ListPresenter<T> {
    private boolean loading;
    private ListCallback<T> callback;

    public ListPresenter(ListCallback<T> callback) {
        this.callback = callback;
    }

    protected void deliverResult(List<T> radioList) {
        loading = false;
        callback.onSuccess(radioList);
    }

    public void load() {
        if (loading) {
            return;
        }

        loading = true;
        fetchData();
    }

    protected void deliverError(String msg) {
        loading = false;
        callback.onError(msg);
    }

    protected abstract void fetchData();


    public interface ListCallback<T> {
        void onSuccess(List<T> list);

        void onError(String msg);
    }
}
