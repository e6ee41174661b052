/*
 * Declares the download API: start a DownloadTask with a listener, then cancel or pause it by its
 * task id. Start, progress and finish are reported through DownloadListener.
 */
package com.tencent.priveza.downloadservice;

import android.content.Context;

import com.tencent.priveza.downloadservice.impl.ProxyDownloader;

public interface DownloadService {

    void startDownload(DownloadTask downloadTask, DownloadListener listener);

    void cancelDownload(String taskId);

    void pauseDownload(String taskId);

    interface DownloadListener {

        /**
         * skippedProgress is the progress already recorded for a resumed task, or 0 when there is
         * none, as LocalDownloadService reports it.
         */
        void onStart(DownloadTask task, int skippedProgress);

        void onFinish(DownloadTask task, boolean success, boolean canceled);

        void onProgress(DownloadTask task, int progress);
    }

    abstract class DownloadServiceFactory {

        public static DownloadService create(Context context) {
            return new ProxyDownloader(context, null);
        }
    }
}
