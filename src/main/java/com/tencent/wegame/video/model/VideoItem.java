/*
 * Holds a video's title, url, type, a current definition item and a list of definition items, plus
 * a public size, through plain getters and setters.
 */
package com.tencent.wegame.video.model;

import com.tencent.wegame.framework.video.VideoType2;

import java.util.List;

public class VideoItem {
    private String title; //视频标题
    private String url; //视频下载地址
    private VideoType2 type; // 视频类型
    /**
     * Returned by both getListener and getCurrentDefinition.
     */
    private DefinitionItem listener; //清晰度切换监听
    /**
     * Returned by both getItems and getDefinitionList; setItems stores the given reference, so
     * later changes to that list show through.
     */
    private List<DefinitionItem> items; //多种清晰度支持
    private int position;

    /**
     * Public, so it is read and written directly with no accessor.
     */
    public long size;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPosition(int position) {
    }

    public void setIndex(int id) {
    }

    public int getPosition(){
        return  position;
    }

    public VideoType2 getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setType(VideoType2 type) {
        this.type = type;
    }

    public List<DefinitionItem> getItems() {
        return items;
    }

    public DefinitionItem getListener() {
        return listener;
    }

    public DefinitionItem getCurrentDefinition() {
        return listener;
    }

    public List<DefinitionItem> getDefinitionList() {
        return items;
    }

    public void setListener(DefinitionItem listener) {
        this.listener = listener;
    }

    public void setItems(List<DefinitionItem> items) {
        this.items = items;
    }
}
