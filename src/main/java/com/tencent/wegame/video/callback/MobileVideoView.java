/*
 * Contract for a view that takes a file size and reports a fullscreen-flag state change or a
 * primary action.
 */
package com.tencent.wegame.video.callback;

public interface MobileVideoView  {

    void setMobileVideoListener(MobileVideoListener videoListener);

    void setFileSize(long size);

    static interface MobileVideoListener {
        void onStateChanged(boolean showFullScreen);
        void onPrimaryAction();
    }
}
