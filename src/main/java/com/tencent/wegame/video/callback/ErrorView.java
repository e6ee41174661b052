/*
 * Contract for an error view that takes a VideoBuilder and an error string. Its listener gets a
 * primary action, a secondary action, or a UI click tagged with a ControllerAction.
 */
package com.tencent.wegame.video.callback;

import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.video.event.ControllerAction;

public interface ErrorView {
    void setVideoBuilder(VideoBuilder videoBuilder);

    void setErrString(String errString);

    void setIVideoPlayerrorListener(ErrorListener errorListener);

    static interface ErrorListener {
        void onPrimaryAction();

        void onSecondaryAction();

        void UIClickResponse(ControllerAction controllerAction);

    }
}
