/*
 * A plain holder the caller fills before publish; autoPublish is sent as 1 or 0.
 */
package com.tencent.wegame.uploader.ugc_video.publish;

/**
 * One video publish: the upload signature from the sign service, the local video and cover.
 */
public class PublishRequest {
    public String key;
    public String filePath;
    public String coverPath;
    public boolean autoPublish;
}
