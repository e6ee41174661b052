package com.tencent.wegame.dslist;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * At most one action per key; a new register replaces the old one.
 */
public class PendingActionQueue implements PendingActions {

    private final Map<String, PendingAction> actions = new HashMap<>();

    public PendingActionQueue() {
    }

    public void register(@NonNull String key, @NonNull PendingAction action) {
        this.actions.put(key, action);
    }

    // Runs and removes the action for the key only once it reports it can run
    public void runIfReady(@NonNull String key) {
        PendingAction action = this.actions.get(key);
        if (action == null) return;

        if (!action.canRun()) return;

        // Removes before running, so an action that re-registers the same key is kept.
        this.actions.remove(key);
        action.run();
    }
}
