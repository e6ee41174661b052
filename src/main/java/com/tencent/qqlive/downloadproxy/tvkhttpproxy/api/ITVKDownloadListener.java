/*
 * Callback contract only: the host implements it and is told of progress, state changes, finished
 * operations, and storage or verification outcomes for offline downloads.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.api;

/**
 * What the host hears of offline downloads, keyed by vid and format. Operations: 1 start,
 * 2 stop, 3 remove, 4 finish, 5 add; states as ITVKDownloadRecord's.
 */
public interface ITVKDownloadListener {

    /**
     * Called repeatedly while a download runs; the sizes are long, while the speeds and
     * canPlayDuration are int.
     */
    void onDownloadProgress(String vid, String format, long downloadSize, int speed, int accelerateSpeed,
                            long totalSize, String globalId, int canPlayDuration);

    void onDownloadStatusChange(String vid, String format, int state, int errorCode, String info);

    void onDownloadOperateFinish(String vid, String format, int operation, int errorCode, String info);

    void onUpdateProcessChanged(int what, int arg1, int arg2, String info, ITVKDownloadRecord record);

    void onDownloadFacadeNetworkChange(int netWorkType);

    void onLoadOfflineSuccess(String recordId);

    /**
     * errSubCode is a long while errorCode is an int.
     */
    void onVerifyOfflineFailed(String vid, String format, int errorCode, long errSubCode);

    void onSwitchVideoStorage(String storageId, int errorCode);
}
