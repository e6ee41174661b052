/*
 * Holds PendingAction, whose canRun gates run: PendingActionQueue.runIfReady calls run only after
 * canRun returns true.
 */
package com.tencent.wegame.dslist;

public interface PendingActions {

    public interface PendingAction {
        boolean canRun();
        void run();
    }
}
