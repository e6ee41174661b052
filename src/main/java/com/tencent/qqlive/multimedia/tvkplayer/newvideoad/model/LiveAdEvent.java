/*
 * Plain data holder: public string fields with no logic or checks, each null until something
 * assigns it.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model;

/**
 * An ad event a live stream carries in its m3u8 ad tag (the decoded JSON and its fields).
 */
public class LiveAdEvent {

    public String seqId;
    public String eventId;
    public String eventMsg;
    public String version;
    public String encrypt;
    public String showApp;
    public String spotMsg;
    public String rawJson;
}
