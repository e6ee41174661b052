/*
 * Contract for a more panel that takes a VideoBuilder and can refresh audio; its listener gets
 * ControllerAction clicks and long timestamps on time changes.
 */
package com.tencent.wegame.video.callback;

import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.video.event.ControllerAction;

public interface MoreView {
    void updateAudio();

    void setVideoBuilder(VideoBuilder videoBuilder);

    void setVideoShowMoreViewListener(MoreListener moreListener);

    static interface MoreListener {
        void onActionClick(ControllerAction controllerAction);

        void onTimeChanged(long timeStamp);
    }


}
