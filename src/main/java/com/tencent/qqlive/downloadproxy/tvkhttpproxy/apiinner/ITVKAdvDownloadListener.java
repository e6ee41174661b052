package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

/**
 * 广告预下载的回调接口
 *
 */
public interface ITVKAdvDownloadListener {
    /**
     * 广告预下载结束
     *
     */
    void onAllAdvDownloadFinish();
}
