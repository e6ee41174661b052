/*
 * Receives the byte progress and the final result of one publish.
 */
package com.tencent.wegame.uploader.ugc_video.publish;

public interface PublishListener {
    void onProgress(long complete, long target);

    void onPublishComplete(PublishResult result);
}
