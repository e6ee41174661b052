/*
 * Serializable bundle of cloud video parameters passed to the playback screen launcher. Only
 * getters exist: coverUrl, title and files fall back to empty values when null, while videoUrl and
 * videoPath can come back null.
 */
package com.tencent.wegame.service.business.player;

import com.tencent.wegamex.service.business.video.VideoUploadItem;

import java.io.Serializable;
import java.util.ArrayList;

public class CloudVideoParams implements Serializable {

    //视频封面url
    private String coverUrl;
    //视频标题
    private String title;
    private ArrayList<VideoUploadItem> files;

    //视频播放url
    private String videoUrl;

    //video Path
    private String videoPath;

    //size
    private long size;

    public String getCoverUrl() {
        return coverUrl == null ? "" : coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public ArrayList<VideoUploadItem> getFiles() {
        // A null list yields a fresh empty list, so anything added to it is not stored.
        return files == null ? new ArrayList<>() : files;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public long getSize() {
        return size;
    }
}
