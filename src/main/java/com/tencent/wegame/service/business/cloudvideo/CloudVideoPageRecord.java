/*
 * Pairs a page key with the CloudRecordVideo captured for it; both fields are public and may be
 * null, and toString embeds the video's own toString.
 */
package com.tencent.wegame.service.business.cloudvideo;

public class CloudVideoPageRecord {
    public String pageKey;
    public CloudRecordVideo recordVideo;

    public CloudVideoPageRecord(String pageKey, CloudRecordVideo recordVideo) {
        this.pageKey = pageKey;
        this.recordVideo = recordVideo;
    }

    @Override
    public String toString() {
        return "pageKey:" + pageKey + " , RecordVideo:" + recordVideo;
    }
}
