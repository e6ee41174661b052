/*
 * Read-only description of one ad video; only getters are present, so every field stays at its
 * default unless it is filled elsewhere.
 */
package com.tencent.ads.data;

import java.util.ArrayList;

/**
 * The video of one ad as the player gets it: its vid, urls, definition, format, size and length,
 * and whether it streams or plays from a cached file.
 */
public class AdVideoItem {

    private String vid;
    /**
     * Starts as an empty list, so getUrlList is never null; the getter hands out this same list,
     * so a caller adding or removing urls changes the item itself.
     */
    private ArrayList<String> urlList = new ArrayList<>();
    private String definition;
    private int codeFormat;
    private int codeRate;
    private int duration;
    private long fileSize;
    private String savePath;
    private boolean cache;
    private boolean streaming;

    public String getVid() { return vid; }

    public ArrayList<String> getUrlList() { return urlList; }

    public String getDefinition() { return definition; }

    public int getCodeFormat() { return codeFormat; }

    public int getCodeRate() { return codeRate; }

    public int getDuration() { return duration; }

    public long getFileSize() { return fileSize; }

    public String getSavePath() { return savePath; }

    public boolean isCache() { return cache; }

    public boolean isStreaming() { return streaming; }
}
