/*
 * Keeps one value and a ready flag and reports them to a subclass through onLoaded. bindSource
 * registers two triggers with the source. update stores whichever inputs are non-null, then passes
 * (online, ready) to each bound trigger: the clear trigger nulls the value before reporting, and
 * the refresh trigger reports it unchanged.
 */
package com.tencent.wegame.core.state;

import e.t.i.s.state.NegatedToggleTrigger;
import e.t.i.s.state.ToggleTrigger;

public abstract class ResourceHolder<T> {
    private T value;
    private boolean ready;
    private SourceRegistrar source;

    /**
     * source must be non-null; clearListener is registered before refreshListener.
     */
    public void bindSource(SourceRegistrar source) {
        this.source = source;
        this.source.addListener(clearListener);
        this.source.addListener(refreshListener);
    }

    public T getValue() {
        return value;
    }

    private NegatedToggleTrigger clearListener = new NegatedToggleTrigger() {

        @Override
        protected void onActivate() {
            value = null;
            onLoaded(value);
        }
    };

    private ToggleTrigger refreshListener = new ToggleTrigger() {
        @Override
        protected void onActivate() {
            onLoaded(value);
        }

    };

    //override this method when loaded value back
    protected abstract void onLoaded(T value);

    // Stores the given value and ready flag when present, then notifies the bound triggers
    public void update(boolean online, Boolean readyStat, T valueStat) {
        // A null argument leaves the stored field as it was, so update can never clear value; only
        // clearListener sets it to null.
        if (valueStat != null)
            value = valueStat;
        if (readyStat != null)
            ready = readyStat;
        if (clearListener.isBound())
            clearListener.emit(online, ready);
        if (refreshListener.isBound())
            refreshListener.emit(online, ready);
    }
}
