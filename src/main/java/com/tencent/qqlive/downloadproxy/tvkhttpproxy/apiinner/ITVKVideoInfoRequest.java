package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

import java.util.Map;

/**
 * 视频信息请求的接口
 *
 *
 */
public interface ITVKVideoInfoRequest {
    /**
     * 请求视频信息
     *
     * @param videoId      请求视频的视频ID
     * @param formatId     视频清晰度的格式ID
     * @param startTime   视频的开始时间
     * @param endTime     视频的结束时间
     * @param extraInfo ExtraInfo用于额外的信息
	 * @param flags_       VideoURL Request的标记位
     * @param listener_     请求信息的回调接口
     * @return 请求的ID
     */
    int startRequest(final String videoId, final String formatId, final int startTime, final String endTime, final Map<String, String> extraInfo,
                     final Map<String, String> flags_, final TVKVideoInfoRequestCallback listener_);

    /**
     * 停止请求视频信息
     *
     */
	void cancelRequest();
}
