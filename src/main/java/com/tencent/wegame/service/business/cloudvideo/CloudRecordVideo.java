/*
 * Mutable holder for one recorded video: file and cover paths, duration, size, screen orientation
 * and cover dimensions, all filled through setters. Cover width and height have setters but are
 * read back only through toString, which prints every field as label:value pairs separated by
 * spaces.
 */
package com.tencent.wegame.service.business.cloudvideo;

public class CloudRecordVideo {

    private String videoPath;
    private String coverPath;
    private long duration;

    private long size;
    /**
     * Stored as a raw int; this class does not check its range.
     */
    private int screenOrientation;
    private int coverWith;//封面宽度
    private int coverHeight;//封面高度

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setCoverWith(int coverWith) {
        this.coverWith = coverWith;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public long getSize() {
        return size;
    }

    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public String toString() {
        // String concatenation prints null paths as the text null rather than failing.
        return "videoPath:" + videoPath + " coverPath:" + coverPath + " duration:" + duration + " size:" + size +
                " screenOrientation:" + screenOrientation + " coverWith:" + coverWith + " coverHeight:" + coverHeight;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
