/*
 * Filled from the server's answer, or from the HTTP status or the failure.
 */
package com.tencent.wegame.uploader.ugc_video.publish;

/**
 * Outcome of a publish; code 0 is success.
 */
public class PublishResult {
    public int code;
    public String message;
    public String videoId;
    public String videoUrl;
    public String coverUrl;
}
