/*
 * Callback contract only; its two callbacks key a download differently, by url or by record id, so
 * matching them up is left to the implementer.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.api;

/**
 * What the host hears of plain file downloads: state changes by url, progress by record id.
 */
public interface ITVKFileDownloadListener {

    void onFileDownloadStateChanged(String url, int state, int errorCode, String errorInfo);

    void OnFileDownloadProgress(String recordId, long currentSize, long totalSize);
}
