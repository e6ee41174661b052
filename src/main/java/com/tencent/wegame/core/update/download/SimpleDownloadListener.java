/*
 * Listener whose callbacks do nothing, so callers override only the ones they need, as
 * UpdateManager does with onFinish.
 */
package com.tencent.wegame.core.update.download;

public class SimpleDownloadListener implements DownloadService.DownloadServiceListener {
    @Override
    public void onStart(DownloadTask task) {

    }

    @Override
    public void onProgress(DownloadTask task, int percentage) {

    }

    @Override
    public void onFinish(DownloadTask task, boolean success, boolean isCancel) {

    }
}
