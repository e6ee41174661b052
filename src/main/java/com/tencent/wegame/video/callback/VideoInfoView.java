/*
 * Contract for a view showing video info, fed a VideoBuilder, a VideoControlListener, a preview
 * image url and a file size.
 */
package com.tencent.wegame.video.callback;

import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.videoplayer.core.VideoControlListener;

public interface VideoInfoView {
    void setVideoBuilder(VideoBuilder videoBuilder);

    void setIVideoControlListener(VideoControlListener videoControlListener);

    void setVideoImageUrl(String imageUrl);

    void setFileSize(long fileSize);
}
