/*
 * Declares callbacks for playback events: start, progress, end and stop; an item being selected,
 * finished, added or removed; fullscreen and danmu toggles; and a request to show more.
 */
package com.tencent.wegame.framework.video;

import com.tencent.wegame.video.model.VideoItem;

public interface PlaybackListener {
    void onDanmuToggled(boolean enabled);

    void onFullscreenChanged(boolean isFullscreen);

    void onItemAdded(VideoItem item);

    void onItemFinished(VideoItem item);

    void onItemRemoved(VideoItem item);

    void onItemSelected(VideoItem item);

    void onPlayEnd();

    void onPlayStart();

    void onProgress(VideoItem item, long position, long duration);

    void onStop();

    void showMore();
}
