/*
 * Holds one in-stream ad slot as read-only values: there are no setters or constructor arguments
 * here, so every field keeps its default (0 or null) unless it is filled by code outside this
 * class.
 */
package com.tencent.ads.data;

/**
 * When an in-stream ad of a live or long video is due: its type, place in the ad list, play mode
 * and its time (start, interval and time of the break, in seconds).
 */
public class AdTickerInfo {

    private int adType;
    private int index;
    private String key;
    private int playmode;
    private long startTime;
    private long interval;
    private int time;

    public int getAdType() { return adType; }

    public int getIndex() { return index; }

    public String getKey() { return key; }

    public int getPlaymode() { return playmode; }

    public long getStartTime() { return startTime; }

    public long getInterval() { return interval; }

    public int getTime() { return time; }
}
