/*
 * Contract for starting downloads and reporting start, progress and finish to a listener.
 * ServiceFactory always returns a ProxyDownloader built from the given context and notification
 * config.
 */
package com.tencent.wegame.core.update.download;

import android.content.Context;

import com.tencent.wegame.core.update.downloadservice.impl.ProxyDownloader;

public interface DownloadService {
    void download(String url);

    void startDownload(DownloadTask task, DownloadServiceListener listener);

    interface DownloadServiceListener {
        void onStart(DownloadTask task);
        void onProgress(DownloadTask task, int percentage);
        // 参数isCancel表示是否是取消的
        void onFinish(DownloadTask task, boolean success, boolean isCancel);
    }

    abstract class ServiceFactory {
        public static DownloadService create(Context ctx, NotificationConfig config) {
            return new ProxyDownloader(ctx, config);
        }
    }
}
