/*
 * One callback through which controller views pass UI actions on.
 */
package com.tencent.wegame.videoplayer.core;

import com.tencent.wegame.video.event.ControllerAction;

public interface VideoViewControl {
    void UIClickResponse(ControllerAction action);
}
