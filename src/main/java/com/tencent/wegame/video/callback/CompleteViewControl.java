/*
 * Contract for a completion view that takes a VideoBuilder and a listener reporting a primary or
 * secondary action.
 */
package com.tencent.wegame.video.callback;

import com.tencent.wegame.videoplayer.core.VideoBuilder;

public interface CompleteViewControl {

    void setIVideoCompleteViewListener(CompleteListener completeListener);

    void setVideoBuilder(VideoBuilder videoBuilder);

    static interface CompleteListener {
        void onPrimaryAction();

        void onSecondaryAction();
    }

}
