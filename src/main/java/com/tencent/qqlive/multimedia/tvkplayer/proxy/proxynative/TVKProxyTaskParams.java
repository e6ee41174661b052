/*
 * Input for starting a proxy task: the task type, which defaults to -1 (unknown), and the array of
 * media streams the task works on.
 */
package com.tencent.qqlive.multimedia.tvkplayer.proxy.proxynative;

public class TVKProxyTaskParams {
    public static final int PROXY_TASK_TYPE_UNKNOWN = -1;
    public static final int PROXY_TASK_TYPE_MERGE = 0;
    public static final int PROXY_TASK_TYPE_HLS = 1;
    public static final int PROXY_TASK_TYPE_MP4 = 2;

    public TVKProxyMediaInfo[] mMediaInfos = null;
    public int mProxyTaskType = PROXY_TASK_TYPE_UNKNOWN;
}
