package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;

/**
 * Cdn回调通知
 *
 */
public interface ITVKCdnPlayListener {
    /**
     * CDN请求失败回调
     *
     * @param errCode 错误码
     * @param errMsg 错误信息
     * @param cdnId CDN的ID
     */
    void OnFailure(final int errCode, final String errMsg, final int cdnId);

    /**
     * CDN请求成功回调
     *
     * @param cdnId CDN的ID
     * @param videoInfo 请求的视频信息
     */
    void OnSuccess(final int cdnId, final TVKCGIVideoInfo videoInfo);
}
