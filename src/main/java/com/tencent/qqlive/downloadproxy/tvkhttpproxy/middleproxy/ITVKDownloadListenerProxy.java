/*
 * Callback contract from the engine side, keyed by one downloadKey instead of the vid and format
 * pair the host listener uses. Start, stop, remove and add each have a success call carrying an
 * info string and a failure call carrying an error code and message.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.middleproxy;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKDownloadRecord;

/** What the download engine reports about offline downloads, as TVKDownloadTask takes it. */
public interface ITVKDownloadListenerProxy {
    /**
     * downloadSize and totalSize are long and dlSpeed is an int; the contract fixes no units.
     */
    void onDownloadProgress(String downloadKey, long downloadSize, int dlSpeed, long totalSize, String infos);
    void onDownloadFinish(String downloadKey,String info);
    void onDownloadError(String downloadKey, int errorCode,String errMsg);
    void onDownloadStarted(String downloadKey,String info);
    void onDownloadStoped(String downloadKey,String info);
    void onDownloadRemoved(String downloadKey,String info);
    void onDownloadFailedToStart(String downloadKey, int errorCode, String errMsg);
    void onDownloadFailedToStop(String downloadKey, int errorCode, String errMsg);
    void onDownloadFailedToRemove(String downloadKey, int errorCode, String errMsg);
    void onDownloadAdded(String downloadKey,String info);
    void onDownloadFailedToAdd(String downloadKey, int errorCode, String errMsg);
    /**
     * Carries the new status and a message in one call, apart from the per-operation failure
     * calls.
     */
    void onDownloadStateChanged(String downloadKey, int status, String err);
    void onUpdateProcessChanged(int i, int i1, int i2, String s, ITVKDownloadRecord itvkDownloadRecord);
    void onDownloadFacadeNetworkChange(int netWorkType);
    void loadOfflineSuccess(String downloadKey);
    void onVerifyOfflineFailed(String downloadKey, int errorCode, long errSubCode);
    void switchVideoStorageFailded(String s, int i);
    void switchvideoStorageSuccess(String s);
}
