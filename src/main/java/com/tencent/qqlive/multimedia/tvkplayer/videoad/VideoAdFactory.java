/*
 * Creates ad players and sets global ad SDK settings through static methods. Both mid-ad creators
 * return a new VideoMidAdPlayer and return null when the context or the view is null. createLoopAd
 * needs only a context and passes a possibly null view to TVKVideoLoopAdImpl. initAdConfig and
 * setAdAssetsPath write into the AppAdConfig singleton.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import android.content.Context;

import com.tencent.ads.service.AppAdConfig;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;

/**
 * 广告工厂，负责各种广告的创建
 *
 * @Description 创建广告类
 */
public class VideoAdFactory {
    /**
     * Tag used for this factory's error logs.
     */
    private static String logTag = "MediaPlayerMgr";

    /**
     * 创建adPlayer
     *
     * @param context  上下文
     * @param playView 播放的view
     * @return VideoMidAd 广告base类
     */
    public static VideoMidAd createMidAd(Context context, ITVKVideoViewBase playView) {
        VideoMidAd videoMidAdBase = null;
        // A null context is logged and gives null; a null view gives null without a log.
        if (context == null) {
            TVKLog.error(logTag, "createVideoMidAdBase, context is null ");
            return videoMidAdBase;
        } else if (playView == null) {
            return null;
        } else {
            return new VideoMidAdPlayer(context, playView);
        }
    }

    /**
     * 创建singlePlayer中播放
     *
     * @param context  上下文
     * @param playView 播放的view
     * @return VideoMidAd 广告base类
     */
    public static VideoMidAd createSinglePlayerMidAd(Context context, ITVKVideoViewBase playView) {
        VideoMidAd videoMidAdBase = null;
        if (context == null) {
            TVKLog.error(logTag, "createVideoMidAdSinglePlayerBase, context is null ");
            return videoMidAdBase;
        } else if (playView == null) {
            return null;
        } else {
            // Returns the same class as createMidAd, with the same null checks.
            return new VideoMidAdPlayer(context, playView);
        }
    }


    /**
     * 创建loop Base播放广告
     *
     * @param context  上下文
     * @param playView 播放的view
     * @return VideoLoopAd 广告base类
     */
    public static VideoLoopAd createLoopAd(Context context, ITVKVideoViewBase playView){
        VideoLoopAd videoLoopAdBase = null;
        if (context == null) {
            TVKLog.error(logTag, "createVideoLoopAdBase, context is null ");
            return videoLoopAdBase;
        } else {
            // The view is not checked; TVKVideoLoopAdImpl then builds its AdView on the
            // application context.
            return new TVKVideoLoopAdImpl(context, playView);
        }
    }

    /**
     * 初始化广告配置
     */
    public static void initAdConfig(){
        // Copies the channel id from PlayerBaseInfo into the SDK's AppAdConfig.
        AppAdConfig.getInstance().setChid(PlayerBaseInfo.getChid());
    }

    /**
     * 设置广告文件的存放路径
     * @param path 路径
     */
    public static void setAdAssetsPath(String path){
        AppAdConfig.getInstance().setAssetsPath(path);
    }

}
