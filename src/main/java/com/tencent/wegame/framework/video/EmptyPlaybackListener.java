/*
 * Implements every PlaybackListener callback with an empty body. A caller can pass it wherever a
 * listener is required and nothing should happen, or subclass it and override only the few
 * callbacks it cares about.
 */
package com.tencent.wegame.framework.video;

import com.tencent.wegame.video.model.VideoItem;

public class EmptyPlaybackListener implements PlaybackListener {
    @Override
    public void onPlayStart() {
    }

    @Override
    public void onProgress(VideoItem item, long position, long duration) {
    }

    @Override
    public void onPlayEnd() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onItemSelected(VideoItem item) {
    }

    @Override
    public void onItemFinished(VideoItem item) {
    }

    @Override
    public void onItemRemoved(VideoItem item) {
    }

    @Override
    public void onItemAdded(VideoItem item) {
    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {
    }

    @Override
    public void onDanmuToggled(boolean enabled) {
    }

    @Override
    public void showMore() {
    }
}
