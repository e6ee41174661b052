/*
 * A DownloadListener whose three callbacks do nothing, for callers that must pass a listener but
 * need no events.
 */
package com.tencent.priveza.downloadservice;

public class EmptyDownloadListener implements DownloadService.DownloadListener {
    @Override public void onStart(DownloadTask task, int skippedProgress) {
    }

    @Override public void onFinish(DownloadTask task, boolean success, boolean canceled) {
    }

    @Override public void onProgress(DownloadTask task, int progress) {
    }
}
