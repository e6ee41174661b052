/*
 * Declares only a nested listener with primary and secondary action callbacks.
 */
package com.tencent.wegame.video.callback;

public interface DualActionHost {
    interface ActionListener {
        void onPrimaryAction();

        void onSecondaryAction();
    }
}
