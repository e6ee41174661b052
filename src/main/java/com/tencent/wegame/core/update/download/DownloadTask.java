/*
 * Handle for one download that can be cancelled and observed for progress. The factory always
 * builds an HttpDownloadTask from the URL, the destination file and the isFullPath flag.
 */
package com.tencent.wegame.core.update.download;

import com.tencent.wegame.core.update.downloadservice.impl.HttpDownloadTask;

import java.io.File;

public interface DownloadTask {

    boolean addProgressListener(ProgressListener listener);

    void cancel();

    boolean isCanceled();

    boolean isRunning();

    String getUrl();

    interface ProgressListener {
        void onDownloadProgress(int progress);
    }

    class DownloadTaskFactory {
        public static DownloadTask create(String url, File destFile, boolean isFullPath) {
            return new HttpDownloadTask(url, destFile, isFullPath);
        }
    }
}
