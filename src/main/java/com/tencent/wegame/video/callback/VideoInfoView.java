package com.tencent.wegame.video.callback;

import com.tencent.wegame.video.player.VideoBuilder;
import com.tencent.wegame.video.player.VideoControlListener;

/**
 * Pre-play info view built from a VideoBuilder, with a poster image and a file size.
 */
public interface VideoInfoView {
    void setVideoBuilder(VideoBuilder videoBuilder);

    void setIVideoControlListener(VideoControlListener videoControlListener);

    void setVideoImageUrl(String imageUrl);

    void setFileSize(long fileSize);
}
