package com.tencent.qqlive.multimedia.tvkplayer.api;

import android.content.Context;

/**
 * The int returned by the full preload is the id stopPreloadById expects. -1 means no preload was
 * started.
 */
public interface ITVKCacheMgr {

    /**
     * 预加载接口 说明：需要在videoInfo里设置影响其播放质量等的参数。 <br/>
     * @param context
     * @param userInfo
     * @param videoInfo
     * @param definition 清晰度
     * @param needform 是否需要格式化
     * @param startPositionMs
     * @param waittingDownLoadFinishTimeMs
     * @return 预加载标识符，用于调用stopPreloadById,-1表示没有加载
     */
    int preLoadVideoById(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition,
                         boolean needform, long startPositionMs, long waittingDownLoadFinishTimeMs);

    /**
     * 视频预加载
     */
    void preLoadVideoById(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition);

    /**
     * 停止预加载
     *
     * @param id 预加载标识符
     */
    void stopPreloadById(int id);
}
