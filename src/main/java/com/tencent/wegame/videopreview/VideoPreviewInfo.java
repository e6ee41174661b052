/*
 * A serializable holder of a recorded video's local path, cover path, duration and type, passed
 * between screens as an intent extra. getPlayUrl and getCoverUrl return the same local paths. The
 * title, width, rotation and bitrate setters store nothing.
 */
package com.tencent.wegame.videopreview;

import com.tencent.wegame.videopreview.wegame.VideoInfo2;

public class VideoPreviewInfo implements VideoInfo2 {
    private String videoPath;
    private String coverPath;
    private long duration;
    /**
     * The publish builders copy this value into the payload's screen orientation.
     */
    private int videoType;

    @Override
    public String getPlayUrl() {
        return videoPath;
    }

    @Override
    public String getCoverUrl() {
        return coverPath;
    }

    public void setTitle(String title) {

    }

    public void setWidth(int width) {

    }

    public void setRotation(int rotation) {

    }

    public void setBitrate(int bitrate) {

    }

    public int getVideoType() {
        return videoType;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public long getDuration() {
        return duration;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
