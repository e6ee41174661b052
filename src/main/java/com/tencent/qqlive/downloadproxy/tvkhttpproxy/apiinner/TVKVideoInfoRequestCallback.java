/*
 * Abstract callback for a video-info request keyed by request id, receiving the parsed info on
 * success, or video id, error code and message on failure.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;

/**
 * 通过VID，拉取TVK的CGI，拿到json文件并解析callback
 */
public abstract class TVKVideoInfoRequestCallback {
	public abstract void OnSuccess(int requestId, TVKCGIVideoInfo videoInfo);

	public abstract void OnFailure(int requestId, String videoId, int errCode, String errInfo);
}
